/*
 * Routes the view's standard click to the key button's KeyButtonListener, casting the clicked view
 * back to KeyButtonView. KeyButtonView's onTouchEvent reaches this through performClick only when
 * it has no key code.
 */
package com.leon.assistivetouch.main.view;

import android.view.View;

final class KeyButtonClickListener implements View.OnClickListener {

    final KeyButtonView keyButton;

    KeyButtonClickListener(KeyButtonView view) {
        keyButton = view;
    }

    @Override
    public final void onClick(View view) {
        if (keyButton.listener != null) {
            keyButton.listener.onKeyClick((KeyButtonView) view);
        }
    }

}
