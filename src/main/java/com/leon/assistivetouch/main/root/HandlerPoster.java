/*
 * Runnable that, when run, starts a new thread running a MessageSender built with this poster,
 * which exposes its handler field.
 */
package com.leon.assistivetouch.main.root;

import android.os.Handler;

public final class HandlerPoster implements Runnable {
    final Handler handler;

    public HandlerPoster(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        Thread thread = new Thread(new MessageSender(this));
        thread.start();
    }
}
