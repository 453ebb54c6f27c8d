/*
 * Shows the app's extra settings screen. Checkbox, list and text rows are loaded with their stored
 * values and get change listeners that save edits. Plain rows open feedback, rating, an update
 * check, sharing, about, a contact mail, the memory-cleaner white list or the shortcut flow. In
 * the shortcut flow, CommandDialog leads to a picker activity, and onActivityResult turns the
 * picker's result into a ToolItem shown in ShortcutDialog. Tapping the dialog's icon starts an
 * image pick and crop, and those results also return to onActivityResult through the shared
 * imagePicker. Both dialogs are built lazily and reused.
 */
package com.leon.assistivetouch.main.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.Gravity;
import android.widget.Toast;

import com.code.app.library.umeng.ConversationActivity;
import com.leon.assistivetouch.main.AboutActivity;
import com.leon.assistivetouch.main.AssistiveTouchApplication;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.WhiteListActivity;
import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.misc.AppStore;
import com.leon.assistivetouch.main.misc.ImageCropper;
import com.leon.assistivetouch.main.misc.ImageUtils;
import com.leon.assistivetouch.main.misc.Logger;
import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.root.StoragePaths;
import com.umeng.analytics.MobclickAgent;

public final class MoreSettingsFragment extends com.github.machinarius.preferencefragment.PreferenceFragment
        implements Preference.OnPreferenceClickListener, StoragePaths {

    /**
     * Opens a share chooser with a plain-text subject and body. If starting it throws, for example
     * when no app can take the intent, the error is logged and a failure toast is shown.
     */
    public static void shareApp(Context context) {
        String title = context.getString(R.string.share_title);
        String desc = context.getString(R.string.share_text);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, desc);
        // NEW_TASK lets any Context, not only an Activity, start the chooser.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            Logger.error("MMPublicUtil", "没有找到可分享的应用", e);
            Toast.makeText(context, R.string.share_failure, Toast.LENGTH_LONG).show();
        }
    }

    public static void rateApp(Context context) {
        AppStore.openInStore(context, context.getPackageName());
    }

    /**
     * Takes no arguments, because onCreate reads all displayed values from stored settings.
     */
    public static MoreSettingsFragment newInstance() {
        return new MoreSettingsFragment();
    }

    /**
     * Created the first time the shortcut row is tapped, then shown again on later taps.
     */
    private CommandDialog commandDialog = null;
    /**
     * Created on the first successful result and reused after that. ShortcutItemClickListener
     * reads it for the edited title and the current icon.
     */
    ShortcutDialog shortcutDialog = null;
    /**
     * Set by ShortcutDialog the first time its icon is tapped. While it is null, results with
     * other request codes are ignored.
     */
    ImageCropper imagePicker = null;

    public static void openFeedback(Context context) {
        // 打开友盟反馈界面
        context.startActivity(new Intent(context, ConversationActivity.class));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the list's default background so whatever is behind the fragment shows through.
        getListView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Canceled or failed results are dropped here for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (shortcutDialog == null) {
                shortcutDialog = new ShortcutDialog(this);
            }
            // Results from the three pickers started by CommandDialogClickListener carry a "data"
            // string and a "type" int; a missing type reads as 0.
            if (requestCode == 102 || requestCode == 100 || requestCode == 101) {
                String data = intent.getStringExtra("data");
                int type = intent.getIntExtra("type", 0);
                ToolItem info = ToolItem.create(getActivity(), type, data);
                // If ToolItem.create returns null, no dialog is shown.
                if (info != null) {
                    // 弹出对话框提示
                    shortcutDialog.iconView.setImageDrawable(info.icon);
                    shortcutDialog.titleEdit.setText(info.label);
                    // The dialog and its views are reused, so the icon, title and confirm action
                    // are reset here for each pick. The new listener ties the confirm button to
                    // this item.
                    shortcutDialog.clickListener = new ShortcutItemClickListener(this, info);
                    shortcutDialog.dialog.show();
                    // 提示
                    if (!AppSettings.getBoolean(getActivity(), "key_show_shortcut_icon_tips", false)) {
                        Toast toast = Toast.makeText(getActivity(), R.string.shortcut_icon_tips, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        AppSettings.putBoolean(getActivity(), "key_show_shortcut_icon_tips", true);
                    }
                }
            } else if (imagePicker != null) {
                ImageCropper cropper = imagePicker;
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // 1000 is the gallery pick started from ShortcutDialog.onClick. The chosen image's
                // Uri is passed on to be cropped.
                if (requestCode == 1000) {
                    if (intent != null) {
                        // 拿到图片后开始裁剪
                        cropper.cropImage(intent.getData());
                    }
                } else if (requestCode == 1001) {
                    if (cropper.cameraFile != null && cropper.cameraFile.exists()) {
                        String cameraImagePath = cropper.cameraFile.getAbsolutePath();
                        Uri uri = Uri.fromFile(cropper.cameraFile);
                        if (Logger.DEBUG) {
                            Logger.debug("--->拍照后的路径 :" + cameraImagePath);
                        }
                        cropper.cropImage(uri);
                    }
                } else if (requestCode == 1002) {

                    if (intent == null) {
                        return;
                    }

                    if (cropper.cropFile != null && cropper.cropFile.exists()) {
                        if (Logger.DEBUG) {
                            Logger.debug("-------->剪裁到的图片路径:" + cropper.cropFile.getAbsolutePath());
                        }

                        String filePath = cropper.cropFile.getAbsolutePath();
                        if (cropper.resultCallback != null) {
                            cropper.resultCallback.onResult(filePath);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the findPreference calls, which look up keys defined in this XML.
        addPreferencesFromResource(R.xml.setting_preferences);

        Preference pref = findPreference("settings_key_shortcut");
        pref.setOnPreferenceClickListener(this);
        pref = findPreference("settings_key_feedback");
        pref.setOnPreferenceClickListener(this);
        pref = findPreference("settings_key_mark");
        pref.setOnPreferenceClickListener(this);
        pref = findPreference("settings_key_share");
        pref.setOnPreferenceClickListener(this);
        pref = findPreference("settings_key_aboutme");
        pref.setOnPreferenceClickListener(this);
        pref = findPreference("contact_me");
        pref.setOnPreferenceClickListener(this);
        pref = findPreference("settings_key_memory_cleaner_whiltelist");
        pref.setOnPreferenceClickListener(this);

        pref = findPreference("settings_key_check_update");
        pref.setOnPreferenceClickListener(this);
        // The check-update summary shows the current version name.
        pref.setSummary(getString(R.string.preferences_settings_summary_update, ImageUtils.getVersionName(getActivity())));

        ListPreference listPref = (ListPreference) findPreference("settings_key_method");
        // The method is stored as an int but set here as a string, because ListPreference matches
        // its values as text. 2 is used when nothing is stored.
        listPref.setValue(String.valueOf(AppSettings.getIntSetting(getActivity(), "settings_key_method", 2)));
        listPref.setOnPreferenceChangeListener(new MethodChangeListener(this));

        EditTextPreference editTextPref = (EditTextPreference) findPreference("settings_key_screenshot_delay");
        editTextPref.setOnPreferenceChangeListener(new ScreenshotDelayListener(this));

        CheckBoxPreference checkBoxPref = (CheckBoxPreference) findPreference("settings_key_screenshot_sound");
        // Each checkbox is set from storage before its listener is attached; the screenshot sound,
        // notification and boot-start boxes default to checked when their key is unset.
        checkBoxPref.setChecked(AppSettings.getBoolean(getActivity(), "settings_key_screenshot_sound", true));
        checkBoxPref.setOnPreferenceChangeListener(new ScreenshotSoundListener(this));

        checkBoxPref = (CheckBoxPreference) findPreference("settings_key_enable_stay_notification");
        checkBoxPref.setChecked(AppSettings.getBoolean(getActivity(), "settings_key_enable_stay_notification", true));
        checkBoxPref.setOnPreferenceChangeListener(new StayNotificationListener(this));

        checkBoxPref = (CheckBoxPreference) findPreference("enable_auto_update");
        checkBoxPref.setChecked(AppSettings.isAutoUpdate(getActivity()));
        checkBoxPref.setOnPreferenceChangeListener(new AutoUpdateListener(this));

        checkBoxPref = (CheckBoxPreference) findPreference("enable_boot_start");
        checkBoxPref.setChecked(AppSettings.getBoolean(getActivity(), "enable_boot_start", true));
        checkBoxPref.setOnPreferenceChangeListener(new BootStartListener(this));

    }

    /**
     * Dispatches on the preference key, and each branch records a "more_settings_event" with its
     * own label. True is returned for every key, including unknown ones, so the click counts as
     * handled.
     */
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if ("settings_key_feedback".equals(key)) {
            openFeedback(getActivity());
            MobclickAgent.onEvent(getActivity(), "more_settings_event", "feedback");
        } else if ("settings_key_mark".equals(key)) {
            rateApp(getActivity());
            MobclickAgent.onEvent(getActivity(), "more_settings_event", "mark");
        } else if ("settings_key_check_update".equals(key)) {
            AssistiveTouchApplication.getInstance().checkUpdate(true);
            MobclickAgent.onEvent(getActivity(), "more_settings_event", "checkupdate");
        } else if ("settings_key_share".equals(key)) {
            shareApp(getActivity());
            MobclickAgent.onEvent(getActivity(), "more_settings_event", "share");
        } else if ("settings_key_aboutme".equals(key)) {
            Context context = getActivity();
            context.startActivity(new Intent(context, AboutActivity.class));
            MobclickAgent.onEvent(getActivity(), "more_settings_event", "aboutme");
        } else if ("settings_key_shortcut".equals(key)) {
            if (commandDialog == null) {
                commandDialog = new CommandDialog(this);
            }
            commandDialog.dialog.show();
            MobclickAgent.onEvent(getActivity(), "more_settings_event", "shortcut");
        } else if ("contact_me".equals(key)) {
            Context context = getActivity();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
            MobclickAgent.onEvent(getActivity(), "more_settings_event", "contactme");
        } else if ("settings_key_memory_cleaner_whiltelist".equals(key)) {
            Context context = getActivity();
            Intent intent = new Intent(context, WhiteListActivity.class);
            // NEW_TASK is added only when the context is not an Activity, since a non-activity
            // context needs it to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "more_settings_event", "whitelist");
        }
        return true;
    }
}
