/*
 * Lets the user drag a preview of the floating touch panel to choose where it sits, with a
 * separate spot for portrait and for landscape. The two spots are loaded from AppSettings as an
 * array of IntTriple (left margin, top margin, gravity). applyPanelPosition copies the triple for
 * the current orientation into the preview's layout params, and the touch and gesture listener
 * classes each receive this activity. onPause compares the array with the stored copy, logs an
 * analytics event per changed orientation, then saves the array and tells AssistiveTouchService to
 * reload.
 */
package com.leon.assistivetouch.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.model.IntTriple;
import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.view.TouchPanelLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PickUpPositionActivity extends BaseAdActivity {
	TouchPanelLayout touchPanel;

	private GestureDetector.SimpleOnGestureListener gestureListener = new
			PickUpPositionGestureListener(this);
	GestureDetector gestureDetector;

	float touchDownX;
	float touchDownY;

	/**
	 * Index 0 holds the portrait triple and index 1 the landscape one; the elements are edited in
	 * place and written back as a whole in onPause.
	 */
	private IntTriple[] positions;

	/**
	 * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, such as a service, because
	 * Android requires it when there is no calling task.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, PickUpPositionActivity.class);
		intent.setAction("com.leon.assistivetouch.ACTION_PICKUP_PANEL_POSITION");
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The cast requires the panel's parent to be a FrameLayout; the margins count from the corner
	 * that the gravity picks.
	 */
	private void applyPanelPosition() {
		IntTriple position = getCurrentPosition();
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
				touchPanel.getLayoutParams();
		layoutParams.leftMargin = position.first;
		layoutParams.topMargin = position.second;
		layoutParams.gravity = position.third;
		touchPanel.setLayoutParams(layoutParams);
	}

	/**
	 * Returns the array element itself, not a copy, so a caller that edits it changes what onPause
	 * saves.
	 */
	final IntTriple getCurrentPosition() {
		return isPortrait() ? positions[0] : positions[1];
	}

	private boolean isPortrait() {
		return getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * In landscape, the first back press only rotates to portrait; a second press leaves.
	 */
	@Override
	public void onBackPressed() {
		if (!isPortrait()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Reached instead of a restart only when the activity handles orientation changes itself; it
	 * re-places the panel using the other orientation's triple.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyPanelPosition();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pickup_position);

		setupActionBar();

		// The position title is set only when the activity was opened through start(), which sets
		// this action.
		if ("com.leon.assistivetouch.ACTION_PICKUP_PANEL_POSITION".equals(getIntent()
				.getAction())) {
			setTitle(R.string.setting_touch_panel_position);
		}

		gestureDetector = new GestureDetector(this, gestureListener);

		int panelSize = AppSettings.getPanelSize(this);
		// Nine placeholder tools (type 0, no data) fill the panel so the preview has the size of a
		// full panel.
		List<ToolItem> toolList = new ArrayList<>();
		for (int i = 0; i < 9; i++) {
			toolList.add(ToolItem.create(this, 0, null));
		}
		// Positions must be loaded before applyPanelPosition runs below, since it reads them.
		positions = AppSettings.getTouchPanelPosition(this);
		touchPanel = (TouchPanelLayout) findViewById(R.id.touch_panel_layout);
		touchPanel.setLayoutSize(panelSize);
		touchPanel.setKeyItemList(toolList);
		touchPanel.setOnTouchListener(new PickUpPositionTouchListener(this));
		applyPanelPosition();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The first item is labelled with the orientation it switches to, not the current one.
		MenuItem item1 = menu.add(Menu.NONE, 100, 100, isPortrait() ?
				getString(R.string.setting_touch_panel_position_orientation_landscape) :
				getString(R.string.setting_touch_panel_position_orientation_porirait));
		MenuItemCompat.setShowAsAction(item1, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		MenuItem item2 = menu.add(Menu.NONE, 101, 101, R.string
				.setting_touch_panel_position_reset);
		MenuItemCompat.setShowAsAction(item2, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;
		if (item.getItemId() == 100) { // swap portrait and landscape
			if (isPortrait()) {
				item.setTitle(R.string.setting_touch_panel_position_orientation_porirait);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				item.setTitle(R.string.setting_touch_panel_position_orientation_landscape);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			returnValue = true;
		} else if (item.getItemId() == 101) { // reset position
			// Reset changes both the view and the live triple, so the panel moves at once and the
			// change is saved on pause; only the current orientation is reset.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
					touchPanel.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.gravity = Gravity.CENTER;
			touchPanel.setLayoutParams(layoutParams);
			IntTriple position = getCurrentPosition();
			position.first = 0;
			position.second = 0;
			position.third = Gravity.CENTER;
			returnValue = true;
		} else {
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Width and height are normalized to portrait. In landscape widthPixels is the long side,
		// so for example 1920x1080 is swapped to screenWidth 1080, screenHeight 1920.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int screenWidth;
		int screenHeight;
		if (isPortrait()) {
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
		} else {
			screenWidth = displayMetrics.heightPixels;
			screenHeight = displayMetrics.widthPixels;
		}
		// The stored copy is read again so only real changes are logged and saved.
		IntTriple[] oldPositions = AppSettings.getTouchPanelPosition(this);
		boolean positionChanged = false;
		IntTriple oldPortraitPos = oldPositions[0];
		IntTriple newPortraitPos = positions[0];
		IntTriple oldLandscapePos = oldPositions[1];
		IntTriple newLandscapePos = positions[1];
		// Names follow the cell order i = row * 3 + col, top-left to bottom-right.
		String[] segmentNames = new String[] {
				"top_left", "top_center", "top_right",
				"left", "center", "right",
				"bottom_left", "bottom_center", "bottom_right"
		};
		if (!oldPortraitPos.equals(newPortraitPos)) {
			positionChanged = true;
			if (newPortraitPos.third == Gravity.CENTER) {
				MobclickAgent.onEvent(this, "panel_position", "portrait_default_center");
			} else {
				// The screen is split into thirds and the panel's center picks the cell. Example:
				// width 1080 gives cells 360 wide; first = 400 with panel width 120 gives centerX
				// 460, so col 1. Rect.contains excludes right and bottom edges, so a center in the
				// leftover pixels of an uneven split logs nothing.
				int segmentWidth = screenWidth / 3;
				int segmentHeight = screenHeight / 3;
				for (int i = 0; i < 9; i++) {
					int row = i / 3;
					int col = i % 3;
					int left = col * segmentWidth;
					int top = row * segmentHeight;
					int right = left + segmentWidth;
					int bottom = top + segmentHeight;
					int panelCenterX = newPortraitPos.first + touchPanel.getWidth() /
							2;
					int panelCenterY = newPortraitPos.second + touchPanel.getHeight() /
							2;
					Rect segment = new Rect(left, top, right, bottom);
					if (segment.contains(panelCenterX, panelCenterY)) {
						MobclickAgent.onEvent(this, "panel_position", "portrait_" +
								segmentNames[i]);
						break;
					}
				}
			}
		}
		if (!oldLandscapePos.equals(newLandscapePos)) {
			positionChanged = true;
			if (newLandscapePos.third == Gravity.CENTER) {
				MobclickAgent.onEvent(this, "panel_position", "landscape_default_center");
			} else {
				// The landscape grid swaps the normalized sizes back, so segmentWidth is a third
				// of the long side.
				int segmentWidth = screenHeight / 3;
				int segmentHeight = screenWidth / 3;
				for (int i = 0; i < 9; i++) {
					int row = i / 3;
					int col = i % 3;
					int left = col * segmentWidth;
					int top = row * segmentHeight;
					int right = left + segmentWidth;
					int bottom = top + segmentHeight;
					int panelCenterX = newLandscapePos.first + touchPanel.getWidth() /
							2;
					int panelCenterY = newLandscapePos.second + touchPanel.getHeight() /
							2;
					Rect segment = new Rect(left, top, right, bottom);
					if (segment.contains(panelCenterX, panelCenterY)) {
						MobclickAgent.onEvent(this, "panel_position", "landscape_" +
								segmentNames[i]);
						break;
					}
				}
			}
		}
		// Saving happens only if an orientation changed; the service reload is what moves the live
		// panel.
		if (positionChanged) {
			AppSettings.setTouchPanelPosition(this, positions);
			AssistiveTouchService.reloadSettings(this);
		}
	}
}
