package com.telnenor.mobile.csdk.umupdate.b;

import org.json.JSONObject;

import update.ClientResponse;

/**
 * The update server's answer: b is "Yes" or "No" when the server answered the check, else null;
 * the other fields describe the newer release.
 */
public final class g extends ClientResponse {
    public final String b;
    public final String version;
    public final String size;
    public final String log;
    public final String path;

    public g(JSONObject json) {
        super(json);
        b = json.optString("update", null);
        version = json.optString("version");
        size = json.optString("size");
        log = json.optString("log");
        path = json.optString("path");
    }
}
