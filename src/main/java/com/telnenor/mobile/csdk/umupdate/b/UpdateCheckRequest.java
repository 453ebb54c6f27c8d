/*
 * Builds the update check body once, in the constructor. toJson returns that same object on every
 * send, so each server address tried receives identical JSON.
 */
package com.telnenor.mobile.csdk.umupdate.b;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

import update.ClientRequest;

/**
 * The update check request: this app's package and version code.
 */
public final class UpdateCheckRequest extends ClientRequest {
    private final JSONObject json = new JSONObject();

    public UpdateCheckRequest(Context context) throws PackageManager.NameNotFoundException, JSONException {
        super("/api/check_app_update");
        json.put("package", context.getPackageName());
        // getPackageInfo on the app's own package can throw NameNotFoundException, which the
        // constructor passes on to its caller.
        json.put("version_code", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
    }

    @Override
    public JSONObject toJson() {
        return json;
    }
}
