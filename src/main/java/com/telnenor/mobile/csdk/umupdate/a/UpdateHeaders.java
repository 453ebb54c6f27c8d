package com.telnenor.mobile.csdk.umupdate.a;

import java.util.HashMap;

/**
 * The headers sent with each update request; UpdateClient fills them on first use.
 */
public final class UpdateHeaders {
    public static HashMap<String, String> headers;
}
