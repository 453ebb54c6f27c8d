/*
 * Applies a command menu choice to the touch panel slot given by the dialog's selectedIndex.
 * Position 0 resets the slot to an empty add item and pushes the whole list back to the panel
 * view. Positions 1 to 3 open the app, key or tool picker, with the slot as the request code. Any
 * other position does nothing.
 */
package com.leon.assistivetouch.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.leon.assistivetouch.main.model.ToolItem;

final class CommandMenuListener implements DialogInterface.OnClickListener {
	final CommandDialog owner;

	CommandMenuListener(CommandDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int position) {
		switch (position) {
		default:
			break;
		case 0:
			// The slot is replaced, not removed, so the list keeps its size and later slots keep
			// their indexes.
			owner.activity.keyItems.set(owner.selectedIndex, new ToolItem(owner.activity, "", R.drawable.selector_item_add, 0, null));
			owner.activity.panelView.setKeyItemList(owner.activity.keyItems);
			break;
		case 1: {
			Intent i = new Intent(owner.activity, PickUpAppActivity.class);
			owner.activity.startActivityForResult(i, owner.selectedIndex);
			break;
		}
		case 2: {
			Intent i = new Intent(owner.activity, PickUpKeyActivity.class);
			owner.activity.startActivityForResult(i, owner.selectedIndex);
			break;
		}
		case 3: {
			Intent i = new Intent(owner.activity, PickUpToolActivity.class);
			owner.activity.startActivityForResult(i, owner.selectedIndex);
			break;
		}
		}
	}
}
