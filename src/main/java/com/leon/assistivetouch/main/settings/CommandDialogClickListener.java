/*
 * Turns a row chosen in CommandDialog into a picker activity started for a result. The activity is
 * started through the fragment, so MoreSettingsFragment.onActivityResult receives the picked item.
 */
package com.leon.assistivetouch.main.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.leon.assistivetouch.main.PickUpAppActivity;
import com.leon.assistivetouch.main.PickUpKeyActivity;
import com.leon.assistivetouch.main.PickUpToolActivity;

final class CommandDialogClickListener implements DialogInterface.OnClickListener {
    final CommandDialog commandDialog;

    CommandDialogClickListener(CommandDialog commandDialog) {
        this.commandDialog = commandDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // which is the row position: 0 opens the app picker, 1 the key picker and 2 the tool box.
        // Request codes 100, 101 and 102 are the ones onActivityResult checks, and any other
        // position does nothing.
        switch (which) {
            case 0: {
                Intent intent = new Intent(commandDialog.settingsFragment.getActivity(), PickUpAppActivity.class);
                // startActivityForResult is called on the fragment, not the activity, so the
                // result comes back to the fragment.
                commandDialog.settingsFragment.startActivityForResult(intent, 100);
            }
            break;
            case 1: {
                Intent intent = new Intent(commandDialog.settingsFragment.getActivity(), PickUpKeyActivity.class);
                commandDialog.settingsFragment.startActivityForResult(intent, 101);
            }
            break;
            case 2: // tool box
            {
                Intent intent = new Intent(commandDialog.settingsFragment.getActivity(), PickUpToolActivity.class);
                commandDialog.settingsFragment.startActivityForResult(intent, 102);
            }
            break;
        }
    }
}
