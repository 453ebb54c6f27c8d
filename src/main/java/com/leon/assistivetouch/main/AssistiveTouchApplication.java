package com.leon.assistivetouch.main;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.code.app.library.umeng.ConversationActivity;
import com.leon.assistivetouch.main.misc.AdMobController;
import com.leon.assistivetouch.main.misc.BaseAdController;
import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.root.CrashRestarter;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the app-wide context and main-thread handler, runs AsyncJobs in the background, shows
 * toasts from any thread, and starts the update check.
 */
public class AssistiveTouchApplication extends Application {

    public static Context context;
    public static Handler handler;
    private static AssistiveTouchApplication instance;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    static final String BANNER_UNIT_ID = "";
    static final String INTERSTITIAL_UNIT_ID = "";
    static final int REPLY_NOTIFICATION_ID = 1;

    /** True while an update check is running, so a second one is not started. */
    boolean checkingUpdate = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        handler = new Handler();
        AppSettings.initSuPath();
        CrashRestarter.setAppContext(this);
    }

    public static AssistiveTouchApplication getInstance() {
        return instance;
    }

    /** load() runs on the worker thread, onLoaded() on the main thread. */
    public static void executeJob(AsyncJob job) {
        executor.execute(new BackgroundWorker(job));
    }

    public static void showToast(int resId) {
        handler.post(new ToastRunnable(context.getString(resId)));
    }

    public static BaseAdController createAdController(Activity activity) {
        return new AdMobController(activity, BANNER_UNIT_ID, INTERSTITIAL_UNIT_ID);
    }

    /** The channel named by the UMENG_CHANNEL meta-data of the manifest. */
    public static String getChannel() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A check at start runs only with auto update on; a manual one always runs. */
    public static void checkUpdate(Context context, boolean manual) {
        if (manual || AppSettings.isAutoUpdate(context)) {
            getInstance().checkUpdate(manual);
        }
    }

    public void checkUpdate(boolean manual) {
        if (checkingUpdate) {
            return;
        }
        checkingUpdate = true;
        UmengUpdateAgent.setUpdateListener(new UpdateReturnListener(this, manual));
        UmengUpdateAgent.forceUpdate(this);
    }

    /** Auto update was turned on: the check that a start would run runs now. */
    public void enableAutoCheckUpdate() {
        checkUpdate(this, false);
    }

    /** Auto update was turned off: the stored setting already keeps later starts from checking. */
    public void disableAutoCheckUpdate() {
    }

    static void finishUpdateCheck(AssistiveTouchApplication application) {
        application.checkingUpdate = false;
        UmengUpdateAgent.setUpdateListener(null);
    }

    static void showUpdate(Context context, UpdateResponse response) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("response", response);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Announces a developer's reply; the notification opens the conversation. */
    static void notifyReply(Activity activity, String text) {
        Intent intent = new Intent(activity, ConversationActivity.class);
        PendingIntent pending = PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(activity)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(activity.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(REPLY_NOTIFICATION_ID, notification);
    }
}
