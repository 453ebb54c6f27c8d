/*
 * Drives the touch-dot settings screen under Robolectric. Each test builds a fresh activity
 * through start() and changes widgets by clicking rows or calling their listeners directly. It
 * then reads back what saveSettings or the back button wrote through AppSettings and
 * SettingContentProvider. A command row opens a dialog whose entry either launches a picker for
 * result or sets the action at once, and chooseCommand wraps the row tap and the dialog pick.
 * Besides stored values, the tests check the started service, the result code and whether the
 * activity finishes.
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
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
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
public class SettingsTouchDotActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SettingsTouchDotActivity start() {
        // setup() takes the activity through create, start and resume, so views and listeners
        // exist before a test touches them.
        return Robolectric.buildActivity(SettingsTouchDotActivity.class,
                new Intent(app, SettingsTouchDotActivity.class)).setup().get();
    }

    /** Taps the click row, picks an entry of the command dialog. */
    private static void chooseCommand(SettingsTouchDotActivity activity, int rowId, int entry) {
        activity.findViewById(rowId).performClick();
        // The command dialog is read as the latest dialog, so this must run right after the row
        // click and before any other dialog opens.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(entry);
    }

    @Test
    public void editsAndSavesSizeTransparencyTogglesAndActions() {
        SettingsTouchDotActivity activity = start();
        Spinner spinner = (Spinner) activity.findViewById(R.id.settings_touch_dot_size_spinner);
        // Position 2 of the size spinner gives a dot size of 60, as the saved value checked below
        // shows.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
        SeekBar bar = (SeekBar) activity.findViewById(R.id.settings_touch_dot_transparent_bar);
        bar.setProgress(100);
        // The stop-tracking callback is fired by hand after setProgress, so the screen sees a
        // finished drag at progress 100.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // One click on the auto-edge row leaves it off after saving, as the false read back below
        // shows.
        activity.findViewById(R.id.setting_touch_dot_enable_autoedge).performClick();

        // Single click: key picker, its result comes back for slot 0.
        chooseCommand(activity, R.id.setting_touch_dot_single_click, 2);
        // Entry 2 opens PickUpKeyActivity for result with request code 0, the single-click slot.
        // The returned type 3 and data "-3" become the stored single-click action.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PickUpKeyActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(0, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("type", 3).putExtra("data", "-3"));
        // Open panel and hide dot are set at once, without a picker.
        chooseCommand(activity, R.id.setting_touch_dot_double_click, 5);
        chooseCommand(activity, R.id.setting_touch_dot_long_click, 4);

        // Saving stores each edited value, starts a service with the settings-change action, sets
        // RESULT_OK and finishes the activity.
        activity.findViewById(R.id.settings_save_btn).performClick();
        assertEquals(60, AppSettings.getDotSize(app));
        assertEquals(100, AppSettings.getDotTransparency(app));
        assertFalse(AppSettings.isAutoEdgeKey(app));
        assertEquals("-3", AppSettings.getSingleClickAction(app).data);
        assertEquals(5, AppSettings.getDoubleClickAction(app).type);
        assertEquals(4, AppSettings.getLongClickAction(app).type);
        Intent reload = shadowOf(activity).getNextStartedService();
        assertEquals("com.leon.assistivetouch.assistive_settings_change_action", reload.getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedSizeSelectsPresetOrCustomEntry() {
        // A stored 60 matches the preset at position 2, so the custom-size row stays hidden. A
        // stored 45 matches no preset, so the last entry is selected, and the custom row shows
        // "45" and makes the preview 45 pixels wide.
        AppSettings.setDotSize(app, 60);
        SettingsTouchDotActivity preset = start();
        assertEquals(2, ((Spinner) preset.findViewById(R.id.settings_touch_dot_size_spinner)).getSelectedItemPosition());
        assertEquals(View.GONE, preset.customSizeView.getVisibility());

        AppSettings.setDotSize(app, 45);
        SettingsTouchDotActivity custom = start();
        assertEquals(preset.sizeNames.length - 1,
                ((Spinner) custom.findViewById(R.id.settings_touch_dot_size_spinner)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, custom.customSizeView.getVisibility());
        assertEquals("45", custom.sizeInput.getText().toString());
        assertEquals(45, custom.previewImage.getLayoutParams().width);
    }

    @Test
    public void customSizeInputAcceptsNumbersAndClearsBadInput() {
        AppSettings.setDotSize(app, 45);
        SettingsTouchDotActivity activity = start();
        EditText input = activity.sizeInput;
        // Each text change is applied at once: "52" updates dotSize and the preview width without
        // any save.
        input.setText("52");
        assertEquals(52, activity.dotSize);
        assertEquals(52, activity.previewImage.getLayoutParams().width);
        // Non-numeric text is cleared from the field, and dotSize falls to -3.
        input.setText("abc");
        assertEquals("", input.getText().toString());
        assertEquals(-3, activity.dotSize);
    }

    @Test
    public void transparencyOutsideRangeIsResetToOpaque() {
        // 300 lies outside the bar's 0..255 range, so the screen shows 255 and also writes 255
        // back to the settings on start. An in-range 200 is kept as it is.
        AppSettings.setDotTransparency(app, 300);
        SettingsTouchDotActivity activity = start();
        SeekBar bar = (SeekBar) activity.findViewById(R.id.settings_touch_dot_transparent_bar);
        assertEquals(255, bar.getMax());
        assertEquals(255, bar.getProgress());
        assertEquals(255, AppSettings.getDotTransparency(app));

        AppSettings.setDotTransparency(app, 200);
        assertEquals(200, ((SeekBar) start().findViewById(R.id.settings_touch_dot_transparent_bar)).getProgress());
    }

    @Test
    public void saveWritesOnlyChangedValues() {
        SettingsTouchDotActivity unchanged = start();
        // With nothing edited, saving leaves the result at RESULT_CANCELED and starts no service.
        unchanged.saveSettings();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
        assertNull(shadowOf(unchanged).getNextStartedService());

        SettingsTouchDotActivity activity = start();
        activity.findViewById(R.id.setting_touch_dot_enable_edge_animal).performClick();
        activity.saveSettings();
        // Only the toggled edge-animation key is written. Keys of untouched settings stay absent
        // from the provider, so getValue returns null for them.
        assertEquals("false", SettingContentProvider.getValue(app, "enable_edge_animal_key"));
        assertNull(SettingContentProvider.getValue(app, "enable_auto_edge_key"));
        assertNull(SettingContentProvider.getValue(app, "touch_dot_size"));
        assertNull(SettingContentProvider.getValue(app, "touch_dot_type_single_click"));
    }

    @Test
    public void backAsksOnlyWithUnsavedChangesAndConfirmSaves() {
        SettingsTouchDotActivity clean = start();
        clean.onBackPressed();
        assertTrue(clean.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        SettingsTouchDotActivity activity = start();
        // Entry 0 of the single-click dialog counts as an unsaved change without opening any
        // picker.
        chooseCommand(activity, R.id.setting_touch_dot_single_click, 0);
        activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button dismisses the question and keeps the activity open. Idling the
        // looper runs the posted dialog work before the check.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The positive button saves and finishes, and the single-click action cleared by entry 0
        // reads back as null.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(AppSettings.getSingleClickAction(app));
        assertTrue(activity.isFinishing());
    }
}
