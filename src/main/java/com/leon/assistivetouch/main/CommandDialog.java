/*
 * Builds a list dialog of the key_function command strings for the touch panel settings. Each tap
 * goes to CommandMenuListener, which reads selectedIndex to know which panel slot to change, so
 * selectedIndex must hold that slot before the dialog is shown.
 */
package com.leon.assistivetouch.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

final class CommandDialog {
	final SettingsTouchPanelActivity activity;
	Dialog dialog;
	DialogInterface.OnClickListener clickListener;
	/**
	 * Panel slot being edited; it stays 0 until set.
	 */
	int selectedIndex;
	private ArrayAdapter<String> adapter;

	public CommandDialog(SettingsTouchPanelActivity activity, Context context) {
		this.activity = activity;
		clickListener = new CommandMenuListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_select_command_title);
		String[] commands = activity.getResources().getStringArray(R.array.key_function);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, commands);
		builder.setAdapter(adapter, clickListener);
		dialog = builder.create();
	}
}
