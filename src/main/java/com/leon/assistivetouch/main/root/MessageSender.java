/*
 * Takes a screenshot through the RootShell singleton on whatever thread runs it, then posts the
 * resulting path to the owner's handler as a message with what 0.
 */
package com.leon.assistivetouch.main.root;

import android.os.Message;

final class MessageSender implements Runnable {
    final HandlerPoster owner;

    MessageSender(final HandlerPoster owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        final String screenshotPath = RootShell.getInstance().takeScreenshot();
        final Message message = new Message();
        message.what = 0;
        message.obj = screenshotPath;
        this.owner.handler.sendMessage(message);
    }
}
