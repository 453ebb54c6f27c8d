// Stand-in for Umeng's feedback SDK (not served): one message of a feedback thread.
package com.umeng.fb.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Reply {
    public String reply_id;
    public String content;
    /** "text_reply" for the text that this app sends. */
    public String content_type;
    /** "user_reply" or "dev_reply". */
    public String type;
    public long created_at;

    static List<Reply> fromJson(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Reply> replies = new ArrayList<Reply>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Reply reply = new Reply();
            reply.reply_id = object.getString("reply_id");
            reply.content = object.optString("content");
            reply.content_type = object.optString("content_type");
            reply.type = object.optString("type");
            reply.created_at = object.optLong("created_at");
            replies.add(reply);
        }
        return replies;
    }

    static JSONArray toJson(List<Reply> replies) throws JSONException {
        JSONArray array = new JSONArray();
        for (Reply reply : replies) {
            array.put(new JSONObject().put("reply_id", reply.reply_id).put("content", reply.content)
                    .put("content_type", reply.content_type).put("type", reply.type)
                    .put("created_at", reply.created_at));
        }
        return array;
    }
}
