/*
 * Holds external-storage paths, computed once when the interface is first used: the storage root,
 * an app folder under it, and an image folder inside that.
 */
package com.leon.assistivetouch.main.root;

import android.os.Environment;

import java.io.File;

public interface StoragePaths {
    final static String externalStorageRoot = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    final static String imageDir = externalStorageRoot + File.separator + "codeboy"
            + File.separator + "image";
    final static String appDir = externalStorageRoot + File.separator + "codeboy";
}
