/*
 * Builds the list dialog in which the user picks what kind of shortcut to create. A tap on a row
 * goes to CommandDialogClickListener, which opens the matching picker activity.
 */
package com.leon.assistivetouch.main.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.leon.assistivetouch.main.R;

final class CommandDialog {
    final MoreSettingsFragment settingsFragment;

    Dialog dialog = null;

    private ArrayAdapter<String> adapter = null;

    DialogInterface.OnClickListener clickListener = null;

    public CommandDialog(MoreSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
        clickListener = new CommandDialogClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.getActivity());
        builder.setTitle(R.string.dialog_select_command_title);
        String[] array = settingsFragment.getResources().getStringArray(R.array.key_function);
        // 去掉第一项
        String[] choices = new String[array.length - 1];
        // Because the first entry is dropped, each dialog position is one less than its
        // key_function index. For example, position 0 shows array entry 1, and
        // CommandDialogClickListener's switch depends on this shift.
        System.arraycopy(array, 1, choices, 0, choices.length);
        adapter = new ArrayAdapter<String>(settingsFragment.getActivity(),
                android.R.layout.simple_list_item_1, choices);
        builder.setAdapter(adapter, clickListener);
        dialog = builder.create();
    }
}
