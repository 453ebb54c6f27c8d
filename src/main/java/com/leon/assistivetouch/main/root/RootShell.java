/*
 * Keeps one su shell process as a singleton and writes shell commands into its standard input:
 * each released key becomes an input keyevent command, and takeScreenshot runs screencap and reads
 * the merged output until a marker line appears. getInstance builds a new instance whenever the
 * current one has no process or no input stream, as after closeShell. A failed write restarts the
 * shell and reports that key as not sent.
 */
package com.leon.assistivetouch.main.root;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.leon.assistivetouch.main.AssistiveTouchApplication;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.misc.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sends key codes through the "input keyevent" command of a root shell and takes screenshots with "screencap".
 */
public class RootShell implements InputDevice {
    static RootShell instance;
    Process shellProcess;
    OutputStream shellInput;

    private RootShell() {
        // true lets a failed start show the no-root toast; restarts from key sends pass false and
        // stay silent.
        startShell(true);
    }

    public static RootShell getInstance() {
        synchronized (RootShell.class) {
            if (instance == null
                    || instance.shellProcess == null
                    || instance.shellInput == null) {
                instance = new RootShell();
            }
        }
        return instance;
    }

    private void startShell(boolean toast) {
        // A restart ends the su process it replaces.
        if (shellProcess != null) {
            shellProcess.destroy();
        }
        try {
            ProcessBuilder pb = new ProcessBuilder().command("su");
            // Get a single stream with all commands and output (make sure to read it)
            pb.redirectErrorStream(true);
            // Merged stderr lets takeScreenshot's reader see screencap errors such as "Error
            // opening file" on the same stream.
            shellProcess = pb.start();
            shellInput = shellProcess.getOutputStream();

        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
            if (shellProcess != null) {
                shellProcess.destroy();
            }
            shellProcess = null;

            if (toast) {
                AssistiveTouchApplication.showToast(R.string.no_root_tip);
            }
        }
    }

    @Override
    public boolean sendKeyCode(int keycode) {
        boolean result = false;
        // With no input stream the shell is restarted and this key is dropped with false; the next
        // key uses the new shell. For keycode 4 the command written is "input keyevent 4".
        if (shellInput == null) {
            startShell(false);
        } else {
            try {
                shellInput.write(("input keyevent " + keycode + "\n").getBytes("ASCII"));
                shellInput.flush();
                result = true;
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
                startShell(false);
            }
        }
        return result;
    }

    @Override
    public boolean sendKeyEvent(long downTime, long eventTime, int action, int code,
                                int repeat,
                                int metaState, int device, int scanCode, int flags, int source) {
        // Only a release that was not canceled is injected, as one whole press through
        // sendKeyCode; down events return false and all other fields are ignored.
        return (action == KeyEvent.ACTION_UP && (flags & KeyEvent.FLAG_CANCELED) == 0) ? sendKeyCode(code) : false;
    }

    @Override
    public void closeShell() {
        // Only the input stream is closed and cleared; the process reference stays, so getInstance
        // builds a new instance and shell on its next call.
        if (shellProcess != null) {
            try {
                shellInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            shellInput = null;
        }
    }

    @Override
    public boolean requiresRoot() {
        return false;
    }

    /**
     * 截图, 返回图片的路径
     */
    public String takeScreenshot() {
        if (shellInput != null) {
            long start = System.currentTimeMillis();
            String[] baseDir = new String[]{"/sdcard/", StoragePaths.externalStorageRoot + "/"};

            long now = System.currentTimeMillis();
            String fileName = "Screenshot_"
                    + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
                    .format(new Date(now)) + ".png";
            int index = 0;
            // Picks the first base directory whose Screenshots folder is writable, exists or can
            // be created; the last candidate is used regardless, so one call attempts at most one
            // capture.
            for (; index < baseDir.length; index++) {
                String output = baseDir[index] + "Pictures/Screenshots";
                File targetFile = new File(output, fileName);
                output = targetFile.getAbsolutePath();
                // Try the next base directory when the target folder can neither be found nor created.
                if (targetFile.canWrite()
                        || targetFile.getParentFile().exists()
                        || targetFile.getParentFile().mkdirs()
                        || (index + 1) >= baseDir.length) {
                    Logger.d("截图保存路径:" + output);
                } else {
                    continue;
                }

                // The timeout runs on the main looper, so this method must be called from another
                // thread; otherwise the blocked read below would keep the timeout from running.
                Handler uiHandler = new Handler(Looper.getMainLooper());
                ScreenshotTimeoutTask task = new ScreenshotTimeoutTask(this);
                uiHandler.postDelayed(task, 6000);
                try {
                    shellInput
                            .write(("screencap -p " + output + " && echo \"screencap end\" \n")
                                    .getBytes("ASCII"));
                    shellInput.flush();
                    InputStream is = shellProcess.getInputStream();
                    InputStreamReader reader = new InputStreamReader(is, "GBK");
                    BufferedReader br = new BufferedReader(reader);
                    String line;
                    // Reading stops at the marker line, which the timeout task's echo also
                    // contains, so after 6 seconds the path is returned whether or not screencap
                    // finished; an error line returns null, and other non-empty lines are sent as
                    // analytics events.
                    while ((line = br.readLine()) != null) {
                        Logger.d(line);
                        if (line.contains("screencap end")) {
                            return output;
                        } else if (line.contains("Error opening file")) {
                            return null;
                        } else if (!TextUtils.isEmpty(line)) {
                            AssistiveTouchApplication app = AssistiveTouchApplication.getInstance();
                            if (app != null) {
                                MobclickAgent.onEvent(app, "screenshot_fail", line);
                            }
                        }
                    }
                    return null;
                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                    return null;
                } finally {
                    long end = System.currentTimeMillis();
                    if (Logger.debug) {
                        Logger.d("截图用时:" + (end - start));
                    }
                    // Removing the callback keeps a late timeout from writing its echo into the
                    // shell after this call has returned.
                    uiHandler.removeCallbacks(task);
                }
            }
        } else {
            AssistiveTouchApplication.showToast(R.string.no_root_tip);
        }
        return null;
    }
}
