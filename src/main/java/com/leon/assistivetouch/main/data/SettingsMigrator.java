/*
 * Migrates stored settings in two stages, each guarded by a boolean flag in the default shared
 * preferences. The first stage copies every entry of the settings_file preferences into
 * SettingContentProvider as strings. If no init_version_code was stored, it also writes default
 * main-item slots. It then sets both flags and restarts whichever services are enabled. A later
 * call, made when only data_update_210 is still unset, rewrites stored raw key codes in the slots
 * to the app's negative action codes.
 */
package com.leon.assistivetouch.main.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.leon.assistivetouch.main.AssistiveTouchService;
import com.leon.assistivetouch.main.MainActivity;
import com.leon.assistivetouch.main.SettingContentProvider;
import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.root.StoragePaths;

import java.util.Map;

public final class SettingsMigrator implements StoragePaths {
    public static void migrate(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The first stage sets both flags, so one run never performs both stages. The else branch
        // runs only when data_update_152 is already true and data_update_210 is still false.
        if (!preferences.getBoolean("data_update_152", false)) {
            SharedPreferences oldPrefs = context.getSharedPreferences("settings_file", Context.MODE_PRIVATE);
            Map<String, ?> maps = oldPrefs.getAll();
            for (String key : maps.keySet()) {
                // A null value is stored as the empty string and any other value goes through
                // String.valueOf, so a boolean true becomes "true" and an int 5 becomes "5".
                SettingContentProvider.putValue(context, key, maps.get(key) == null ? "" : String.valueOf(maps.get(key)));
            }

            // -1 is the fallback when the old file holds no init_version_code; only then are
            // defaults written, and a stored code keeps the slots just copied.
            int versionCode = oldPrefs.getInt("init_version_code", -1);
            if (versionCode == -1) {
                // With an empty suPath, key slots use the app's own actions (-1 recent, -4
                // back, -5 power, -3 home). The other branch uses raw KeyEvent codes.
                if (TextUtils.isEmpty(AppSettings.suPath)) {
                    // default
                    SettingContentProvider.putValue(context, "main_item_type2", "3");
                    // In this branch slots 1, 3 and 5 get no type or data from this code.
                    SettingContentProvider.putValue(context, "main_item_type4", "3");
                    SettingContentProvider.putValue(context, "main_item_type6", "3");
                    // Type 1 data is written as package:class, the form ToolItem.create splits on
                    // the colon to load that activity's label and icon.
                    SettingContentProvider.putValue(context, "main_item_type7", "1");
                    SettingContentProvider.putValue(context, "main_item_type8", "3");

                    // Type 2 with data 2 is the memory cleaner tool in ToolItem.create.
                    SettingContentProvider.putValue(context, "main_item_type9", "2");

                    SettingContentProvider.putValue(context, "main_item_data2", "-1");
                    SettingContentProvider.putValue(context, "main_item_data4", "-4");
                    SettingContentProvider.putValue(context, "main_item_data6", "-5");
                    SettingContentProvider.putValue(context, "main_item_data7", context.getPackageName() + ":" + MainActivity.class.getName());
                    SettingContentProvider.putValue(context, "main_item_data8", "-3");

                    SettingContentProvider.putValue(context, "main_item_data9", "2");
                } else {
                    // In this branch slot 1 gets type 2 with data 1, the screenshot tool, and only
                    // slot 5 is left without a value.
                    SettingContentProvider.putValue(context, "main_item_type1", "2");
                    SettingContentProvider.putValue(context, "main_item_type2", "3");
                    SettingContentProvider.putValue(context, "main_item_type3", "1");
                    SettingContentProvider.putValue(context, "main_item_type4", "3");
                    SettingContentProvider.putValue(context, "main_item_type6", "3");
                    SettingContentProvider.putValue(context, "main_item_type7", "3");
                    SettingContentProvider.putValue(context, "main_item_type8", "3");

                    SettingContentProvider.putValue(context, "main_item_type9", "2");

                    SettingContentProvider.putValue(context, "main_item_data1", "1");
                    SettingContentProvider.putValue(context, "main_item_data2", "-1");
                    SettingContentProvider.putValue(context, "main_item_data3", context.getPackageName() + ":" + MainActivity.class.getName());
                    // Key codes are stored as decimal strings built by concatenating with the
                    // empty string.
                    SettingContentProvider.putValue(context, "main_item_data4", "" + KeyEvent.KEYCODE_BACK);
                    SettingContentProvider.putValue(context, "main_item_data6", "" + KeyEvent.KEYCODE_MENU);
                    SettingContentProvider.putValue(context, "main_item_data7", "" + KeyEvent.KEYCODE_POWER);
                    SettingContentProvider.putValue(context, "main_item_data8", "" + KeyEvent.KEYCODE_HOME);

                    SettingContentProvider.putValue(context, "main_item_data9", "2");
                }
            }
            // data_update_210 is set here too, so the remap stage is skipped after a fresh
            // migration; defaults written with an empty suPath already use negative action codes.
            preferences.edit().putBoolean("data_update_152", true).putBoolean("data_update_210", true).apply();
            // Each service is started only if its enabled flag is true, and false is the default
            // when the flag is absent.
            if (AppSettings.getBoolean(context, "enable_assisitive", false)) {
                AssistiveTouchService.startAssistive(context);
            }

            if (AppSettings.getBoolean(context, "enable_speed_service", false)) {
                AssistiveTouchService.startSpeed(context);
            }

            // Runs after the flags are saved and after any service start.
            AssistiveTouchService.onSettingsMigrated(context);
        } else if (!preferences.getBoolean("data_update_210", false)) {
            // map HOME/BACK/POWER key codes to the app's own key actions
            if (TextUtils.isEmpty(AppSettings.suPath)) {
                // The map is keyed by the slot numbers 1 through 9.
                Map<Integer, ToolItem> items = AppSettings.getMainItems(context);
                // Slots are visited from 1 up to the map's size; a slot absent from the map gives
                // null and is skipped.
                for (int i = 1; i <= items.size(); i++) {
                    ToolItem item = items.get(i);
                    if (item != null && item.type == 3) {
                        try {
                            // Data that is not a number throws NumberFormatException, which the
                            // empty catch swallows, so that slot stays as it was.
                            int code = Integer.parseInt(item.data);
                            if (code == KeyEvent.KEYCODE_BACK) {
                                // For example, a slot holding KEYCODE_BACK (4) becomes "-4";
                                // KEYCODE_HOME (3) becomes "-3" and KEYCODE_POWER (26) becomes
                                // "-5". Other codes, such as MENU, keep their raw value.
                                SettingContentProvider.putValue(context, "main_item_data" + i, "-4");
                            } else if (code == KeyEvent.KEYCODE_HOME) {
                                SettingContentProvider.putValue(context, "main_item_data" + i, "-3");
                            } else if (code == KeyEvent.KEYCODE_POWER) {
                                SettingContentProvider.putValue(context, "main_item_data" + i, "-5");
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // Set even when suPath is non-empty, so the remap is tried at most once.
            preferences.edit().putBoolean("data_update_210", true).apply();
        }
    }
}
