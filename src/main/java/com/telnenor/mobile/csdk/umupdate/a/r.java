package com.telnenor.mobile.csdk.umupdate.a;

import java.util.HashMap;

/**
 * The headers sent with each update request; b.b fills them on first use.
 */
public final class r {
    public static HashMap<String, String> a;
}
