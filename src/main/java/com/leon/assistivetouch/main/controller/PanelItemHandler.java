/*
 * Handles panel callbacks. A layout change reapplies the saved panel position. Item clicks hand
 * items to TouchController.performAction. Key events from panel keys are sent through
 * KeyEventSender. When sending fails, the code falls back: back goes through the accessibility
 * service or shows a tips dialog, power locks the screen through device admin or asks for admin
 * rights, and home opens the home screen. Each path decides whether the panel is hidden
 * afterwards.
 */
package com.leon.assistivetouch.main.controller;

import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.leon.assistivetouch.main.AssistiveTouchAccessibilityService;
import com.leon.assistivetouch.main.DeviceAdminLockReceiver;
import com.leon.assistivetouch.main.TipsDialogActivity;
import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.misc.AppStore;
import com.leon.assistivetouch.main.misc.SystemUtils;
import com.leon.assistivetouch.main.root.KeyEventSender;
import com.leon.assistivetouch.main.view.PanelItemListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 面板点击事件
 */
final class PanelItemHandler implements PanelItemListener {

    final TouchController controller; // 持有触屏控制器的引用

    PanelItemHandler(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLayoutChanged() {
        controller.statusBarHeight = AppStore.getStatusBarHeight(controller.context);
        // A centered panel keeps its place. Otherwise the saved x, y and gravity for the current
        // orientation are reapplied and the window is moved.
        if (Gravity.CENTER != controller.panelLayoutParams.gravity) {
            controller.updateLayoutPosition();
            controller.panelWindow.moveTo(controller.panelLayoutParams.x, controller.panelLayoutParams.y);
        }
    }

    @Override
    public final void onItemClick(ToolItem item, int nFingers) {
        // Types 1, 2, 4 and 5 always go to performAction with fromPanel true. Type 3 is passed on
        // only for the five listed ids, and its other ids are ignored here.
        switch (item.type) {
            case 1:
            case 2:
            case 4:
            case 5:
                controller.performAction(item, true);
                break;
            case 3:
                // Type 3 data must parse as an integer, or parseInt throws NumberFormatException.
                int keyId = Integer.parseInt(item.data);
                if (keyId == -2 || keyId == -1 || keyId == -5 || keyId == -4 || keyId == -3) {
                    controller.performAction(item, true);
                    // For -5 and -3 the panel is also hidden after performAction returns.
                    if (keyId == -5 || keyId == -3) {
                        controller.hidePanel();
                    }
                }
                break;
        }
    }

    @Override
    public final void onItemKeyEvent(ToolItem item, long downTime, long eventTime, int action, int keyCode,
            int repeat, int metaState) {
        boolean result = false;
        boolean interruptPanel = false;
        // A power key-down with repeat 1 is dropped before anything is sent.
        if (keyCode == KeyEvent.KEYCODE_POWER && action == KeyEvent.ACTION_DOWN && repeat == 1) {
            return;
        }
        boolean directKeys = KeyEventSender.directKeysEnabled;
        // On this path every event is sent with its times and meta state. The power and back
        // fallbacks need an up event without FLAG_CANCELED in metaState; the home fallback needs
        // only an up event.
        if (controller.keyDispatcher.requiresRoot()) {
            MobclickAgent.onEvent(controller.context, "key_event", String.valueOf(item));
            result = controller.keyDispatcher.sendKeyEvent(downTime, eventTime, action, keyCode, repeat, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, metaState, InputDevice.SOURCE_KEYBOARD);
            // A power up that was sent hides the panel. If sending failed, the screen is locked
            // when device admin is active; otherwise the tips dialog asks for admin.
            if (result && (keyCode == KeyEvent.KEYCODE_POWER && action == KeyEvent.ACTION_UP
                    && ((metaState & KeyEvent.FLAG_CANCELED) == 0))) {
                interruptPanel = true;
            } else if (!result && (keyCode == KeyEvent.KEYCODE_POWER && action == KeyEvent.ACTION_UP
                    && ((metaState & KeyEvent.FLAG_CANCELED) == 0))) {
                interruptPanel = true;
                boolean deviceAdmin = DeviceAdminLockReceiver.isAdminActive(controller.context);
                if (!deviceAdmin) {
                    TipsDialogActivity.showTips(controller.context, "com.leon.assistivetouch.main.REQUEST_DEVICE_LOCK_ADMIN");
                } else {
                    DeviceAdminLockReceiver.lockScreen(controller.context);
                }
            }
            // If back failed to send and performBack returns 0, the accessibility tips dialog is
            // shown and the panel hides.
            if (!result && (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP
                    && ((metaState & KeyEvent.FLAG_CANCELED) == 0))
                    && AssistiveTouchAccessibilityService.performBack() == 0) {
                interruptPanel = true;
                TipsDialogActivity.showTips(controller.context, "com.leon.assistivetouch.main.SHOW_ACCESSIBILITY_DIALOG");
            }
            // If home failed to send, the home screen is opened directly.
            if (!result && (keyCode == KeyEvent.KEYCODE_HOME && action == KeyEvent.ACTION_UP)) {
                SystemUtils.goHome(controller.context);
                interruptPanel = true;
            }
            // A home up that was sent hides the panel even when directKeys is off.
            if (result && keyCode == KeyEvent.KEYCODE_HOME && action == KeyEvent.ACTION_UP) {
                interruptPanel = true;
            }
        } else {
            // On this path only an up event that is not canceled goes further, and each key is
            // sent once by its key code.
            if (action != KeyEvent.ACTION_UP || ((metaState & KeyEvent.FLAG_CANCELED) != 0)) {
                return;
            }
            MobclickAgent.onEvent(controller.context, "key_event", String.valueOf(item));
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                result = controller.keyDispatcher.sendKeyCode(keyCode);
                // Back hides the panel only when both sending and performBack fail.
                if (!result && AssistiveTouchAccessibilityService.performBack() == 0) {
                    interruptPanel = true;
                    TipsDialogActivity.showTips(controller.context, "com.leon.assistivetouch.main.SHOW_ACCESSIBILITY_DIALOG");
                }
            } else if (keyCode == KeyEvent.KEYCODE_POWER) {
                result = controller.keyDispatcher.sendKeyCode(keyCode);
                if (!result) {
                    boolean deviceAdmin = DeviceAdminLockReceiver.isAdminActive(controller.context);
                    if (!deviceAdmin) {
                        TipsDialogActivity.showTips(controller.context, "com.leon.assistivetouch.main.REQUEST_DEVICE_LOCK_ADMIN");
                    } else {
                        DeviceAdminLockReceiver.lockScreen(controller.context);
                    }
                }
                // Power hides the panel whether or not sending worked.
                interruptPanel = true;
            } else {
                result = controller.keyDispatcher.sendKeyCode(keyCode);
                // Any other key hides the panel here only when home failed to send; a successful
                // send is left to the rule below.
                if (!result && keyCode == KeyEvent.KEYCODE_HOME) {
                    interruptPanel = true;
                    SystemUtils.goHome(controller.context);
                }
            }
        }
        // directKeysEnabled is read before sending, and a successful send closes the panel only
        // when it was set. Fallback paths close the panel regardless.
        if ((result && directKeys) || interruptPanel) {
            controller.hidePanel();
        }
    }
}
