/*
 * Installs itself as the process-wide default uncaught-exception handler the first time
 * setAppContext is called. On a crash it logs the throwable, schedules an alarm that starts
 * AssistiveTouchService one second later, then kills the process so the service starts again in a
 * fresh one. setAppContext must have run before any crash, because the handler reads appContext
 * without a null check.
 */
package com.leon.assistivetouch.main.root;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.leon.assistivetouch.main.AssistiveTouchService;

public final class CrashRestarter implements Thread.UncaughtExceptionHandler {
    private Context appContext;
    private static CrashRestarter instance;
    private Thread.UncaughtExceptionHandler previousHandler;
    static Object lock = new Object();

    private CrashRestarter() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private static CrashRestarter getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new CrashRestarter();
            }
        }
        return instance;
    }

    public static void setAppContext(Context context) {
        CrashRestarter.getInstance().appContext = context;
    }

    @SuppressWarnings("unused")
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            Log.e("CodBoyDebug", "程序异常退出", ex);
        }

        // The alarm is set before the kill because the process ends at the next two lines;
        // FLAG_CANCEL_CURRENT replaces any restart intent still pending from an earlier crash.
        AlarmManager mgr = (AlarmManager) appContext.getApplicationContext().getSystemService(
                Context.ALARM_SERVICE);
        Intent launcher = new Intent(appContext, AssistiveTouchService.class);
        PendingIntent restartIntent = PendingIntent.getService(appContext.getApplicationContext(), 0,
                launcher, PendingIntent.FLAG_CANCEL_CURRENT);
        mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, restartIntent);
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
