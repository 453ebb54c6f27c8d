/*
 * Drives the touch-panel settings screen, whose preview panel has slots that each hold a command.
 * The command comes from a dialog and, for some entries, from a picker activity started for result
 * with the slot as its request code. Tests change slots, the panel size spinner and three toggles,
 * then check what saveSettings or the back-button dialog stores through AppSettings. Stored main
 * items sit one index above their slot, so slot 0 reads back at index 1 and slot 8 at index 9.
 */
package com.leon.assistivetouch.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.leon.assistivetouch.main.root.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTouchPanelActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SettingsTouchPanelActivity start() {
        return Robolectric.buildActivity(SettingsTouchPanelActivity.class,
                new Intent(app, SettingsTouchPanelActivity.class)).setup().get();
    }

    /** Taps a slot of the preview panel and picks an entry of the command dialog. */
    private static void chooseCommand(SettingsTouchPanelActivity activity, int slot, int entry) {
        // onPanelItemClick opens the command dialog for that slot, the same path a tap on a
        // preview slot takes.
        activity.onPanelItemClick(slot);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(entry);
    }

    /** Picks the given command for the slot and answers the picker it opens. */
    private static void pick(SettingsTouchPanelActivity activity, int slot, int entry, int type, String data) {
        chooseCommand(activity, slot, entry);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The request code equals the slot, which is how a returned result finds the slot it
        // belongs to.
        assertEquals(slot, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("type", type).putExtra("data", data));
    }

    @Test
    public void editsSlotsSizeTogglesAndSaves() {
        SettingsTouchPanelActivity activity = start();
        // A tap on the first slot of the preview opens the command dialog for slot 0.
        activity.panelView.findViewById(R.id.key1).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(3);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PickUpToolActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("type", 2).putExtra("data", "1"));
        // A returned type 2 with data "1" makes slot 0 show the screenshot tool label before
        // anything is saved.
        assertEquals(app.getString(R.string.tool_screenshot_name), activity.keyItems.get(0).label);

        Spinner spinner = (Spinner) activity.findViewById(R.id.settings_touch_panel_size_spinner);
        // Position 0 of the size spinner selects layoutSizes[0], which saving writes as the panel
        // size.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
        // One click on each of these three rows leaves its setting off after saving, as the false
        // values below show.
        activity.findViewById(R.id.setting_touch_panel_enable_virbrator_view).performClick();
        activity.findViewById(R.id.setting_touch_panel_click_event_view).performClick();
        activity.findViewById(R.id.setting_touch_panel_animal_view).performClick();

        activity.findViewById(R.id.settings_save_btn).performClick();
        // Slot 0 is saved under main item index 1.
        assertEquals(2, AppSettings.getMainItems(app).get(1).type);
        assertEquals("1", AppSettings.getMainItems(app).get(1).data);
        assertEquals(activity.layoutSizes[0], AppSettings.getPanelSize(app));
        assertFalse(AppSettings.isVibrator(app));
        assertFalse(AppSettings.isClickEvent(app));
        assertFalse(AppSettings.isPanelShowHideAnimalKey(app));
        assertEquals("com.leon.assistivetouch.assistive_settings_change_action",
                shadowOf(activity).getNextStartedService().getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickerResultsLandInTheirSlotAndOnlyChangedSlotsAreSaved() {
        SettingsTouchPanelActivity activity = start();
        // Entry 1 takes data in package:class form, and entry 2 takes a type with data "-3". Slot
        // 8 lands at index 9 and slot 4 at index 5.
        pick(activity, 8, 1, 1, app.getPackageName() + ":" + MainActivity.class.getName());
        pick(activity, 4, 2, 3, "-3");
        activity.saveSettings();
        assertEquals(MainActivity.class.getName(), AppSettings.getMainItems(app).get(9).data.split(":")[1]);
        assertEquals("-3", AppSettings.getMainItems(app).get(5).data);
        // Untouched slot 0 and the panel size are never written, so their provider keys stay
        // absent.
        assertNull(SettingContentProvider.getValue(app, "main_item_type1"));
        assertNull(SettingContentProvider.getValue(app, "touch_panel_size"));

        // Clearing a slot stores it empty.
        SettingsTouchPanelActivity again = start();
        // A second activity starts from the items saved above. Entry 0 clears slot 4 to type 0,
        // which saving stores as an empty index 5, while index 9 keeps type 1.
        chooseCommand(again, 4, 0);
        assertEquals(0, again.keyItems.get(4).type);
        again.saveSettings();
        assertNull(AppSettings.getMainItems(app).get(5));
        assertEquals(1, AppSettings.getMainItems(app).get(9).type);
    }

    @Test
    public void backAsksWithChangesAndCancelDiscards() {
        SettingsTouchPanelActivity clean = start();
        clean.onBackPressed();
        assertTrue(clean.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        SettingsTouchPanelActivity activity = start();
        activity.findViewById(R.id.setting_touch_panel_animal_view).performClick();
        activity.onBackPressed();
        // On this screen the negative button discards. The activity finishes with RESULT_CANCELED,
        // and the toggled key is never written.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(SettingContentProvider.getValue(app, "enable_panel_showhide_animal_key"));

        SettingsTouchPanelActivity saving = start();
        saving.findViewById(R.id.setting_touch_panel_animal_view).performClick();
        saving.onBackPressed();
        // The positive button saves the toggle before closing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AppSettings.isPanelShowHideAnimalKey(app));
    }

    @Test
    public void positionRowOpensPositionPicker() {
        SettingsTouchPanelActivity activity = start();
        activity.findViewById(R.id.setting_touch_panel_position_view).performClick();
        // The position picker gets a plain start, not a start for result, and carries the
        // pick-up-panel-position action.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickUpPositionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.leon.assistivetouch.ACTION_PICKUP_PANEL_POSITION", intent.getAction());
    }
}
