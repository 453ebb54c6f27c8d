/*
 * Runs on the main thread when the 6-second timer in RootShell.takeScreenshot fires, writing an
 * echo whose output contains the "screencap end" marker so the blocked read loop stops waiting.
 */
package com.leon.assistivetouch.main.root;

import com.leon.assistivetouch.main.misc.Logger;

import java.io.IOException;

final class ScreenshotTimeoutTask implements Runnable {
    final RootShell owner;

    ScreenshotTimeoutTask(RootShell owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.d("截图超时!!");
        try {
            owner.shellInput
                    .write("echo \"screencap timeout screencap end\" \n" //clear distract, and trigger ended.
                            .getBytes("ASCII"));
            owner.shellInput.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
