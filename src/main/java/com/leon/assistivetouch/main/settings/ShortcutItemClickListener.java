package com.leon.assistivetouch.main.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.leon.assistivetouch.main.KeyEventActivity;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.model.ToolItem;
import com.umeng.analytics.MobclickAgent;

/**
 * Confirm action of the shortcut dialog. It asks the launcher to add a shortcut for one picked
 * item.
 */
final class ShortcutItemClickListener implements DialogInterface.OnClickListener {
    final SettingsFragment2 settingsFragment;

    final ToolItem shortcutInfo;

    ShortcutItemClickListener(SettingsFragment2 settingsFragment, ToolItem shortcutInfo) {
        this.settingsFragment = settingsFragment;
        this.shortcutInfo = shortcutInfo;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        String name = shortcutInfo.label;
        android.graphics.Bitmap bm = ((BitmapDrawable) shortcutInfo.icon).getBitmap();

        if (settingsFragment.shortcutDialog != null) {
            if (!TextUtils.isEmpty(settingsFragment.shortcutDialog.getTitle())) {
                name = settingsFragment.shortcutDialog.getTitle();
            }
            bm = ((BitmapDrawable) settingsFragment.shortcutDialog.iconView.getDrawable()).getBitmap();
        }

        // Installing is requested by broadcast. The shortcut opens KeyEventActivity with the
        // item's data and type, the same pair the pickers return.
        Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(settingsFragment.getActivity(), KeyEventActivity.class);
        intent.putExtra("data", shortcutInfo.data);
        intent.putExtra("type", shortcutInfo.type);

        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bm);
        settingsFragment.getActivity().sendBroadcast(addShortcutIntent);

        Toast.makeText(settingsFragment.getActivity(), R.string.shortcut_add_tips, Toast.LENGTH_LONG).show();
        MobclickAgent.onEvent(settingsFragment.getActivity(), "shortcut_iteminfo", String.valueOf(shortcutInfo));
    }
}
