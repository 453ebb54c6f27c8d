/*
 * Handles a choice from the action menu for one gesture of the touch dot, where the dialog's
 * selectedIndex picks the gesture (0 sets singleAction, 1 doubleAction, 2 longAction). Some
 * positions write the matching field on the settings activity directly and refresh its summaries.
 * Positions 1 to 3 start a picker activity, with selectedIndex as the request code so the result
 * can be matched to the same gesture.
 */
package com.leon.assistivetouch.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.leon.assistivetouch.main.model.ToolItem;

final class ActionChoiceListener implements DialogInterface.OnClickListener {
	final SettingsTouchDotCommandDialog outer;

	ActionChoiceListener(SettingsTouchDotCommandDialog outerInstance) {
		this.outer = outerInstance;
	}

	public final void onClick(DialogInterface dialoginterface, int position) {
		switch (position) {
		default:
			break;
		case 0:
			// Position 0 clears the gesture's action. A selectedIndex other than 0, 1 or 2 changes
			// no field but still refreshes the summaries.
			if (outer.selectedIndex == 0) {
				outer.activity.singleAction = null;
			} else if (outer.selectedIndex == 1) {
				outer.activity.doubleAction = null;
			} else if (outer.selectedIndex == 2) {
				outer.activity.longAction = null;
			}
			outer.activity.refreshActionSummaries();
			break;

		case 1: {
			Intent i = new Intent(outer.activity, PickUpAppActivity.class);
			// The gesture index doubles as the request code, so the picked result can be told
			// apart per gesture.
			outer.activity.startActivityForResult(i, outer.selectedIndex);
			break;
		}

		case 2: {
			Intent i = new Intent(outer.activity, PickUpKeyActivity.class);
			outer.activity.startActivityForResult(i, outer.selectedIndex);
			break;
		}
		case 3: {
			Intent i = new Intent(outer.activity, PickUpToolActivity.class);
			outer.activity.startActivityForResult(i, outer.selectedIndex);
			break;
		}
		case 4: {
			// Positions 4 and 5 need no picker: the item is built at once, with the position as
			// its type and a null extra, then stored like a cleared action.
			ToolItem item = ToolItem.create(outer.activity, 4, null);
			if (outer.selectedIndex == 0) {
				outer.activity.singleAction = item;
			} else if (outer.selectedIndex == 1) {
				outer.activity.doubleAction = item;
			} else if (outer.selectedIndex == 2) {
				outer.activity.longAction = item;
			}
			outer.activity.refreshActionSummaries();
			break;
		}
		case 5: {
			ToolItem item = ToolItem.create(outer.activity, 5, null);
			if (outer.selectedIndex == 0) {
				outer.activity.singleAction = item;
			} else if (outer.selectedIndex == 1) {
				outer.activity.doubleAction = item;
			} else if (outer.selectedIndex == 2) {
				outer.activity.longAction = item;
			}
			outer.activity.refreshActionSummaries();
			break;
		}
		}
	}
}
