package com.leon.assistivetouch.main.misc;

import android.content.Context;
import android.content.Intent;

/**
 * Actions on the system itself.
 */
public final class SystemUtils {

    /** Brings the home screen to the front, as the home key does. */
    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
