package com.telnenor.mobile.csdk.umupdate.b;

/**
 * The update server addresses that UpdateClient tries in turn, from the comma-separated system
 * property assistivetouch.update.urls (none when it is unset).
 */
public final class UpdateServers {
    public static String[] urls = split(System.getProperty("assistivetouch.update.urls", ""));

    private static String[] split(String urls) {
        return urls.isEmpty() ? new String[0] : urls.split(",");
    }
}
