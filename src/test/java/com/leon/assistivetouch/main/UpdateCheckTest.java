/*
 * Runs update checks end to end against the stub server that setUp starts and tearDown points away
 * from. check() starts a check through AssistiveTouchApplication, waits on its checkingUpdate flag
 * and then idles the main looper so toasts and started activities can be read. shownResponse takes
 * the started UpdateActivity intent and its response extra. The tests cover automatic against
 * manual checks, trying server addresses in order, UpdateActivity's info text, download and button
 * visibility, and the Loader callback on success and failure.
 */
package com.leon.assistivetouch.main;

import static com.leon.assistivetouch.main.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.settings.MoreSettingsFragment;
import com.telnenor.mobile.csdk.umupdate.b.UpdateServers;
import com.telnenor.mobile.csdk.umupdate.b.UpdateCheckRequest;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import update.ClientResponse;
import update.Loader;
import update.ResponseListener;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private AssistiveTouchApplication app;
    private String url;

    @After
    public void tearDown() {
        // Pointing the app away from the server after each test keeps later tests from reaching
        // it.
        TestServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        url = TestServer.start();
        app = (AssistiveTouchApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs a check and waits until UpdateReturnListener has ended it. */
    private void check(boolean manual) throws Exception {
        AssistiveTouchApplication.checkUpdate(app, manual);
        // The flag must already be set when checkUpdate returns. waitFor then pumps the main
        // looper until it clears and fails after ten seconds.
        assertTrue(app.checkingUpdate);
        waitFor(() -> !app.checkingUpdate);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private UpdateResponse shownResponse() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        // This consumes the next started activity, so each call must match one check that showed
        // an update.
        return (UpdateResponse) intent.getSerializableExtra("response");
    }

    @Test
    public void newerReleaseIsAnnouncedShownAndDownloaded() throws Exception {
        check(false);
        assertEquals(app.getString(R.string.find_update_title), ShadowToast.getTextOfLatestToast());
        // peek leaves the intent queued for shownResponse and keeps a copy for building
        // UpdateActivity.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals("2.6.0", shownResponse().version);

        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        File release = new File("stubs/data/AssistiveTouch-2.6.0.apk");
        // The info text joins the version with the byte length of the release file in stubs/data.
        assertEquals(app.getString(R.string.newversion_update_version_info, "2.6.0", String.valueOf(release.length())),
                ((TextView) activity.findViewById(R.id.update_info_textview)).getText().toString());
        activity.findViewById(R.id.download_button).performClick();
        // The download lands in the app's files directory under the release file's name and must
        // match its length.
        File file = new File(activity.getFilesDir(), release.getName());
        waitFor(file::exists);
        assertEquals(release.length(), file.length());
    }

    @Test
    public void startChecksOnlyWithAutoUpdateOnWhileMenuAndMoreSettingsAlwaysCheck() throws Exception {
        // With auto-update off, creating MainActivity starts no check, while the menu item and the
        // more-settings preference each start one anyway.
        AppSettings.setAutoUpdate(app, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A check that had run would still be on or have started UpdateActivity.
        assertFalse(app.checkingUpdate);
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(main).clickMenuItem(R.id.menu_update);
        assertTrue(app.checkingUpdate);
        waitFor(() -> !app.checkingUpdate);
        assertEquals("2.6.0", shownResponse().version);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference item = ((MoreSettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).findPreference("settings_key_check_update");
        item.getOnPreferenceClickListener().onPreferenceClick(item);
        assertTrue(app.checkingUpdate);
        waitFor(() -> !app.checkingUpdate);
        assertEquals("2.6.0", shownResponse().version);
    }

    @Test
    public void sameReleaseIsToldOnlyOnManualCheck() throws Exception {
        // With the installed versionCode set to 260, no newer release is found. The automatic
        // check stays silent, and the manual one toasts that no update exists and opens no
        // UpdateActivity.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 260;
        check(false);
        assertNull(ShadowToast.getTextOfLatestToast());
        check(true);
        assertEquals(app.getString(R.string.menu_no_found_update), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serverDownGivesTimeoutOnManualCheckOnly() throws Exception {
        // Only the dead address is left, so the automatic check fails silently and the manual one
        // toasts a timeout.
        UpdateServers.urls = new String[]{TestServer.DEAD};
        check(false);
        assertNull(ShadowToast.getTextOfLatestToast());
        check(true);
        assertEquals(app.getString(R.string.UMCheck_timeout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressesAreTriedInOrderAndFirstAnswerIsUsed() throws Exception {
        File dir = Files.createTempDirectory("release").toFile();
        Files.write(new File(dir, "release.json").toPath(),
                "{\"version_code\":999,\"version\":\"9.9.9\",\"log\":\"\",\"file\":\"x\"}".getBytes());
        String second = StubServer.address(StubServer.start(0, dir));
        // The dead address is passed over and the first address that answers wins. That gives
        // 2.6.0 when url precedes second, and 9.9.9 when second comes first.
        UpdateServers.urls = new String[]{TestServer.DEAD, url, second};
        check(false);
        assertEquals("2.6.0", shownResponse().version);
        UpdateServers.urls = new String[]{TestServer.DEAD, second, url};
        check(false);
        assertEquals("9.9.9", shownResponse().version);
    }

    @Test
    public void downloadButtonHiddenOnGmChannelOutsideMainlandWithPlayStore() throws Exception {
        Intent intent = new Intent(app, UpdateActivity.class).putExtra("response", new UpdateResponse());
        // The button shows while no Play Store package is installed. Once com.android.vending is
        // installed, it is hidden with no region and for 中国香港 or 美国加利福尼亚, and shown for 中国北京.
        assertEquals(View.VISIBLE, downloadButton(intent, null));
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(vending);
        assertEquals(View.GONE, downloadButton(intent, null));
        assertEquals(View.GONE, downloadButton(intent, "中国香港"));
        assertEquals(View.GONE, downloadButton(intent, "美国加利福尼亚"));
        assertEquals(View.VISIBLE, downloadButton(intent, "中国北京"));
    }

    private int downloadButton(Intent intent, String region) {
        if (region != null) {
            // A null region leaves any region stored by an earlier call unchanged, so the call
            // order above matters.
            AppSettings.setLocal(app, region);
        }
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        return activity.findViewById(R.id.download_button).getVisibility();
    }

    @Test
    public void loaderRunsRequestInBackgroundAndHandsOnStatus() throws Exception {
        final List<ClientResponse.Status> statuses = new ArrayList<ClientResponse.Status>();
        ResponseListener listener = statuses::add;
        UpdateCheckRequest request = new UpdateCheckRequest(app);
        request.setBaseUrl(url);
        // Each Loader runs its request and hands the resulting status to the listener. Waiting
        // after each start keeps SUCCESS and FAIL in that order in the list.
        new Loader().start(request, listener);
        waitFor(() -> statuses.size() == 1);
        request = new UpdateCheckRequest(app);
        request.setBaseUrl(TestServer.DEAD);
        new Loader().start(request, listener);
        waitFor(() -> statuses.size() == 2);
        assertEquals(ClientResponse.Status.SUCCESS, statuses.get(0));
        assertEquals(ClientResponse.Status.FAIL, statuses.get(1));
    }
}
