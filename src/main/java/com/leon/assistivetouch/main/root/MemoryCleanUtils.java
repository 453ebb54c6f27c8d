/*
 * Reads available memory and keeps the memory cleaner's package whitelist. The whitelist is stored
 * as a JSON array string in private preferences; loadWhitelist falls back to a computed default of
 * the home launcher and current input method when nothing usable is stored, and returns a new set
 * each time so callers may modify it.
 */
package com.leon.assistivetouch.main.root;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class MemoryCleanUtils {
    public static long getAvailMemory(Context context) {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Integer division to megabytes drops the remainder: 3,221,225,472 bytes gives 3072.
        return mi.availMem / (1024 * 1024);
    }

    public static void saveWhitelist(Context context, HashSet<String> whitelist) {
        JSONArray array = new JSONArray();
        for (String item : whitelist) {
            array.put(item);
        }
        SharedPreferences preferences = context.getSharedPreferences("whitelist",
                Activity.MODE_PRIVATE);
        // apply writes asynchronously; the whole set replaces any earlier list.
        preferences.edit().putString("memory_cleaner_whitelist", array.toString()).apply();
    }

    public static HashSet<String> loadWhitelist(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("whitelist",
                Activity.MODE_PRIVATE);
        String whitelistStr = preferences.getString("memory_cleaner_whitelist",
                null);
        // A missing or empty string, or JSON that fails to parse, ends in the default list, which
        // is computed but not saved.
        if (!TextUtils.isEmpty(whitelistStr)) {
            try {
                JSONArray array = new JSONArray(whitelistStr);
                HashSet<String> whitelist = new HashSet<String>();
                for (int i = 0; i < array.length(); i++) {
                    whitelist.add(array.getString(i));
                }
                return whitelist;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return buildDefaultWhitelist(context);
    }

    private static HashSet<String> buildDefaultWhitelist(Context context) {
        HashSet<String> whitelist = new HashSet<String>();
        // add the default launcher
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the default category; a
        // null result adds no launcher.
        ResolveInfo homeInfo = context.getPackageManager()
                .resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (null != homeInfo) {
            whitelist.add(homeInfo.activityInfo.packageName);
        }

        // add input method whitelist
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> imeList = imm.getInputMethodList();
        String id = null;
        // Failures reading the secure setting are ignored and leave id null, which returns with
        // only the launcher.
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        } catch (Exception e) {

        }

        if (id == null || imeList.isEmpty()) {
            return whitelist;
        }

        for (InputMethodInfo imeInfo : imeList) {
            // Only the input method whose id equals the stored default is kept, so other installed
            // keyboards can still be killed.
            if (id.equals(imeInfo.getId())) {
                whitelist.add(imeInfo.getPackageName());
                break;
            }
        }

        return whitelist;
    }
}
