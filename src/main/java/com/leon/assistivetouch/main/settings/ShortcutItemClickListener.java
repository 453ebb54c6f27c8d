/*
 * Creates a home-screen shortcut for one picked ToolItem when the user confirms ShortcutDialog.
 * The name and icon start from the item and are replaced by the dialog's edited title and current
 * icon. The shortcut launches KeyEventActivity with the item's data and type extras. It is
 * requested through the launcher's install-shortcut broadcast, followed by a toast and an
 * analytics event.
 */
package com.leon.assistivetouch.main.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.leon.assistivetouch.main.KeyEventActivity;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.model.ToolItem;
import com.umeng.analytics.MobclickAgent;

final class ShortcutItemClickListener implements DialogInterface.OnClickListener {
    final MoreSettingsFragment settingsFragment;

    final ToolItem shortcutInfo;

    ShortcutItemClickListener(MoreSettingsFragment settingsFragment, ToolItem shortcutInfo) {
        this.settingsFragment = settingsFragment;
        this.shortcutInfo = shortcutInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = shortcutInfo.label;
        // The item's own label and icon are the fallback when the fragment has no dialog.
        Bitmap bm = toBitmap(shortcutInfo.icon);

        if (settingsFragment.shortcutDialog != null) {
            // An empty title keeps the item's label, so clearing the field still names the
            // shortcut after the item.
            if (!TextUtils.isEmpty(settingsFragment.shortcutDialog.getTitle())) {
                name = settingsFragment.shortcutDialog.getTitle();
            }
            // The icon is always taken from the dialog view. It holds either the item icon set in
            // onActivityResult or a cropped image chosen since.
            bm = toBitmap(settingsFragment.shortcutDialog.iconView.getDrawable());
        }

        Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

        // Carries the same data string and type int that ToolItem.create was built from in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(settingsFragment.getActivity(), KeyEventActivity.class);
        intent.putExtra("data", shortcutInfo.data);
        intent.putExtra("type", shortcutInfo.type);

        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bm);
        // sendBroadcast returns no result, so the toast only reports that the request was sent.
        settingsFragment.getActivity().sendBroadcast(addShortcutIntent);

        Toast.makeText(settingsFragment.getActivity(), R.string.shortcut_add_tips, Toast.LENGTH_LONG).show();
        MobclickAgent.onEvent(settingsFragment.getActivity(), "shortcut_iteminfo", String.valueOf(shortcutInfo));
    }

    /**
     * A BitmapDrawable gives its own bitmap. Any other drawable (adaptive or vector icons) is drawn
     * at its intrinsic size, or the launcher icon size when it has none.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // For example, a vector icon with no intrinsic size (-1) becomes a square bitmap whose
        // sides are app_icon_size pixels.
        int size = settingsFragment.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The old bounds are saved and restored because the same drawable may be displayed in
        // iconView, where the temporary bounds would resize it.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap;
    }
}
