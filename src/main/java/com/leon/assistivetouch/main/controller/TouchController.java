/*
 * Owns two overlay windows, the floating dot and the tool panel, and the settings that drive them.
 * The constructor runs init, which reads screen metrics and AppSettings, restores the dot
 * position, builds the dot view with its touch listener, and then calls buildPanel to build the
 * panel from the saved main items. DotTouchHandler, PanelItemHandler, OutsideTouchListener and
 * DotSlideAnimator read and write its package-private fields directly. showPanel and hidePanel
 * swap which window is shown. performAction runs a ToolItem by its type.
 */
package com.leon.assistivetouch.main.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.leon.assistivetouch.main.AssistiveTouchAccessibilityService;
import com.leon.assistivetouch.main.AssistiveTouchApplication;
import com.leon.assistivetouch.main.AssistiveTouchService;
import com.leon.assistivetouch.main.DeviceAdminLockReceiver;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.TipsDialogActivity;
import com.leon.assistivetouch.main.model.IntTriple;
import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.misc.AppStore;
import com.leon.assistivetouch.main.misc.ImageUtils;
import com.leon.assistivetouch.main.misc.Logger;
import com.leon.assistivetouch.main.misc.ScreenshotHandler;
import com.leon.assistivetouch.main.misc.SystemUtils;
import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.root.HandlerPoster;
import com.leon.assistivetouch.main.root.KeyEventSender;
import com.leon.assistivetouch.main.root.MemoryCleanTask;
import com.leon.assistivetouch.main.root.MemoryCleanUtils;
import com.leon.assistivetouch.main.view.DotTouchListener;
import com.leon.assistivetouch.main.view.DotTouchView;
import com.leon.assistivetouch.main.view.DotWindowView;
import com.leon.assistivetouch.main.view.PanelItemListener;
import com.leon.assistivetouch.main.view.TouchPanelLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 按键控制类
 */
public final class TouchController {

    /**
     * 动画的一些数据
     */
    DotSlideAnimator dotAnimator;
    /**
     * 状态栏高度
     */
    int statusBarHeight;
    Context context;
    /**
     * Panel window params. Gravity, x and y are filled from positions by updateLayoutPosition.
     */
    WindowManager.LayoutParams panelLayoutParams;
    /**
     * 圆点WindowManager LayoutParams
     */
    WindowManager.LayoutParams dotLayoutParams;
    /**
     * Screen size in pixels, set in init and refreshed in DotTouchHandler.onConfigChanged. It is
     * used to clamp and snap the dot.
     */
    int screenWidth;
    int screenHeight;
    /**
     * 移动小圆点回到边缘
     */
    boolean snapToEdge;
    /**
     * When snapToEdge is also set, the dot slides to the edge on drag end instead of jumping
     * there.
     */
    boolean animateOnDrag;
    /**
     * 单击、双击和长按事件
     */
    ToolItem singleClickAction;
    ToolItem doubleClickAction;
    ToolItem longPressAction;
    public DotWindowView dotWindow;
    public DotWindowView panelWindow;
    private boolean visible;
    /**
     * Index 0 is used in portrait, index 1 otherwise. first is x, second is y, third is gravity.
     */
    private IntTriple[] positions;
    /**
     * Picks the panel window animation style in showPanel.
     */
    private boolean useWindowAnimation;
    /**
     * 圆点回到边缘时是否使用左右窗口动画
     */
    boolean edgeSnap;
    /**
     * 点击后是否隐藏
     */
    private boolean hideAfterAction;
    KeyEventSender keyDispatcher;
    /**
     * Read from AppSettings.isVibrator and passed to both views through setEnableVirtual.
     */
    private boolean virtualKeys;
    /**
     * Created during field initialization, before the constructor body runs init; each keeps only
     * the controller reference.
     */
    private PanelItemListener panelListener = new PanelItemHandler(this);
    private DotTouchListener dotListener = new DotTouchHandler(this);

    public TouchController(Context context, KeyEventSender keyDispatcher) {
        this.context = context;
        this.keyDispatcher = keyDispatcher;
        init();
    }

