/*
 * Base activity that passes its pause, resume and destroy callbacks to an optional ad controller
 * and reports pause and resume to the analytics agent. Subclasses call initAd after setting their
 * content view so the ad can find its container. They call setupActionBar to show the up arrow.
 */
package com.code.app.library.umeng;

import android.os.Bundle;
import android.view.ViewGroup;

import com.leon.assistivetouch.main.AssistiveTouchApplication;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.misc.BaseAdController;
import com.umeng.analytics.MobclickAgent;

public class BaseAdActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Stays null until initAd runs, and each lifecycle hook checks for null, so activities that
     * never show ads still work.
     */
    public BaseAdController adManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        if (this.adManager != null) {
            this.adManager.onDestroy();
        }
        super.onDestroy();
    }

    protected void onPause() {
        if (this.adManager != null) {
            this.adManager.onPause();
        }
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation runs the same path as the back button rather than going to a declared
        // parent activity.
        onBackPressed();
        return true;
    }

    protected void onResume() {
        if (this.adManager != null) {
            this.adManager.onResume();
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public final void initAd() {
        getApplication();
        this.adManager = AssistiveTouchApplication.createAdController(this);
        this.adManager.onCreate(null);
        // This needs setContentView to have run first. If the layout has no ad_container, the
        // controller is created but never attached to a view.
        ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad_container);
        if (adContainer != null) {
            this.adManager.addToContainer(adContainer);
        }
    }

    public final void setupActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // 切换返回按钮的显示选项
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP ^ actionBar.getDisplayOptions());
    }
}
