/*
 * Handles the rating dialog's buttons, records the choice as a MobclickAgent event and then
 * finishes the activity on every path.
 */
package com.leon.assistivetouch.main.misc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;

public final class RatingClickListener implements DialogInterface.OnClickListener {

    final SharedPreferences prefs;
    final Activity activity;

    public RatingClickListener(SharedPreferences prefs, Activity activity) {
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Negative stores show_pingfen as true with a synchronous commit. Neutral only logs the
        // event. Any other button, including positive, opens this app's store page.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            prefs.edit().putBoolean("show_pingfen", true).commit();
            MobclickAgent.onEvent(activity, "mark_dialog", "cancel");
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            MobclickAgent.onEvent(activity, "mark_dialog", "nexttime");
        } else {
            AppStore.openInStore(activity, activity.getPackageName());
            MobclickAgent.onEvent(activity, "mark_dialog", "confirm");
        }
        activity.finish();
    }
}
