/*
 * Handles the positive button of ShortcutDialog by forwarding to whatever clickListener the dialog
 * holds at the moment of the press. This lets the fragment change the action for each picked item
 * without rebuilding the dialog.
 */
package com.leon.assistivetouch.main.settings;

import android.content.DialogInterface;

final class ShortcutDialogClickListener implements DialogInterface.OnClickListener {
    final ShortcutDialog shortcutDialog;

    final MoreSettingsFragment settingsFragment;

    ShortcutDialogClickListener(ShortcutDialog shortcutDialog, MoreSettingsFragment settingsFragment) {
        this.shortcutDialog = shortcutDialog;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (shortcutDialog.clickListener != null) {
            shortcutDialog.clickListener.onClick(dialog, which);
        }
    }
}
