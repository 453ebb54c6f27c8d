package com.telnenor.mobile.csdk.umupdate.b;

import org.json.JSONObject;

import update.ClientResponse;

/**
 * The update server's answer: update is "Yes" or "No" when the server answered the check, else null;
 * the other fields describe the newer release.
 */
public final class UpdateCheckResponse extends ClientResponse {
    public final String update;
    public final String version;
    public final String size;
    public final String log;
    public final String path;

    public UpdateCheckResponse(JSONObject json) {
        super(json);
        update = json.optString("update", null);
        version = json.optString("version");
        size = json.optString("size");
        log = json.optString("log");
        path = json.optString("path");
    }
}
