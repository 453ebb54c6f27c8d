/*
 * Robolectric tests of the main screen, each driving MainActivity through a full setup and
 * checking what it leaves in default shared preferences, the settings store, started intents,
 * dialogs and toasts. The first start shows the version and a one-time update log and migrates
 * stored data, and a later upgrade step remaps key codes in every panel slot. Other tests cover
 * the options menu, the settings entries, the back key's rating prompt and its buttons, and
 * releasing device admin. Preferences written inside a test persist across the several start()
 * calls in that test, so the order of steps in each test matters.
 */
package com.leon.assistivetouch.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.code.app.library.umeng.ConversationActivity;
import com.leon.assistivetouch.main.misc.PackageUtils;
import com.leon.assistivetouch.main.misc.RatingClickListener;
import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Application context and its default preferences, shared by each start() in the same test.
     * This lets a test seed flags before a start and read what the activity wrote after it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private MainActivity start() {
        // setup() runs create, start and resume, so the returned activity has already done its
        // start-up work, such as dialogs and migrations.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static KeyEvent back() {
        // A back key-down, passed to onKeyDown directly to drive the exit path.
        return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void startShowsVersionUpdateLogOnceAndMigrates() {
        MainActivity activity = start();
        String version = PackageUtils.getVersionName(app);
        assertEquals(activity.getString(R.string.version_code, version),
                ((TextView) activity.findViewById(R.id.version_textview)).getText().toString());
        // After the first start the update log is the latest dialog, and its title carries the
        // same version name as the version text.
        AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(log.isShowing());
        assertEquals(activity.getString(R.string.update_log_title, version), shadowOf(log).getTitle().toString());
        // First start copies the old store and writes the default panel: slot 9 is the memory cleaner.
        assertTrue(prefs.getBoolean("data_update_152", false));
        assertEquals(2, AppSettings.getIntSetting(app, "main_item_type9", 0));
        assertEquals("2", SettingContentProvider.getValue(app, "main_item_data9"));

        // Clearing the shadow's dialog record lets the null check below prove that the second
        // start showed no update log at all.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void upgradeRemapsKeyCodesInEveryPanelSlot() {
        // Setting this flag before start leaves only the later upgrade step under test. Slots 1 to
        // 9 are seeded as type 3 with Android key codes: power in slot 1, home in slot 9 and back
        // in the rest.
        prefs.edit().putBoolean("data_update_152", true).commit();
        AppSettings.suPath = "";
        for (int slot = 1; slot <= 9; slot++) {
            SettingContentProvider.putValue(app, "main_item_type" + slot, "3");
            SettingContentProvider.putValue(app, "main_item_data" + slot,
                    String.valueOf(slot == 9 ? KeyEvent.KEYCODE_HOME : slot == 1 ? KeyEvent.KEYCODE_POWER : KeyEvent.KEYCODE_BACK));
        }
        start();
        // Each Android key code is rewritten to the app's own negative code: power to -5, back
        // (checked in slot 5) to -4 and home to -3. The upgrade flag is then recorded.
        assertEquals("-5", SettingContentProvider.getValue(app, "main_item_data1"));
        assertEquals("-4", SettingContentProvider.getValue(app, "main_item_data5"));
        assertEquals("-3", SettingContentProvider.getValue(app, "main_item_data9"));
        assertTrue(prefs.getBoolean("data_update_210", false));
    }

    @Test
    public void menuOpensAboutShareMarketAndFeedback() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity returns started intents in order and removes each one, so each
        // assert reads the intent from the click just before it.
        shadow.clickMenuItem(R.id.menu_aboutme);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
        shadow.clickMenuItem(R.id.menu_mark);
        // The rating entry opens the market page for this app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.menu_feedback);
        assertEquals(ConversationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenEntriesOpenDotPanelAndMoreSettings() {
        MainActivity activity = start();
        // The settings entries live in the SettingsFragment placed in fragment_container.
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListView list = fragment.getListView();
        String[] keys = {"settings_key_touch_dot", "settings_key_touch_panel", "more_settings"};
        Class<?>[] screens = {SettingsTouchDotActivity.class, SettingsTouchPanelActivity.class, SettingsActivity.class};
        for (int k = 0; k < keys.length; k++) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The preference is matched by identity against the adapter items, so the click
                // lands on the list position the entry really holds, whatever rows come before it.
                if (list.getAdapter().getItem(i) == fragment.findPreference(keys[k])) {
                    list.performItemClick(null, i, i);
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[k].getName(), next.getComponent().getClassName());
            // Building the started screen from its own intent checks that it sets up without
            // finishing at once.
            assertFalse(Robolectric.buildActivity(screens[k].asSubclass(Activity.class), next).setup().get().isFinishing());
        }
    }

    @Test
    public void backCountsTowardRatingDialogShownAtMostOncePerDay() {
        // With the random threshold at 1 and the update log marked as seen, the first back only
        // raises the counter to 1, shows nothing and exits.
        prefs.edit().putBoolean("update_log_v250", true).putInt("pingfen_random_times", 1).commit();
        MainActivity first = start();
        first.onKeyDown(KeyEvent.KEYCODE_BACK, back());
        assertTrue(first.isFinishing());
        assertEquals(1, prefs.getInt("pingfen_times", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Counter reached, last shown yesterday: the dialog shows and back is consumed.
        prefs.edit().putLong("pingfen_last", System.currentTimeMillis() - 24L * 3600 * 1000).commit();
        MainActivity second = start();
        // onKeyDown returns true because the key was consumed, so the activity stays open behind
        // the dialog.
        assertTrue(second.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(second.isFinishing());

        // Shown today already: back exits without asking.
        ShadowAlertDialog.reset();
        // The dialog shown just before counts as today's showing.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, back());
        assertTrue(second.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratingButtonsRateNextTimeOrNever() {
        Activity rate = Robolectric.buildActivity(Activity.class).setup().get();
        // Positive opens the market page and closes the activity passed in.
        new RatingClickListener(prefs, rate).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(rate).getNextStartedActivity().getDataString());
        assertTrue(rate.isFinishing());

        Activity later = Robolectric.buildActivity(Activity.class).setup().get();
        // Neutral and negative both close the activity, and only negative sets show_pingfen. The
        // neutral check runs first because prefs carry over within the test.
        new RatingClickListener(prefs, later).onClick(null, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(prefs.getBoolean("show_pingfen", false));
        assertTrue(later.isFinishing());

        Activity never = Robolectric.buildActivity(Activity.class).setup().get();
        new RatingClickListener(prefs, never).onClick(null, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("show_pingfen", false));
        assertTrue(never.isFinishing());
    }

    @Test
    public void uninstallButtonShowsWhileAdminActiveAndReleasesIt() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, DeviceAdminLockReceiver.class);
        // Without an active device admin the button stays hidden.
        assertEquals(View.GONE, start().findViewById(R.id.uninstall_button).getVisibility());

        // Activating the admin through the shadow before start makes the button visible.
        shadowOf(dpm).setActiveAdmin(admin);
        MainActivity activity = start();
        Button button = (Button) activity.findViewById(R.id.uninstall_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The click removes the admin, hides the button in place and toasts a success message.
        button.performClick();
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(activity.getString(R.string.success_release_device_admin), ShadowToast.getTextOfLatestToast());
    }
}
