/*
 * Sends key presses through a root shell. The constructor gets the input jar from AppSettings and
 * starts su, then writes an export CLASSPATH line and an exec app_process line to the shell's
 * standard input. From then on, each key press is sent as one "keyevent <code>" line on that same
 * stream. When the stream is null or a write fails, sendKeyCode starts a new shell and reports
 * false. closeShell only closes the stream, so the next send starts a new shell.
 */
package com.leon.assistivetouch.main.root;

import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;

import com.leon.assistivetouch.main.AssistiveTouchApplication;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.misc.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public final class InputShell implements InputDevice
{
    private File jarFile;
    private Process process;
    private OutputStream output;
    
    public InputShell(final Context context) {
        super();
        this.jarFile = AppSettings.getInputJarFile(context);
        this.startShell(true);
    }
    
    /**
     * Used only for the two startup lines. When there is no stream, it shows the no-root toast
     * instead of writing.
     */
    private void sendCommand(final String cmd) {
        if (this.output == null) {
            AssistiveTouchApplication.showToast(R.string.no_root_tip);
            return;
        }
        try {
            this.output.write((cmd + "\n").getBytes("ASCII"));
            this.output.flush();
        }
        catch (Exception ex) {
            Logger.error(ex.getMessage(), ex);
        }
    }
    
    private void startShell(final boolean toast) {
        // A restart ends the su process it replaces.
        if (this.process != null) {
            this.process.destroy();
        }
        try {
            this.process = Runtime.getRuntime().exec("su");
            this.output = this.process.getOutputStream();
            if (Logger.DEBUG) {
                // In debug builds, both output streams of su are drained by StreamLogger threads.
                new StreamLogger(this.process.getErrorStream()).start();
                new StreamLogger(this.process.getInputStream()).start();
            }
            final StringBuilder sb = new StringBuilder();
            sb.append("export");
            sb.append(" CLASSPATH=");
            sb.append(this.jarFile.getAbsolutePath());
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("exec");
            sb2.append(" app_process ");
            sb2.append(this.jarFile.getAbsolutePath());
            sb2.append(" com.leon.assistivetouch.Input");
            sb2.append(" /system/framework/input.jar");
            // The second jar path passed to the program depends on whether external storage is
            // mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sb2.append(" " + new File(Environment.getExternalStorageDirectory(), "input.jar").getAbsolutePath());
            }
            else {
                sb2.append(" /data/local/input.jar");
            }
            sb2.append(" com.android.commands.input.Input");
            sb2.append(" main");
            if (Logger.DEBUG) {
                Logger.debug(sb.toString());
                Logger.debug(sb2.toString());
            }
            // The order matters: CLASSPATH must be exported before exec replaces the shell with
            // app_process, which then reads the later keyevent lines.
            this.sendCommand(sb.toString());
            this.sendCommand(sb2.toString());
        }
        catch (Exception ex) {
            Logger.error(ex.getMessage(), ex);
            if (this.process != null) {
                this.process.destroy();
            }
            this.process = null;
            if (toast) {
                AssistiveTouchApplication.showToast(R.string.no_root_tip);
            }
        }
    }
    
    @Override
    public final boolean sendKeyCode(final int keycode) {
        boolean result;
        if (this.output == null) {
            // Returns false even though a new shell may now be running, so the key that triggered
            // the restart is dropped and the caller has to send it again.
            this.startShell(false);
            result = false;
        }
        else {
            try {
                this.output.write(("keyevent " + keycode + "\n").getBytes("ASCII"));
                this.output.flush();
                result = true;
            }
            catch (Exception ex) {
                Logger.error(ex.getMessage(), ex);
                this.startShell(false);
                result = false;
            }
        }
        return result;
    }
    
    @Override
    public final boolean sendKeyEvent(final long downTime, final long eventTime, final int action, final int code, final int repeat, final int metaState, final int device, final int scanCode, final int flags, final int source) {
        boolean result = false;
        // Only the up action of an uncanceled key is forwarded, as a whole keyevent. Down events
        // and canceled ups return false without writing.
        if (action == KeyEvent.ACTION_UP && (flags & KeyEvent.FLAG_CANCELED) == 0) {
            result = this.sendKeyCode(code);
        }
        return result;
    }
    
    @Override
    public final void closeShell() {
        // The su process is not destroyed here. Nulling the stream makes the next sendKeyCode call
        // startShell, which destroys the old process.
        if (this.process != null) {
            try {
                this.output.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            this.output = null;
        }
    }
    
    @Override
    public final boolean requiresRoot() {
        return false;
    }
}
