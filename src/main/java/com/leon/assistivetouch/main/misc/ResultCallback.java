/*
 * Callback that takes one path string; ImageCropper holds one as resultCallback.
 */
package com.leon.assistivetouch.main.misc;

public interface ResultCallback {
    void onResult(String path);
}