    /**
     * Must run after positions is loaded, because updateLayoutPosition indexes it.
     */
    private void buildPanel() {
        panelWindow = new DotWindowView(context);
        panelLayoutParams = panelWindow.getWindowLayoutParams();
        // The panel never takes focus and lets touches outside it pass on, while still being told
        // of them as ACTION_OUTSIDE.
        panelLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        updateLayoutPosition();

        List<ToolItem> keyItemList = new ArrayList<>();
        Map<Integer, ToolItem> itemMap = AppSettings.getMainItems(context);
        // Main items are keyed 1 to size. A missing key adds null to the list.
        for (int i = 1; i <= itemMap.size(); i++) {
            keyItemList.add(itemMap.get(Integer.valueOf(i)));
        }

        TouchPanelLayout touchPanelLayout = new TouchPanelLayout(context);

        touchPanelLayout.setLayoutSize(AppSettings.getPanelSize(context));
        touchPanelLayout.setKeyItemList(keyItemList);
        touchPanelLayout.setOnPanelItemClickListener(panelListener);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        touchPanelLayout.setEnableVirtual(virtualKeys);
        panelWindow.setOnTouchListener(new OutsideTouchListener(this));
        panelWindow.addView(touchPanelLayout, layoutParams);
    }

    public final void init() {
        statusBarHeight = AppStore.getStatusBarHeight(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        hideAfterAction = AppSettings.isClickEvent(context);
        edgeSnap = AppSettings.isShowHideKey(context);
        useWindowAnimation = AppSettings.isPanelShowHideAnimalKey(context);
        snapToEdge = AppSettings.isAutoEdgeKey(context);
        animateOnDrag = AppSettings.isEdgeAnimalKey(context);
        virtualKeys = AppSettings.isVibrator(context);
        singleClickAction = AppSettings.getSingleClickAction(context);
        doubleClickAction = AppSettings.getDoubleClickAction(context);
        longPressAction = AppSettings.getLongClickAction(context);
        // Loaded here so that buildPanel can read it later in this method.
        positions = AppSettings.getTouchPanelPosition(context);
        dotWindow = new DotWindowView(context);
        dotLayoutParams = dotWindow.getWindowLayoutParams();

        int dotX = AppSettings.getDotPosX(context);
        int dotY = AppSettings.getDotPosY(context);

        DisplayMetrics displayMetrics1 = context.getResources().getDisplayMetrics();
        // An axis saved outside the screen resets to 0 on its own. For example, x 2000 on a screen
        // 1080 wide becomes 0 while y is kept.
        if (dotX < 0 || dotX > displayMetrics1.widthPixels) {
            dotX = 0;
        }
        if (dotY < 0 || dotY > displayMetrics1.heightPixels) {
            dotY = 0;
        }
        dotLayoutParams.x = dotX;
        dotLayoutParams.y = dotY;
        dotAnimator = new DotSlideAnimator(this);

        int dotSize = AppSettings.getDotSize(context);
        // A stored size of -3 is replaced by the dot_size dimension resource.
        if (dotSize == -3) {
            dotSize = (int) context.getResources().getDimension(R.dimen.dot_size);
        }
        DotTouchView dotTouchView = new DotTouchView(context);
        dotTouchView.setEnableVirtual(virtualKeys);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dotTouchView.dotImage.getLayoutParams();
        layoutParams.width = dotSize;
        layoutParams.height = dotSize;
        dotTouchView.dotImage.setLayoutParams(layoutParams);

        int alpha = AppSettings.getDotTransparency(context);
        dotTouchView.setDotAlpha(alpha);

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        dotTouchView.setOnTouchDotViewListener(dotListener);
        dotWindow.addView(dotTouchView, frameLayoutParams);

        buildPanel();
    }

    /**
     * 获取当前触屏在屏幕的左边还是右边
     *
     * @param posX 当前触屏的x坐标值
     * @return true当前触屏在屏幕的左边，否则在右边
     */
    final boolean isOnLeftSide(int posX) {
        // Compares the dot's center with the screen's center, using integer halves. A dot exactly
        // centered counts as left: width 120 on a 1080 screen puts x 480 at center 540 ≤ 540.
        return posX + dotWindow.getWidth() / 2 <= screenWidth / 2;
    }

    final void updateLayoutPosition() {
        IntTriple position;
        Configuration configuration = context.getResources().getConfiguration();
        // Landscape and undefined orientations both use the second entry.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            position = positions[0];
        } else {
            position = positions[1];
        }
        // Only the params change here; callers move or show the window afterwards.
        panelLayoutParams.gravity = position.third;
        panelLayoutParams.x = position.first;
        panelLayoutParams.y = position.second;
    }

