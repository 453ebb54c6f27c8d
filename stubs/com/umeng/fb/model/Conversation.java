// Stand-in for Umeng's feedback SDK (not served): this device's feedback thread. The thread and the
// replies not sent yet are kept in the "umeng_fb" preferences; sync posts the unsent replies to
// <assistivetouch.feedback.url>/feedback/<device id> and takes back the whole thread.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.fb.SyncListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Conversation {
    private static final String TAG = "Conversation";
    private final SharedPreferences prefs;
    private List<Reply> replies;
    /** Syncs started and the latest one applied, so an older answer never overwrites a newer one. */
    private int started, applied;

    public Conversation(Context context) {
        prefs = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
        replies = load("thread");
    }

    /** The thread as of the last sync, oldest first. */
    public List<Reply> getReplyList() {
        return replies;
    }

    /** Queues a text reply; the next sync sends it. */
    public void addUserReply(String content) {
        Reply reply = new Reply();
        reply.reply_id = UUID.randomUUID().toString();
        reply.content = content;
        reply.content_type = "text_reply";
        reply.type = "user_reply";
        reply.created_at = System.currentTimeMillis();
        List<Reply> pending = load("pending");
        pending.add(reply);
        save("pending", pending);
    }

    /** Sends the queued replies in the background; on an answer the listener hears on the main thread. */
    public void sync(final SyncListener listener) {
        final int number = ++started;
        final List<Reply> sent = load("pending");
        final String url = System.getProperty("assistivetouch.feedback.url", "") + "/feedback/" + deviceId();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    final List<Reply> thread = Reply.fromJson(post(url, Reply.toJson(sent).toString()));
                    handler.post(new Runnable() {
                        public void run() {
                            if (number > applied) {
                                applied = number;
                                onSynced(thread, sent, listener);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "sync " + url, e);
                }
            }
        }).start();
    }

    private void onSynced(List<Reply> thread, List<Reply> sent, SyncListener listener) {
        Set<String> known = ids(load("thread"));
        List<Reply> devReplies = new ArrayList<Reply>();
        for (Reply reply : thread) {
            if ("dev_reply".equals(reply.type) && !known.contains(reply.reply_id)) {
                devReplies.add(reply);
            }
        }
        Set<String> sentIds = ids(sent);
        List<Reply> pending = new ArrayList<Reply>();
        for (Reply reply : load("pending")) {
            if (!sentIds.contains(reply.reply_id)) {
                pending.add(reply);
            }
        }
        save("thread", thread);
        save("pending", pending);
        replies = thread;
        listener.onReceiveDevReply(devReplies);
        listener.onSendUserReply(sent);
    }

    private String deviceId() {
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    private static Set<String> ids(List<Reply> list) {
        Set<String> ids = new HashSet<String>();
        for (Reply reply : list) {
            ids.add(reply.reply_id);
        }
        return ids;
    }

    private List<Reply> load(String key) {
        try {
            return Reply.fromJson(prefs.getString(key, "[]"));
        } catch (Exception e) {
            return new ArrayList<Reply>();
        }
    }

    private void save(String key, List<Reply> list) {
        try {
            prefs.edit().putString(key, Reply.toJson(list).toString()).commit();
        } catch (Exception e) {
            Log.e(TAG, "save " + key, e);
        }
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
