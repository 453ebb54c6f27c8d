/*
 * Detects the vendor ROM by reading build.prop again on each call and returning true if any of
 * three ro.miui keys is present. An unreadable file counts as false.
 */
package com.leon.assistivetouch.main.misc;

import java.io.IOException;

public final class MiuiChecker {

    public static boolean isMiui() {
        BuildProp buildProps;
        try {
            buildProps = new BuildProp();
        } catch (IOException e) {
            return false;
        }

        return buildProps.getProperty("ro.miui.ui.version.code") != null
                || buildProps.getProperty("ro.miui.ui.version.name") != null || buildProps.getProperty("ro.miui.internal.storage") != null;
    }


}
