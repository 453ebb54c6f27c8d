/*
 * Fronts one key injector chosen by a stored key-method setting and forwards every key to it. The
 * injector is created lazily: the first sendKeyCode or sendKeyEvent reads the setting through
 * initInjector and calls setKeyMethod, which closes any current injector before building the new
 * one. The first method change per app version also shows a waiting toast and, two seconds later,
 * a result toast.
 */
package com.leon.assistivetouch.main.root;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.leon.assistivetouch.main.AssistiveTouchApplication;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.misc.PackageUtils;
import com.leon.assistivetouch.main.misc.Logger;
import com.umeng.analytics.MobclickAgent;

public final class KeyEventSender implements InputDevice {
    private Context context;
    private InputDevice injector;
    private boolean started;
    private String keyMethod;
    private String rootToastKey;
    private boolean rootToastShown;
    public static boolean directKeysEnabled = true;

    public KeyEventSender(Context context) {
        started = false;
        keyMethod = null;
        rootToastShown = false;
        this.context = context;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Keying the flag by version name makes the root toasts appear once per installed version
        // rather than once ever.
        this.rootToastKey = "root_toast_" + PackageUtils.getVersionName(this.context);
        this.rootToastShown = pref.getBoolean(this.rootToastKey, false);
    }

    private void initInjector() {
        this.setKeyMethod(String.valueOf(AppSettings.getKeyMethod(this.context)));
        this.started = true;
    }

    /**
     * "1" gives SuShell, "2" the shared RootShell singleton and anything else InputShell; passing
     * the current method again only logs. Each real change records an analytics event. The first
     * call per version creates a Handler, so it must run on a thread with a Looper.
     */
    public final void setKeyMethod(String keyMethod) {
        if (this.keyMethod == null || !this.keyMethod.equals(keyMethod)) {
            MobclickAgent.onEvent(AssistiveTouchApplication.getInstance(), "key_method", keyMethod);
            if (!this.rootToastShown) {
                this.rootToastShown = true;
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);
                pref.edit().putBoolean(this.rootToastKey, true).commit();
                AssistiveTouchApplication.showToast(R.string.getting_root_permission_wait);
                (new Handler()).postDelayed(new RootToastTask(this), 2000L);
            }

            this.started = true;
            if (this.injector != null) {
                this.injector.closeShell();
            }

            if ("1".equals(keyMethod)) {
                this.injector = new SuShell(this.context);
            } else if ("2".equals(keyMethod)) {
                this.injector = RootShell.getInstance();
            } else {
                this.injector = new InputShell(this.context);
            }

            this.keyMethod = keyMethod;
        } else {
            Logger.d("当前按键方式一样，不作处理");
        }

    }

    @Override
    public boolean sendKeyCode(int keycode) {
        boolean result = false;
        // Every send clears the public static directKeysEnabled flag before injecting, even when
        // no injector ends up available.
        directKeysEnabled = false;
        if (!this.started) {
            this.initInjector();
        }

        if (this.injector != null) {
            result = this.injector.sendKeyCode(keycode);
        }

        return result;
    }

    @Override
    public boolean sendKeyEvent(long downTime, long eventTime, int action, int code, int repeat, int metaState, int device, int scanCode, int flags, int source) {
        boolean result = false;
        directKeysEnabled = false;
        if (!this.started) {
            this.initInjector();
        }

        if (this.injector != null) {
            result = this.injector.sendKeyEvent(downTime, eventTime, action, code, repeat, metaState, device, scanCode, flags, source);
        }

        return result;
    }

    @Override
    public void closeShell() {
        if (this.injector != null) {
            this.injector.closeShell();
        }

    }

    @Override
    public boolean requiresRoot() {
        // Before any injector exists, root is reported as not required.
        return this.injector != null ? this.injector.requiresRoot() : false;
    }
}
