/*
 * Builds, in its constructor, an AlertDialog that lists the dot_event_function string array;
 * tapping an entry is handled by an ActionChoiceListener that is given this object. The
 * constructor fills dialog, commandListener and commandAdapter, so the dialog is ready to show as
 * soon as construction returns.
 */
package com.leon.assistivetouch.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

final class SettingsTouchDotCommandDialog {

    final SettingsTouchDotActivity activity;
    
    public SettingsTouchDotCommandDialog(SettingsTouchDotActivity activity, Context context) {
        this.activity = activity;
        // The listener must exist before setAdapter below, which wires it to the list entries.
        commandListener = new ActionChoiceListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_select_command_title);
        String[] entries = activity.getResources().getStringArray(R.array.dot_event_function);

        commandAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, entries);
        builder.setAdapter(commandAdapter, commandListener);

        dialog = builder.create();
    }

    Dialog dialog;
    DialogInterface.OnClickListener commandListener;

    private ArrayAdapter<String> commandAdapter;
    
    /**
     * Defaults to 0; nothing in this class writes it.
     */
    int selectedIndex;
}
