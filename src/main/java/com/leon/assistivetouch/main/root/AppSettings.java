/*
 * Keeps the app's settings as strings in a key-value store reached through SettingContentProvider.
 * Each setter turns its value into text with String.valueOf or JSON. Each getter reads the text
 * back through getString and parses it, falling back to a per-setting default when the value is
 * missing, empty or unparsable. Sentinels such as -1 let some getters work out screen-dependent
 * defaults at read time. Click actions and the nine main-panel slots are stored as a type number
 * plus a data string and rebuilt with ToolItem.create. The class also holds the su path and copies
 * bundled jar assets into the app's files directory the first time they are asked for.
 */
package com.leon.assistivetouch.main.root;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.SettingContentProvider;
import com.leon.assistivetouch.main.model.IntTriple;
import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.misc.AppStore;
import com.leon.assistivetouch.main.misc.ImageUtils;
import com.leon.assistivetouch.main.misc.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppSettings implements StoragePaths {
    /**
     * Filled by initSuPath from RootChecker.findSuPath and read back through getSuPath; it is null
     * until something assigns it.
     */
    public static String suPath;

    public static void initSuPath() {
        AppSettings.suPath = RootChecker.findSuPath();
    }

    public static void setDotSize(final Context context, final int size) {
        putInt(context, "touch_dot_size", size);
    }

    public static void setDotPosition(final Context context, final int x, final int y) {
        putInt(context, "touch_dot_pos_x", x);
        putInt(context, "touch_dot_pos_y", y);
    }

    /**
     * The slot index is appended to both keys, so index 3 writes main_item_type3 and
     * main_item_data3; getMainItems reads indices 1 to 9 back.
     */
    public static void setMainItem(final Context context, final int index, final int type, final String data) {
        putInt(context, "main_item_type" + index, type);
        putString(context, "main_item_data" + index, data);
    }

    /**
     * Stored as decimal text; getScreenshotDelay parses it with getLong, which yields 0 when the
     * value is missing or not a number.
     */
    public static void setScreenshotDelay(final Context context, final long delay) {
        SettingContentProvider.putValue(context, "settings_key_screenshot_delay", String.valueOf(delay));
    }

    public static void setSingleClickAction(final Context context, final ToolItem item) {
        putAction(context, "touch_dot_type_single_click", "touch_dot_data_single_click", item);
    }

    public static void setLocal(final Context context, final String value) {
        putString(context, "setting_local", value);
    }

    private static void putString(final Context context, final String key, final String value) {
        // A null value is written as the empty string; getIntSetting, getLong and getBoolean treat
        // an empty value like a missing one and return their default.
        SettingContentProvider.putValue(context, key, (value != null) ? value : "");
    }

    /**
     * A null item stores type 0 and empty data. Because 0 is a real stored value, a cleared
     * single-click action then reads back as type 0 rather than its read default of 4.
     */
    private static void putAction(final Context context, final String typeKey, final String dataKey, final ToolItem item) {
        putInt(context, typeKey, (item != null) ? item.type : 0);
        putString(context, dataKey, (item != null) ? item.data : null);
    }

    public static void putBoolean(final Context context, final String key, final boolean value) {
        SettingContentProvider.putValue(context, key, String.valueOf(value));
    }

    public static void setAutoUpdate(final Context context, final boolean enabled) {
        putBoolean(context, "enable_auto_update", enabled);
    }

    /**
     * Each triple becomes one object with keys x, y and gravity, in array order;
     * getTouchPanelPosition reads back only the first two entries.
     */
    public static void setTouchPanelPosition(final Context context, final IntTriple[] array) {
        final JSONArray array2 = new JSONArray();
        for (final IntTriple intTriple : array) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("x", intTriple.first);
                jsonObject.put("y", intTriple.second);
                jsonObject.put("gravity", intTriple.third);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is appended even if filling it threw, so each triple keeps its position
            // in the array.
            array2.put(jsonObject);
        }
        putString(context, "touch_panel_position", array2.toString());
    }

    public static boolean isAutoUpdate(final Context context) {
        return getBoolean(context, "enable_auto_update", true);
    }

    // Copies a bundled asset into the given file.
    private static boolean copyAsset(final Context context, final String assetName, final File target) {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = context.getAssets().open(assetName);
            output = new FileOutputStream(target);
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // The finally block still runs after this return; a failure while closing is only
            // printed, so the result stays true.
            return true;
        } catch (IOException e) {
            Logger.error(e.getMessage(), e);
            // A partial copy is removed, so the next call copies again.
            target.delete();
            return false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The fallback is the text "0", so a missing key, an empty value or text like "abc" all give
     * 0.
     */
    private static long getLong(final Context context, final String s) {
        final String string = getString(context, s, "0");
        if (!TextUtils.isEmpty(string)) {
            try {
                return Long.parseLong(string);
            } catch (Exception ex) {
                return 0L;
            }
        }
        return 0L;
    }

    public static String getSuPath() {
        return AppSettings.suPath;
    }

    /**
     * The default is used only when the provider returns null; an empty stored value is returned
     * as is.
     */
    private static String getString(final Context context, final String key, final String defaultValue) {
        final String value = SettingContentProvider.getValue(context, key);
        return (value != null) ? value : defaultValue;
    }

    public static void setPanelSize(final Context context, final int size) {
        putInt(context, "touch_panel_size", size);
    }

    public static void setDoubleClickAction(final Context context, final ToolItem item) {
        putAction(context, "touch_dot_type_double_click", "touch_dot_data_double_click", item);
    }

    private static void putInt(final Context context, final String key, final int value) {
        SettingContentProvider.putValue(context, key, String.valueOf(value));
    }

    public static void setAssistiveEnabled(final Context context, final boolean enabled) {
        putBoolean(context, "enable_assisitive", enabled);
    }

    public static boolean isAssistiveEnabled(final Context context) {
        return getBoolean(context, "enable_assisitive", false);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so any other non-empty
     * text, such as "yes", reads as false even when the default is true.
     */
    public static boolean getBoolean(final Context context, final String key, final boolean defaultValue) {
        final String value = getString(context, key, String.valueOf(defaultValue));
        return (!TextUtils.isEmpty(value)) ? Boolean.parseBoolean(value) : defaultValue;
    }

    public static void setDotTransparency(final Context context, final int transparency) {
        putInt(context, "touch_dot_transparency", transparency);
    }

    public static void setLongClickAction(final Context context, final ToolItem item) {
        putAction(context, "touch_dot_type_long_click", "touch_dot_data_long_click", item);
    }

    public static void setSpeedServiceEnabled(final Context context, final boolean enabled) {
        putBoolean(context, "enable_speed_service", enabled);
    }

    public static boolean isSpeedServiceEnabled(final Context context) {
        return getBoolean(context, "enable_speed_service", false);
    }

    /**
     * Falls back to n when the value is missing, empty or not an integer; for example "12x" with n
     * = 0 returns 0.
     */
    public static int getIntSetting(final Context context, final String s, final int n) {
        final String string = getString(context, s, String.valueOf(n));
        if (!TextUtils.isEmpty(string)) {
            try {
                return Integer.parseInt(string);
            } catch (Exception ex) {
                return n;
            }
        }
        return n;
    }

    public static int getDotPosX(final Context context) {
        return getIntSetting(context, "touch_dot_pos_x", 0);
    }

    public static void setKeyMethod(final Context context, final int method) {
        putInt(context, "settings_key_method", method);
    }

    public static void setBootStart(final Context context, final boolean enabled) {
        putBoolean(context, "enable_boot_start", enabled);
    }

    /**
     * -1 marks a position never stored, which yields half the screen height (1920 px gives 960). A
     * stored value is raised to at least the status bar height, so 10 with a 50 px bar returns 50.
     * A stored -1 cannot be told apart from a missing one.
     */
    public static int getDotPosY(final Context context) {
        final int intSetting = getIntSetting(context, "touch_dot_pos_y", -1);
        if (intSetting == -1) {
            return context.getResources().getDisplayMetrics().heightPixels / 2;
        }
        return Math.max(intSetting, AppStore.getStatusBarHeight(context));
    }

    public static void setVibrator(final Context context, final boolean enabled) {
        putBoolean(context, "enable_virbator", enabled);
    }

    public static int getDotSize(final Context context) {
        return getIntSetting(context, "touch_dot_size", -3);
    }

    public static void setAutoEdgeKey(final Context context, final boolean enabled) {
        putBoolean(context, "enable_auto_edge_key", enabled);
    }

    /**
     * -1 marks a size never stored, in which case the size comes from the panel_size_middle
     * dimension resource, cast to int.
     */
    public static int getPanelSize(final Context context) {
        final int intSetting = getIntSetting(context, "touch_panel_size", -1);
        if (intSetting == -1) {
            return (int) context.getResources().getDimension(R.dimen.panel_size_middle);
        }
        return intSetting;
    }

    public static void setEdgeAnimalKey(final Context context, final boolean enabled) {
        putBoolean(context, "enable_edge_animal_key", enabled);
    }

    public static void setShowHideKey(final Context context, final boolean enabled) {
        putBoolean(context, "enable_show_hide_key", enabled);
    }

    /**
     * Expects a JSON array with at least two objects. Missing keys inside an object fall back to
     * 0, 0 and Gravity.CENTER.
     */
    public static IntTriple[] getTouchPanelPosition(final Context context) {
        final IntTriple[] array = new IntTriple[2];
        final String string = getString(context, "touch_panel_position", null);
        if (!TextUtils.isEmpty(string)) {
            try {
                final JSONArray array2 = new JSONArray(string);
                for (int i = 0; i < 2; ++i) {
                    final JSONObject jsonObject = array2.getJSONObject(i);
                    array[i] = new IntTriple(jsonObject.optInt("x", 0), jsonObject.optInt("y", 0), jsonObject.optInt("gravity", Gravity.CENTER));
                }
                return array;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        array[0] = new IntTriple(0, 0, Gravity.CENTER);
        array[1] = new IntTriple(0, 0, Gravity.CENTER);
        return array;
    }

    public static int getDotTransparency(final Context context) {
        return getIntSetting(context, "touch_dot_transparency", -1);
    }

    public static void setPanelShowHideAnimalKey(final Context context, final boolean enabled) {
        putBoolean(context, "enable_panel_showhide_animal_key", enabled);
    }

    public static String getLocalSetting(final Context context) {
        return getString(context, "setting_local", null);
    }

    public static void setClickEvent(final Context context, final boolean enabled) {
        putBoolean(context, "enable_click_event", enabled);
    }

    public static void setStayNotification(final Context context, final boolean enabled) {
        putBoolean(context, "settings_key_enable_stay_notification", enabled);
    }

    public static boolean isVibrator(final Context context) {
        return getBoolean(context, "enable_virbator", true);
    }

    public static void setScreenshotSound(final Context context, final boolean enabled) {
        putBoolean(context, "settings_key_screenshot_sound", enabled);
    }

    public static boolean isAutoEdgeKey(final Context context) {
        return getBoolean(context, "enable_auto_edge_key", true);
    }

    public static boolean isEdgeAnimalKey(final Context context) {
        return getBoolean(context, "enable_edge_animal_key", true);
    }

    public static boolean isShowHideKey(final Context context) {
        return getBoolean(context, "enable_show_hide_key", true);
    }

    public static boolean isPanelShowHideAnimalKey(final Context context) {
        return getBoolean(context, "enable_panel_showhide_animal_key", true);
    }

    public static boolean isClickEvent(final Context context) {
        return getBoolean(context, "enable_click_event", true);
    }

    public static boolean isStayNotification(final Context context) {
        return getBoolean(context, "settings_key_enable_stay_notification", true);
    }

    public static long getScreenshotDelay(final Context context) {
        return getLong(context, "settings_key_screenshot_delay");
    }

    public static boolean isScreenshotSound(final Context context) {
        return getBoolean(context, "settings_key_screenshot_sound", true);
    }

    public static int getKeyMethod(final Context context) {
        return getIntSetting(context, "settings_key_method", 2);
    }

    /**
     * A LinkedHashMap keeps slots 1 to 9 in order, and every slot gets a key. A slot whose type is
     * 0 or unset maps to null instead of a ToolItem.
     */
    public static Map<Integer, ToolItem> getMainItems(final Context context) {
        final LinkedHashMap<Integer, ToolItem> linkedHashMap = new LinkedHashMap<Integer, ToolItem>();
        for (int i = 1; i <= 9; ++i) {
            final int intSetting = getIntSetting(context, "main_item_type" + i, 0);
            final String string = getString(context, "main_item_data" + i, "");
            if (intSetting == 0) {
                linkedHashMap.put(i, null);
            } else {
                linkedHashMap.put(i, ToolItem.create(context, intSetting, string));
            }
        }
        return linkedHashMap;
    }

    public static ToolItem getSingleClickAction(final Context context) {
        // With nothing stored, the single-click action falls back to type 4 and the long-click
        // action to type 5, while the double-click action falls back to 0; the data string
        // defaults to null.
        return ToolItem.create(context, getIntSetting(context, "touch_dot_type_single_click", 4), getString(context, "touch_dot_data_single_click", null));
    }

    public static ToolItem getDoubleClickAction(final Context context) {
        return ToolItem.create(context, getIntSetting(context, "touch_dot_type_double_click", 0), getString(context, "touch_dot_data_double_click", null));
    }

    public static ToolItem getLongClickAction(final Context context) {
        return ToolItem.create(context, getIntSetting(context, "touch_dot_type_long_click", 5), getString(context, "touch_dot_data_long_click", null));
    }

    /**
     * The asset is copied only when the file is absent. If the copy fails, copyAsset deletes the
     * partial file, so a File that does not exist is returned and the next call tries again.
     */
    public static File getInputJarFile(final Context context) {
        final File file = new File(context.getFilesDir(), "1_input.jar");
        if (!file.exists()) {
            copyAsset(context, "input.jar", file);
        }
        return file;
    }

    public static File getCoreJarFile(final Context context) {
        String s;
        String s2;
        // The two variants use different target names, so a file copied under one branch is never
        // reused by the other.
        if (ImageUtils.isApi11()) {
            s = "1_core_jw.jar";
            s2 = "core_jw.jar";
        } else {
            s = "1_core.jar";
            s2 = "core.jar";
        }
        final File file = new File(context.getFilesDir(), s);
        if (!file.exists()) {
            copyAsset(context, s2, file);
        }
        return file;
    }
}
