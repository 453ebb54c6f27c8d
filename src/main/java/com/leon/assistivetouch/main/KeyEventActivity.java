/*
 * Relays a key request to AssistiveTouchService without showing any screen: the "type" and "data"
 * extras are copied into a KEY_ITEM_ACTION intent.
 */
package com.leon.assistivetouch.main;

import android.content.Intent;
import android.os.Bundle;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.misc.Logger;

public class KeyEventActivity extends BaseAdActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("接收事件！");
        // finish only schedules the close, so the rest of onCreate still runs and forwards the
        // request.
        finish();
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        // A missing "type" extra reads as 0, and then nothing is forwarded.
        if(type != 0)
        {
            String data = intent.getStringExtra("data");
            intent = new Intent(this, AssistiveTouchService.class);
            intent.setAction(AssistiveTouchService.KEY_ITEM_ACTION);
            intent.putExtra("data", data);
            intent.putExtra("type", type);
            startService(intent);
        }
    }
}
