package com.leon.assistivetouch.main.root;

/**
 * A way of injecting keys into the system: RootShell, SuShell, InputShell, or KeyEventSender that
 * picks one of them. The send methods report whether the key was handed on.
 */
public interface InputDevice {

    boolean sendKeyCode(int keycode);

    /**
     * The arguments follow the KeyEvent constructor.
     */
    boolean sendKeyEvent(long downTime, long eventTime, int action, int code, int repeat,
                         int metaState, int device, int scanCode, int flags, int source);

    void closeShell();

    /**
     * True when every key down and up is injected as a raw event, false when only a completed
     * key press is sent as one key code.
     */
    boolean requiresRoot();
}
