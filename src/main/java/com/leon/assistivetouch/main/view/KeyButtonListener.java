/*
 * Receives either a key button's plain clicks or the field values of the key events it produces
 * when it has a positive key code.
 */
package com.leon.assistivetouch.main.view;

public interface KeyButtonListener {

    public abstract void onKeyClick(KeyButtonView keyBtn);

    public abstract void onKeyEvent(KeyButtonView keyBtn, long downTime, long when, int action,
                                    int keyCode, int repeatCount, int flags);
}
