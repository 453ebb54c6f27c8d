/*
 * Describes one assignable slot action by a numeric type, a label, an icon and a data string, and
 * builds one from a stored type/data pair. create dispatches on the type. Type 1 loads an
 * installed activity from package:class data, type 2 picks a built-in tool by index, and type 3
 * maps a key code to a label and icon. Types 4 and 5 give label-only items. isSame compares two
 * items by type and data only, and toString prints the same pair.
 */
package com.leon.assistivetouch.main.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.misc.ImageUtils;

public final class ToolItem {
    /**
     * The codes create handles: 1 activity component, 2 built-in tool, 3 key code, 4 and 5
     * label-only items.
     */
    public int type;
    public String label;
    public Drawable icon;

    /**
     * Type-specific payload: package:class for type 1, a decimal index for type 2 and a key code
     * for type 3. It is null for items built by the two-argument constructor.
     */
    public String data;

    /**
     * Leaves icon and data null; create uses it for types 4 and 5.
     */
    private ToolItem(int type, String label) {
        super();
        this.type = type;
        this.label = label;
    }

    public ToolItem(Context context, String label, int iconResId, int type, String data) {
        // Resolves the icon resource at construction time, so a bad resource id throws from this
        // constructor.
        this(label, context.getResources().getDrawable(iconResId), type, data);
    }

    private ToolItem(String label, Drawable icon, int type, String data) {
        super();
        this.label = label;
        this.icon = icon;
        this.type = type;
        this.data = data;
    }

    /**
     * Returns null for type 0, for unknown types, for a type 2 index other than 1 or 2 and for a
     * type 3 key code that has no label and icon here. Type 1
     * returns null when data is empty, lacks exactly one colon, or names an activity that is not
     * installed. Types 2 and 3 parse data with Integer.parseInt, so non-numeric data throws
     * NumberFormatException.
     */
    public static ToolItem create(Context context, int type, String itemData) {
        // Each branch either returns early with a built item or leaves item set for the single
        // return at the end.
        ToolItem item = null;
        if (type == 0) {
            item = null;
        } else if (type == 1) {
            // component
            if (!ImageUtils.isEmpty(itemData)) {
                String[] cn = itemData.split(":");
                if (cn != null && cn.length == 2) {
                    PackageManager pm = context.getPackageManager();
                    try {
                        // Flags 0 requests no extra metadata. A missing package or activity raises
                        // NameNotFoundException, which is only printed, so item stays null.
                        ActivityInfo info = pm.getActivityInfo(new ComponentName(
                                cn[0], cn[1]), 0);
                        String label = info.loadLabel(pm).toString();
                        Drawable icon = info.loadIcon(pm);

                        item = new ToolItem(label, icon, type, itemData);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (type == 2) {
                // The index is parsed before it is checked. Any index other than 1 or 2 falls past
                // the type 3 test and reaches the final return with item still null.
                int index = Integer.parseInt(itemData);
                if (1 == index) {
                    String label = context.getString(R.string.tool_screenshot_name);
                    item = new ToolItem(context, label, R.drawable.ic_screenshot,
                            type, itemData);
                    return item;
                } else if (2 == index) {
                    String label = context.getString(R.string.tool_clean_memory_name);
                    item = new ToolItem(context, label, R.drawable.ic_memory_cleaner,
                            type, itemData);
                    return item;
                }
            } else if (type == 4) {
                // Types 4 and 5 ignore itemData entirely.
                String label = context.getString(R.string.type_open_panel_name);
                item = new ToolItem(type, label);
                return item;
            } else if (type == 5) {
                String label = context.getString(R.string.type_hide_dot_name);
                item = new ToolItem(type, label);
                return item;
            }

            // Reached for type 3, for a type 2 index other than 1 or 2, and for types above 5;
            // only type 3 can set item here.
            if (type == 3) {
                // keycode; negative values are the app's own key actions
                if (ImageUtils.isEmpty(itemData)) {
                    item = null;
                } else {
                    int index = Integer.parseInt(itemData);
                    int resId = -1;
                    String label = "";
                    // Each negative app action shares its case with the matching KeyEvent code, so
                    // -4 and KEYCODE_BACK (4) both get the back label and icon; data keeps
                    // whichever form was stored.
                    switch (index) {
                        case -3:
                        case KeyEvent.KEYCODE_HOME:
                            label = context.getString(R.string.key_home_name);
                            resId = R.drawable.ic_sysbar_home;
                            break;
                        case -4:
                        case KeyEvent.KEYCODE_BACK:
                            label = context.getString(R.string.key_back_name);
                            resId = R.drawable.ic_sysbar_back;
                            break;
                        case -5:
                        case KeyEvent.KEYCODE_POWER:
                            label = context.getString(R.string.key_power_name);
                            resId = R.drawable.ic_lock_power_off;
                            break;
                        case KeyEvent.KEYCODE_MENU:
                            label = context.getString(R.string.key_menu_name);
                            resId = R.drawable.ic_sysbar_menu;
                            break;
                        case KeyEvent.KEYCODE_SEARCH:
                            label = context.getString(R.string.key_search_name);
                            resId = R.drawable.ic_sysbar_search;
                            break;
                        // -2 and -1 have no KeyEvent counterpart in this switch.
                        case -2:
                            label = context.getString(R.string.key_hide_panel);
                            resId = R.drawable.ic_home;
                            break;
                        case -1:
                            label = context.getString(R.string.key_recent_name);
                            resId = R.drawable.ic_sysbar_recent;
                            break;
                        default:
                            break;
                    }
                    // A key code with no label and icon of its own gives no item.
                    item = resId == -1 ? null : new ToolItem(context, label, resId, type, itemData);
                }
            }
        }
        return item;
    }

    /**
     * Two nulls match and a single null does not. Labels and icons are never compared.
     */
    public static boolean isSame(ToolItem item1, ToolItem item2) {
        boolean result = true;
        if (item1 == null && item2 == null) {
            result = true;
        } else if (item1 != null && item2 != null) {
            if (item1.type == item2.type) {
                // With equal types, two empty data values match. Otherwise item1's data must be
                // non-empty and equal item2's, so "3" against "3" is true and "" against "3" is
                // false.
                if (ImageUtils.isEmpty(item1.data) && ImageUtils.isEmpty(item2.data)) {
                    result = true;
                } else {
                    if (!ImageUtils.isEmpty(item1.data)) {
                        if (item1.data.equals(item2.data)) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        // item1's data is empty here, so item2's is not, and the two differ.
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final String toString() {
        // For example, a back key slot prints type:3;data:-4.
        return "type:" + type + ";data:" + data;
    }
}
