/*
 * Robolectric tests of the pickers that hand a choice back to their caller through a result intent
 * with "type" and "data" extras: apps, keys, tools and the panel position. Apps are faked by
 * registering PackageInfo and ResolveInfo entries with the shadow package manager. The app picker
 * loads them in the background, so its steps wait with WhiteListActivityTest.await. The position
 * picker test drives touch events on the panel and checks what is stored and started on pause.
 */
package com.leon.assistivetouch.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.leon.assistivetouch.main.model.IntTriple;
import com.leon.assistivetouch.main.root.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PickUpActivitiesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Installs a package whose one activity answers the given intent. */
    private void install(String pkg, long installTime, Intent answers) {
        // The activity name is the package plus ".Main" and the label is the package plus "
        // label"; the checks on the result data and the row title below rely on these.
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = pkg + " label";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.applicationInfo = activity.applicationInfo;
        // firstInstallTime is set on the installed package so that the picker can sort by it.
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = activity;
        // The ResolveInfo is returned only for queries that match the given intent, so each app
        // appears only in the list whose intent it answers.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(answers, resolve);
    }

    @Test
    public void appPickerListsNewestFirstLoadsLabelsAndReturnsTheApp() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        install("com.old", 1000, launcher);
        install("com.fresh", 2000, launcher);
        // com.service answers a plain main intent without the launcher category, so it is absent
        // from the default list.
        install("com.service", 3000, new Intent(Intent.ACTION_MAIN));
        PickUpAppActivity activity = Robolectric.buildActivity(PickUpAppActivity.class).setup().get();
        WhiteListActivityTest.await(() -> activity.adapter.getCount() >= 2);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // The list runs newest first by install time, so 2000 comes before 1000.
        assertEquals("com.fresh", activity.adapter.getItemAt(0).resolveInfo.activityInfo.packageName);
        assertEquals("com.old", activity.adapter.getItemAt(1).resolveInfo.activityInfo.packageName);

        // A bound row gets its label and icon from the job queue.
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Binding a row starts the label and icon jobs, and the title gets its label only once its
        // job has run.
        View rowView = activity.adapter.getView(0, null, list);
        TextView title = (TextView) rowView.findViewById(R.id.item_title);
        WhiteListActivityTest.await(() -> "com.fresh label".contentEquals(title.getText()));
        WhiteListActivityTest.await(() -> !activity.iconLoading);
        assertTrue(activity.iconCache.size() > 0);

        // The menu switches to every main activity.
        shadowOf(activity).clickMenuItem(100);
        WhiteListActivityTest.await(() -> activity.adapter.getCount() > 0
                && "com.service".equals(activity.adapter.getItemAt(0).resolveInfo.activityInfo.packageName));

        // The click goes to position 0, which is now com.service. Under type 1, the data joins the
        // package and activity name with a colon.
        list.performItemClick(rowView, 0, 0);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, result.getIntExtra("type", 0));
        assertEquals("com.service:com.service.Main", result.getStringExtra("data"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void keyPickerShowsRootHintAndColoursAndReturnsTheKey() {
        // With suPath null the root hint shows and ten keys are listed. Row 1 is drawn in redColor
        // and returns type 3 with data "3".
        AppSettings.suPath = null;
        PickUpKeyActivity noRoot = Robolectric.buildActivity(PickUpKeyActivity.class).setup().get();
        assertEquals(View.VISIBLE, noRoot.findViewById(R.id.root_tips_layout).getVisibility());
        ListView list = (ListView) noRoot.findViewById(android.R.id.list);
        assertEquals(10, list.getAdapter().getCount());
        View home = list.getAdapter().getView(1, null, list);
        assertEquals(noRoot.redColor, ((TextView) home.findViewById(R.id.item_title)).getCurrentTextColor());
        list.performItemClick(home, 1, 1);
        assertEquals(3, shadowOf(noRoot).getResultIntent().getIntExtra("type", 0));
        assertEquals("3", shadowOf(noRoot).getResultIntent().getStringExtra("data"));

        // With a su path the hint hides and the same row turns greenColor.
        AppSettings.suPath = "/system/bin/su";
        PickUpKeyActivity root = Robolectric.buildActivity(PickUpKeyActivity.class).setup().get();
        assertEquals(View.GONE, root.findViewById(R.id.root_tips_layout).getVisibility());
        ListView rootList = (ListView) root.findViewById(android.R.id.list);
        View rootHome = rootList.getAdapter().getView(1, null, rootList);
        assertEquals(root.greenColor, ((TextView) rootHome.findViewById(R.id.item_title)).getCurrentTextColor());
    }

    @Test
    public void toolPickerReturnsScreenshotOrMemoryClean() {
        PickUpToolActivity activity = Robolectric.buildActivity(PickUpToolActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Row 1 returns type 2 with data "2" and the tool's name as "title". This is the same pair
        // the default panel holds in slot 9.
        list.performItemClick(null, 1, 1);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("type", 0));
        assertEquals("2", result.getStringExtra("data"));
        assertEquals(app.getString(R.string.tool_clean_memory_name), result.getStringExtra("title"));
    }

    @Test
    public void positionPickerDragsResetsAndStoresOnPause() {
        Intent start = new Intent(app, PickUpPositionActivity.class)
                .setAction("com.leon.assistivetouch.ACTION_PICKUP_PANEL_POSITION");
        ActivityController<PickUpPositionActivity> controller =
                Robolectric.buildActivity(PickUpPositionActivity.class, start).setup();
        PickUpPositionActivity activity = controller.get();
        long now = SystemClock.uptimeMillis();
        activity.touchPanel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // Moving from (20, 20) to (120, 220) shifts the panel by the drag distance, giving margins
        // of 100 and 200.
        activity.touchPanel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 120, 220, 0));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.touchPanel.getLayoutParams();
        assertEquals(100, params.leftMargin);
        assertEquals(200, params.topMargin);

        // Pausing stores the position as the first entry with top-left gravity, and starts the
        // service with the settings change action.
        controller.pause();
        IntTriple stored = AppSettings.getTouchPanelPosition(app)[0];
        assertEquals(100, stored.first);
        assertEquals(200, stored.second);
        assertEquals(Gravity.TOP | Gravity.LEFT, stored.third);
        assertEquals("com.leon.assistivetouch.assistive_settings_change_action",
                shadowOf(activity).getNextStartedService().getAction());

        controller.resume();
        // After resume, menu item 101 moves the panel back to centre gravity, and menu item 100
        // asks for landscape orientation.
        shadowOf(activity).clickMenuItem(101);
        assertEquals(Gravity.CENTER, activity.getCurrentPosition().third);
        shadowOf(activity).clickMenuItem(100);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