    /**
     * Does nothing when snapToEdge is off. It only changes the params, so the caller must move or
     * show the window.
     */
    final void moveDotToEdge() {
        if (snapToEdge) {
            if (isOnLeftSide(dotLayoutParams.x)) {
                dotLayoutParams.x = 0;
            } else {
                dotLayoutParams.x = screenWidth - dotWindow.getWidth();
            }
        }
    }

    /**
     * Hides the panel, snaps the dot params to a side, then shows the dot at them.
     */
    public final void hidePanel() {
        visible = true;
        panelWindow.hide();
        moveDotToEdge();
        dotWindow.show();
    }

    public final void showPanel() {
        visible = true;
        dotWindow.hide();
        // The style is set before show, so it applies to this show.
        if (useWindowAnimation) {
            panelLayoutParams.windowAnimations = R.style.PanelAnimalStyle;
        } else {
            panelLayoutParams.windowAnimations = 0;
        }
        panelWindow.show();
    }

    /**
     * Hides both windows.
     */
    public final void hideDot() {
        visible = false;
        dotWindow.hide();
        panelWindow.hide();
    }

    /**
     * Runs one tool item, and a null item does nothing. fromPanel allows the hideAfterAction
     * rule to hide the panel afterwards. Branches that already hid the panel clear hide so it is
     * not hidden a second time.
     */
    public final void performAction(ToolItem item, final boolean fromPanel) {
        boolean hide = true;
        if (item != null) {
            // Logs an analytics event for every item that is not null.
            MobclickAgent.onEvent(context, "key_event", String.valueOf(item));
            switch (item.type) {
                /** 快捷工具 */
                case 1:
                    String data = item.data;
                    if (!ImageUtils.isEmpty(data)) { // 快捷入口应用
                        // Data must split into exactly two parts, package and class; anything else
                        // does nothing.
                        String[] app = data.split(":");
                        if (app != null && app.length == 2) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(new ComponentName(app[0], app[1]));
                            try {
                                // On success, break leaves the switch at once. On failure a toast
                                // is shown and control reaches the outer break.
                                context.getApplicationContext().startActivity(intent);
                                break;
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.open_application_failture, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                /** 功能按钮 */
                case 2: {
                    // Data that does not parse leaves keyId at 0, which matches no branch.
                    int keyId = 0;
                    try {
                        keyId = Integer.parseInt(item.data);
                    } catch (Exception e) {
                    }
                    if (keyId == 1) { // 截屏
                        if (AppSettings.isScreenshotSound(context)) {
                            File file = new File("/system/media/audio/ui/camera_click.ogg");
                            if (file.exists()) {
                                MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.fromFile(file));
                                if (mediaPlayer != null) {
                                    // Released once the click has played.
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        public void onCompletion(MediaPlayer player) {
                                            player.release();
                                        }
                                    });
                                    mediaPlayer.start();
                                }
                            }
                        }
                        // Sends the service the stop action, then posts the capture after the
                        // configured delay plus 600 ms; for example, a delay of 1000 gives 1600
                        // ms.
                        Intent intent = new Intent(context, AssistiveTouchService.class);
                        intent.setAction("com.leon.assistivetouch.assistive_stop_action");
                        context.startService(intent);
                        ScreenshotHandler screenshotHandler = new ScreenshotHandler(context);
                        long screenshotDelay = AppSettings.getScreenshotDelay(context);
                        screenshotHandler.postDelayed(new HandlerPoster(screenshotHandler), screenshotDelay + 600);
                    } else if (keyId == 2) { // 内存清理
                        long availMemory = MemoryCleanUtils.getAvailMemory(context);
                        // Measures free memory first and hands it to the cleaning job run by the
                        // application.
                        AssistiveTouchApplication.executeJob(new MemoryCleanTask(context, availMemory));
                    }
                    break;
                }
                /** 系统按钮 */
                case 3:
                    // Unlike type 2, a parse failure here is not caught.
                    int keyId = Integer.parseInt(item.data);
                    if (keyId == -2) {
                        hidePanel();
                        hide = false;
                    } else if (keyId == -3) {
                        SystemUtils.goHome(context);
                        hidePanel();
                        hide = false;
                    } else if (keyId == -4) {
                        // If performBack returns 0, the accessibility tips are shown. If it
                        // returns 1, hide is cleared so the panel stays. Any other value follows
                        // the normal hide rule.
                        int state = AssistiveTouchAccessibilityService.performBack();
                        if (state == 0) {
                            TipsDialogActivity.showTips(context, "com.leon.assistivetouch.main.SHOW_ACCESSIBILITY_DIALOG");
                        } else if (state == 1) {
                            hide = false;
                        }
                    } else if (keyId == -5) {
                        boolean adminActive = DeviceAdminLockReceiver.isAdminActive(context);
                        if (!adminActive) {
                            TipsDialogActivity.showTips(context, "com.leon.assistivetouch.main.REQUEST_DEVICE_LOCK_ADMIN");
                        } else {
                            DeviceAdminLockReceiver.lockScreen(context);
                        }
                    } else {
                        if (keyId == -1) {
                            // 通过反射调用状态栏服务切换最近任务
                            try {
                                // Gets the statusbar binder from ServiceManager, wraps it through
                                // the first nested class of IStatusBarService, and calls
                                // toggleRecentApps. Any failure is only logged.
                                Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
                                Method getService = serviceManagerClass.getMethod("getService", String.class);
                                IBinder statusbarBinder = (IBinder) getService.invoke(serviceManagerClass, "statusbar");
                                Class<?> statusBarClass = Class.forName("com.android.internal.statusbar.IStatusBarService");
                                Class<?> statusBarDescriptor = statusBarClass.getClasses()[0];
                                Method asInterface = statusBarDescriptor.getMethod("asInterface", IBinder.class);
                                Object iStatusbarService = asInterface.invoke(null, statusbarBinder);
                                Method toggleRecentApps = statusBarDescriptor.getMethod("toggleRecentApps");
                                toggleRecentApps.invoke(iStatusbarService);
                            } catch (Exception e) {
                                Logger.log("切换任务");
                            }
                        } else {
                            // Other ids are sent as key codes. When sending fails, back and power
                            // fall back the same way as in PanelItemHandler.
                            boolean sent = keyDispatcher.sendKeyCode(keyId);
                            if (!sent) {
                                if (keyId == KeyEvent.KEYCODE_BACK) {
                                    int accessibility = AssistiveTouchAccessibilityService.performBack();
                                    if (accessibility == 0) {
                                        TipsDialogActivity.showTips(context, "com.leon.assistivetouch.main.SHOW_ACCESSIBILITY_DIALOG");
                                    }
                                } else if (keyId == KeyEvent.KEYCODE_POWER) {
                                    boolean deviceAdmin = DeviceAdminLockReceiver.isAdminActive(context);
                                    if (!deviceAdmin) {
                                        TipsDialogActivity.showTips(context, "com.leon.assistivetouch.main.REQUEST_DEVICE_LOCK_ADMIN");
                                    } else {
                                        DeviceAdminLockReceiver.lockScreen(context);
                                    }
                                }
                            }
                            // Home always hides the panel here, and opens the home screen directly
                            // if the send failed.
                            if (keyId == KeyEvent.KEYCODE_HOME) {
                                if (!sent) {
                                    SystemUtils.goHome(context);
                                }
                                hidePanel();
                                hide = false;
                            }
                        }
                    }
                    break;
                case 4:
                    showPanel();
                    break;
                case 5:
                    // Hides the dot window, then asks the service to hide the touch.
                    dotWindow.hide();
                    AssistiveTouchService.hideTouch(context);
                    break;
            }
            /** 操作做完以后是否隐藏面板 */
            if (fromPanel && hide && hideAfterAction) {
                hidePanel();
            }
        }
    }
}
