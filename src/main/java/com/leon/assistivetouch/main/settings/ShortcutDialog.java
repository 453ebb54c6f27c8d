/*
 * Holds the confirm dialog shown after a shortcut target is picked, with a tappable icon and an
 * editable title. The fragment fills iconView and titleEdit and sets clickListener before showing
 * the dialog. The positive button forwards to that listener through ShortcutDialogClickListener.
 * Tapping the icon starts an image pick, and the cropped file comes back through onResult.
 */
package com.leon.assistivetouch.main.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.misc.ImageCropper;
import com.leon.assistivetouch.main.misc.ResultCallback;

final class ShortcutDialog implements View.OnClickListener, ResultCallback {
    final MoreSettingsFragment settingsFragment;

    ImageView iconView;
    EditText titleEdit;

    Dialog dialog;
    /**
     * Replaced by the fragment for each picked item. It is read when the positive button is
     * pressed, not when the dialog is built.
     */
    DialogInterface.OnClickListener clickListener;

    public ShortcutDialog(MoreSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
        View view = LayoutInflater.from(settingsFragment.getActivity()).inflate(R.layout.shortcut_dialog, null);
        iconView = view.findViewById(R.id.shortcut_icon_imageview);
        titleEdit = view.findViewById(R.id.shortcut_title_edittext);
        iconView.setOnClickListener(this);
        // create dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.getActivity());
        builder.setTitle(R.string.preferences_settings_shortcut);
        builder.setView(view);
        builder.setPositiveButton(R.string.dialog_confirm, new ShortcutDialogClickListener(this, settingsFragment));
        // With no listener, the cancel button only dismisses the dialog.
        builder.setNegativeButton(R.string.dialog_cancel, null);
        dialog = builder.create();
    }

    /**
     * Gets the title.
     * 
     * @return the title
     */
    public final String getTitle() {
        return titleEdit.getText().toString();
    }

    @Override
    public void onResult(String filePath) {
        // If the file cannot be decoded, decodeFile returns null and the icon is cleared.
        iconView.setImageBitmap(android.graphics.BitmapFactory.decodeFile(filePath));
    }

    @Override
    public void onClick(View view) {
        // The cropper is created once and stored on the fragment, so later taps reuse it and its
        // callback stays this dialog.
        if (settingsFragment.imagePicker == null) {
            settingsFragment.imagePicker = new ImageCropper(settingsFragment.getActivity());
            settingsFragment.imagePicker.resultCallback = this;
            // Started through the fragment, so its onActivityResult gets the pick and the crop.
            settingsFragment.imagePicker.fragment = settingsFragment;
        }
        ImageCropper cropper = settingsFragment.imagePicker;

        // Asks for any image from external media. The result arrives in the fragment with code
        // 1000, which starts the crop.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        cropper.startActivityForResultSafely(intent,
                1000);
    }
}
