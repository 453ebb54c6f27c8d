package com.telnenor.mobile.csdk.umupdate.b;

/**
 * The update server addresses that b.b tries in turn, from the comma-separated system property
 * assistivetouch.update.urls (none when it is unset).
 */
public final class a {
    public static String[] a = split(System.getProperty("assistivetouch.update.urls", ""));

    private static String[] split(String urls) {
        return urls.isEmpty() ? new String[0] : urls.split(",");
    }
}
