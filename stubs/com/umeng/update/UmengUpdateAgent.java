// Stand-in for Umeng's update SDK (not served): checks through the app's own update client
// (com.telnenor...b.UpdateClient, which tries the addresses of assistivetouch.update.urls in turn) and
// downloads the release file into the app's files dir.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telnenor.mobile.csdk.umupdate.b.UpdateClient;
import com.telnenor.mobile.csdk.umupdate.b.UpdateCheckRequest;
import com.telnenor.mobile.csdk.umupdate.b.UpdateCheckResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";
    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Checks in the background; the listener set now hears the result on the main thread. */
    public static void forceUpdate(final Context context) {
        final UmengUpdateListener target = listener;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                UpdateCheckResponse answer = null;
                try {
                    answer = new UpdateClient().check(new UpdateCheckRequest(context));
                } catch (Exception e) {
                    Log.e(TAG, "check", e);
                }
                final int status;
                final UpdateResponse response;
                // A thrown error, no answer, or an answer without an update field all give status
                // 3, which Umeng's UpdateStatus names Timeout. Unlike Umeng, which also has 2 for
                // NoneWifi, this stub never reports 2.
                if (answer == null || answer.update == null) {
                    status = 3;
                    response = null;
                } else if ("Yes".equals(answer.update)) {
                    status = 0;
                    response = new UpdateResponse();
                    response.version = answer.version;
                    response.size = answer.size;
                    response.updateLog = answer.log;
                    response.path = answer.path;
                } else {
                    status = 1;
                    response = null;
                }
                handler.post(new Runnable() {
                    public void run() {
                        if (target != null) {
                            target.onUpdateReturned(status, response);
                        }
                    }
                });
            }
        }).start();
    }

    /** Downloads the release file in the background into the app's files dir. */
    public static void startDownload(final Context context, final UpdateResponse response) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    File file = new File(context.getFilesDir(), new File(new URL(response.path).getPath()).getName());
                    File part = new File(file.getPath() + ".part");
                    InputStream in = new URL(response.path).openStream();
                    FileOutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    part.renameTo(file);
                } catch (Exception e) {
                    Log.e(TAG, "download " + response.path, e);
                }
            }
        }).start();
    }
}
