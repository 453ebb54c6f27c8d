/*
 * Robolectric tests of the main screen's calls to outside services, run against a TestServer that
 * is started before each test and stopped after it. They check that a developer reply to feedback
 * becomes a notification that opens the conversation. They also check that the IP region lookup
 * stores a region when the service answers and tries again on a later start when it does not, and
 * that the banner and analytics calls do not hold up the screen.
 */
package com.leon.assistivetouch.main;

import static com.leon.assistivetouch.main.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.code.app.library.umeng.ConversationActivity;
import com.google.android.gms.ads.AdView;
import com.leon.assistivetouch.main.root.AppSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen's outside services: feedback replies, IP region, ads and analytics. */
@RunWith(RobolectricTestRunner.class)
public class OutsideServicesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Marking the update log as seen keeps its dialog out of the way in every test here.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("update_log_v250", true).commit();
    }

    private static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Waits until the background tasks (such as IpLookupTask) are done and their results handed on. */
    private static void finishAsyncTasks() throws Exception {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls until the AsyncTask pool has no running or queued task, then runs the main looper
        // so that results posted back to it take effect.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void newDeveloperReplyIsAnnouncedOnResumeAndOpensConversation() throws Exception {
        ActivityController<MainActivity> controller = start();
        // The feedback thread is saved on start, and the reply can only be tied to it once it
        // exists.
        waitFor(() -> app.getSharedPreferences("umeng_fb", 0).contains("thread"));
        TestServer.devReply(app, "Thanks for the report");
        // Pause then resume makes the activity check for replies again. The notification is waited
        // for rather than asserted at once.
        controller.pause().resume();
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Thanks for the report", shadowOf(notification).getContentText().toString());
        assertEquals(ConversationActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void regionIsStoredFromLookupAndAskedAgainWhenNoAnswer() throws Exception {
        String url = System.getProperty("assistivetouch.ip.url");
        // The lookup URL points at TestServer.DEAD for the first start only and is restored in
        // finally, so the next start reaches the working address.
        System.setProperty("assistivetouch.ip.url", TestServer.DEAD);
        try {
            start();
            finishAsyncTasks();
            assertNull(AppSettings.getLocalSetting(app));
        } finally {
            System.setProperty("assistivetouch.ip.url", url);
        }
        // No region was stored, so the second start looks it up again and saves the answer.
        start();
        waitFor(() -> AppSettings.getLocalSetting(app) != null);
        assertEquals("中国北京", AppSettings.getLocalSetting(app));
    }

    @Test
    public void bannerSitsInAdContainerAndAnalyticsDoNotWait() {
        ActivityController<MainActivity> controller = start();
        ViewGroup container = (ViewGroup) controller.get().findViewById(R.id.ad_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        long begin = System.currentTimeMillis();
        // Twenty events plus a pause, resume and pause must finish within ten seconds; the test
        // fails if analytics calls wait on the network.
        for (int i = 0; i < 20; i++) {
            MobclickAgent.onEvent(controller.get(), "main_menu", "menu_update");
        }
        controller.pause().resume().pause();
        assertTrue(System.currentTimeMillis() - begin < 10000);
    }
}
