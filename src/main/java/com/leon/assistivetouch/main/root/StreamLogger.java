/*
 * Thread that reads a process stream as GBK text and logs each line until the stream ends; a read
 * or decoding error stops it after printing the stack trace. SuShell starts one each for its su
 * stdout and stderr when Logger.debug is set.
 */
package com.leon.assistivetouch.main.root;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.leon.assistivetouch.main.misc.Logger;

public final class StreamLogger extends Thread {
    InputStream stream;

    public StreamLogger(InputStream stream) {
        super();
        this.stream = stream;
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.stream, "GBK"));

            try {
                String line;
                while((line = reader.readLine()) != null) {
                    Logger.d(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
