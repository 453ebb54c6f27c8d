/*
 * Callback for LayoutCheckBoxView check changes. It receives the row view rather than the CheckBox
 * inside it.
 */
package com.leon.assistivetouch.main.view;

import android.view.View;

public interface LayoutCheckedListener {

    public abstract void onCheckedChanged(View layoutView, boolean checked);

}
