/*
 * Drives the settings fragment inside SettingsActivity by calling its preferences' listeners
 * directly. It checks how the screenshot delay is validated, how the checkboxes read and store
 * their values, which screens the entries open, and the whole shortcut flow. That flow goes: a
 * choice dialog, the tool picker result, a title dialog, gallery and crop results, and finally the
 * install broadcast. start() builds a new activity before each test, and a test calls it again so
 * the fragment is rebuilt from values stored after the first build.
 */
package com.leon.assistivetouch.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.TextView;

import com.leon.assistivetouch.main.AboutActivity;
import com.leon.assistivetouch.main.KeyEventActivity;
import com.leon.assistivetouch.main.PickUpToolActivity;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.SettingsActivity;
import com.leon.assistivetouch.main.WhiteListActivity;
import com.leon.assistivetouch.main.root.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingsFragmentTest {

    private SettingsActivity activity;
    private MoreSettingsFragment fragment;

    @Before
    public void start() {
        // The fragment is found in the activity's fragment container.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        fragment = (MoreSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Calls the click listener directly instead of clicking a view, then takes the next activity
     * the activity started, or null if it started none.
     */
    private Intent click(String key) {
        Preference preference = fragment.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns whether the change listener accepts the value; a false return keeps the preference
     * from storing it.
     */
    private boolean change(String key, Object value) {
        Preference preference = fragment.findPreference(key);
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void screenshotDelayAcceptsZeroToTenSeconds() {
        // The bound is inclusive: 10000 ms is accepted and stored, while 10001, negatives and
        // input that is not digits are refused.
        assertTrue(change("settings_key_screenshot_delay", "10000"));
        assertEquals(10000, AppSettings.getScreenshotDelay(activity));
        assertFalse(change("settings_key_screenshot_delay", "10001"));
        assertFalse(change("settings_key_screenshot_delay", "-1"));
        assertFalse(change("settings_key_screenshot_delay", "1s"));
        // Digits past a long's range are rejected like any other delay over ten seconds.
        assertFalse(change("settings_key_screenshot_delay", "99999999999999999999"));
        // The refused values leave the last accepted 10000 stored.
        assertEquals(10000, AppSettings.getScreenshotDelay(activity));
        // Empty input means no delay.
        assertTrue(change("settings_key_screenshot_delay", ""));
        assertEquals(0, AppSettings.getScreenshotDelay(activity));
    }

    @Test
    public void checkboxesShowAndStoreTheirOwnSettings() {
        // These values are stored before start() runs again, so the checkboxes must show them and
        // not their defaults.
        AppSettings.setAutoUpdate(activity, false);
        AppSettings.setBootStart(activity, true);
        start();
        assertFalse(((CheckBoxPreference) fragment.findPreference("enable_auto_update")).isChecked());
        assertTrue(((CheckBoxPreference) fragment.findPreference("enable_boot_start")).isChecked());

        assertTrue(change("enable_boot_start", false));
        // The fallback passed here is true, so reading false proves that the change was written.
        assertFalse(AppSettings.getBoolean(activity, "enable_boot_start", true));
        assertTrue(change("settings_key_screenshot_sound", false));
        assertFalse(AppSettings.isScreenshotSound(activity));
    }

    @Test
    public void entriesOpenTheirScreens() {
        Intent about = click("settings_key_aboutme");
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about screen is built from the intent the entry sent, and its version text is
        // formatted with the version_code string.
        Activity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(aboutScreen.getString(R.string.version_code, "2.5.0"),
                ((TextView) aboutScreen.findViewById(R.id.version_textview)).getText().toString());

        assertEquals(WhiteListActivity.class.getName(),
                click("settings_key_memory_cleaner_whiltelist").getComponent().getClassName());
        // The contact entry builds a send intent whose first EXTRA_EMAIL value is the contact
        // address.
        Intent mail = click("contact_me");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(Intent.ACTION_CHOOSER, click("settings_key_share").getAction());
        // The rating entry opens a market details address for this app's own package.
        assertEquals("market://details?id=" + activity.getPackageName(), click("settings_key_mark").getDataString());
    }

    @Test
    public void shortcutGoesThroughPickerAndCroppedIconToInstallBroadcast() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // The shortcut entry opens a choice dialog, and item 2 leads to the tool picker started
        // for a result.
        click("settings_key_shortcut");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PickUpToolActivity.class.getName(), picker.getComponent().getClassName());
        // A picker result of type 2 with data "1" is the screenshot tool, so the title defaults to
        // that tool's name.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("type", 2).putExtra("data", "1"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText title = dialog.findViewById(R.id.shortcut_title_edittext);
        assertEquals(activity.getString(R.string.tool_screenshot_name), title.getText().toString());
        title.setText("Snap");

        // The icon: gallery pick, then crop, both answered to the fragment.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The icon view needs external storage mounted. The gallery result then starts a crop
        // request.
        dialog.findViewById(R.id.shortcut_icon_imageview).performClick();
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result is read from the fragment's crop file, so a 7 by 7 PNG is written there
        // first. The width 7 in the broadcast later shows that the icon came from this file.
        try (FileOutputStream out = new FileOutputStream(fragment.imagePicker.cropFile)) {
            Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The positive button sends the install broadcast; idling lets posted work run, and the
        // last broadcast is the newest.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent install = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Snap", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(7, ((Bitmap) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth());
        // The shortcut opens KeyEventActivity with the chosen type and data as extras.
        Intent open = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(KeyEventActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("type", 0));
        assertEquals("1", open.getStringExtra("data"));

        // An app whose icon is not a bitmap (the system's default icon) gets a drawn bitmap.
        ComponentName plain = new ComponentName("com.example.plain", "com.example.plain.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(plain);
        String app = plain.getPackageName() + ":" + plain.getClassName();
        click("settings_key_shortcut");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        picker = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("type", 1).putExtra("data", app));
        // The added app has no icon of its own, so the dialog shows a drawable that is not a
        // bitmap.
        assertFalse(fragment.shortcutDialog.iconView.getDrawable() instanceof BitmapDrawable);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        install = broadcasts.get(broadcasts.size() - 1);
        // A width above zero shows that a bitmap was drawn from that drawable for the shortcut.
        assertTrue(((Bitmap) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth() > 0);
        open = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(KeyEventActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("type", 0));
        assertEquals(app, open.getStringExtra("data"));
    }
}
