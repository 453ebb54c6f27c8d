/*
 * Drives a su shell that is turned into a program run by app_process: after su starts, it exports
 * CLASSPATH to the core jar and execs app_process with the class com.leon.assistivetouch.Input,
 * and every later line written to its input is one keyevent command for that program. A write
 * failure restarts the whole chain, and closeShell followed by a key send starts a fresh one.
 */
package com.leon.assistivetouch.main.root;

import android.content.Context;

import com.leon.assistivetouch.main.AssistiveTouchApplication;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.misc.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public final class SuShell implements InputDevice {
    private OutputStream shellInput;
    private File classpathFile;
    private Process shellProcess;

    public SuShell(Context context) {
        // The jar file is resolved once here and reused on every restart.
        this.classpathFile = AppSettings.getCoreJarFile(context);
        this.startShell(true);
    }

    /**
     * Without a stream this only shows the no-root toast; write errors are logged and not reported
     * to the caller.
     */
    private void writeCommand(String cmd) {
        if (this.shellInput == null) {
            AssistiveTouchApplication.showToast(R.string.no_root_tip);
        } else {
            try {
                this.shellInput.write((cmd + "\n").getBytes("ASCII"));
                this.shellInput.flush();
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
            }

        }
    }

    private void startShell(boolean toast) {
        // A restart ends the su process it replaces.
        if (this.shellProcess != null) {
            this.shellProcess.destroy();
        }
        try {
            this.shellProcess = Runtime.getRuntime().exec("su");
            this.shellInput = this.shellProcess.getOutputStream();
            // In debug mode both output streams are drained and logged on their own threads.
            if (Logger.debug) {
                (new StreamLogger(this.shellProcess.getErrorStream())).start();
                (new StreamLogger(this.shellProcess.getInputStream())).start();
            }

            StringBuilder cmdExport = new StringBuilder();
            cmdExport.append("export");
            cmdExport.append(" CLASSPATH=");
            cmdExport.append(this.classpathFile.getAbsolutePath());
            StringBuilder command = new StringBuilder();
            command.append("exec");
            command.append(" app_process ");
            command.append(this.classpathFile.getAbsolutePath());
            command.append(" com.leon.assistivetouch.Input");
            if (Logger.debug) {
                Logger.d( cmdExport.toString());
                Logger.d(command.toString());
            }

            // The export line must go first: exec replaces the shell with app_process, and only
            // the environment set before it carries over.
            this.writeCommand(cmdExport.toString());
            this.writeCommand(command.toString());
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
            if (this.shellProcess != null) {
                this.shellProcess.destroy();
            }

            this.shellProcess = null;
            if (toast) {
                AssistiveTouchApplication.showToast(R.string.no_root_tip);
            }
        }
    }

    @Override
    public boolean sendKeyCode(int keycode) {
        boolean result = false;
        // With no input stream the shell is rebuilt and this key is lost, returning false; the
        // command format is "keyevent <code>", such as "keyevent 4".
        if (this.shellInput == null) {
            this.startShell(false);
        } else {
            try {
                this.shellInput.write(("keyevent " + keycode + "\n").getBytes("ASCII"));
                this.shellInput.flush();
                result = true;
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
                this.startShell(false);
            }

        }
        return result;
    }

    @Override
    public boolean sendKeyEvent(long downTime, long eventTime, int action, int code, int repeat, int metaState, int device, int scanCode, int flags, int source) {
        boolean result;
        // Unlike sendKeyCode, a missing stream returns false without restarting.
        if (this.shellInput == null) {
            result = false;
        } else {
            StringBuilder sb = new StringBuilder();
            // All ten fields go out space-separated in parameter order, from downTime to source,
            // on one line.
            sb.append("keyevent ").append(downTime).append(" ").append(eventTime).append(" ").append(action).append(" ").append(code).append(" ").append(repeat).append(" ").append(metaState).append(" ").append(device).append(" ").append(scanCode).append(" ").append(flags).append(" ").append(source).append("\n");

            try {
                this.shellInput.write(sb.toString().getBytes("ASCII"));
                this.shellInput.flush();
                result = true;
            } catch (Exception e) {
                Logger.e(e.getMessage(), e);
                this.startShell(false);
                result = false;
            }

        }

        return result;

    }

    @Override
    public void closeShell() {
        // Closing the input and clearing the field makes the next sendKeyCode restart the shell;
        // the process object is kept until that restart destroys it.
        if (this.shellProcess != null) {
            try {
                this.shellInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.shellInput = null;
        }

    }

    @Override
    public boolean requiresRoot() {
        // KeyEventSender.requiresRoot reports true while this injector is selected.
        return true;
    }
}
