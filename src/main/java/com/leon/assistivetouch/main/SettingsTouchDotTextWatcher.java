/*
 * Passes each edit of the custom size field to applyInputSize after the text changes and clears
 * the field when that call rejects the text. The other two callbacks do nothing.
 */
package com.leon.assistivetouch.main;

import android.text.Editable;
import android.text.TextWatcher;

final class SettingsTouchDotTextWatcher implements TextWatcher {

    final SettingsTouchDotActivity activity;
    
    SettingsTouchDotTextWatcher(SettingsTouchDotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        boolean ok = activity.applyInputSize(text);
        if (!ok) {
            // clear() edits the Editable, so this watcher runs again with the emptied text.
            s.clear();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
