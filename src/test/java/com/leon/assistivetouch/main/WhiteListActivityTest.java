/*
 * Checks that the whitelist screen loads installed packages off the main thread, lists whitelisted
 * ones first and then the rest by newest install time, binds each row's label and icon once rows
 * are laid out, and writes toggled checks back to the stored whitelist when paused. Packages and
 * the saved whitelist are set up before the activity is built, since it reads them during setup.
 * The await helper keeps draining the main looper, so that results posted back to it are delivered
 * while the test waits.
 */
package com.leon.assistivetouch.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.leon.assistivetouch.main.root.MemoryCleanUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WhiteListActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Registers a package in the shadow package manager under the given first-install time. Its
     * label is the name plus " label", which the label assertion below relies on.
     */
    private void install(String name, long installTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = name + " label";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each round
     * so posted work runs. The final assert makes a timeout fail the test instead of passing
     * silently.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // Lays the rows out at a fixed size, so they are bound whatever the window gives the list.
    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void listsWhitelistedFirstThenNewestAndSavesToggles() throws Exception {
        // Install times 1000, 500 and 2000: "kept" is the oldest but is expected first because it
        // is whitelisted, and the rest sort newest first, so "new" (2000) comes before "old"
        // (1000).
        install("com.example.old", 1000);
        install("com.example.kept", 500);
        install("com.example.new", 2000);
        MemoryCleanUtils.saveWhitelist(app, new HashSet<>(Collections.singleton("com.example.kept")));

        ActivityController<WhiteListActivity> controller = Robolectric.buildActivity(WhiteListActivity.class).setup();
        WhiteListActivity activity = controller.get();
        // The progress bar must be hidden once the adapter has entries.
        await(() -> !activity.adapter.isEmpty());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        List<String> order = new ArrayList<>();
        for (PackageEntry entry : activity.adapter.entries) {
            // Only the packages installed here are compared, whatever else the package manager
            // lists.
            if (entry.packageName.startsWith("com.example.")) {
                order.add(entry.packageName);
            }
        }
        assertEquals(Arrays.asList("com.example.kept", "com.example.new", "com.example.old"), order);

        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Laying out the list binds its first rows, which fills in the label and icon
        // asynchronously.
        layOut(list);
        PackageEntry first = activity.adapter.getEntry(0);
        // The label stays null and the icon cache has no entry until the row has been bound.
        await(() -> first.label != null && activity.iconCache.get(first.packageName) != null);
        assertEquals("com.example.kept label", first.label.toString());

        // Unchecks the kept package and checks the newest one.
        layOut(list);
        // Row 0 is the whitelisted package, so clicking it clears its check; row 1 is "new", so
        // clicking it sets its check.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The toggles are saved on pause, so the stored whitelist is read only after pausing.
        controller.pause();
        assertEquals(new HashSet<>(Collections.singleton("com.example.new")), MemoryCleanUtils.loadWhitelist(app));
    }
}
