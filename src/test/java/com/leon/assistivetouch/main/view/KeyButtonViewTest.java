/*
 * Robolectric tests, with native graphics so pixels are really drawn, of the glow button view.
 * glowButton builds a button with a glowBackground attribute and a red icon, then measures it at
 * exactly 20 by 20 px; each test lays the button out itself. One test draws the button into a
 * bitmap and checks the centre pixel. The other nests the button in two frame layouts and records
 * what reaches the outer layout's invalidate when the glow scale changes.
 */
package com.leon.assistivetouch.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.leon.assistivetouch.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyButtonViewTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private KeyButtonView glowButton() {
		KeyButtonView button = new KeyButtonView(app, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.glowBackground, "@drawable/pickup_icon_bg").build());
		button.setImageDrawable(new ColorDrawable(Color.RED));
		button.setButtonSize(20);
		button.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
		return button;
	}

	@Test
	public void iconRestsAtTheDrawingAlphaOfAGlowButton() {
		KeyButtonView button = glowButton();
		button.layout(0, 0, 20, 20);
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(bitmap));
		int pixel = bitmap.getPixel(10, 10);
		// Only the RGB bits are compared, so the icon must show as pure red. The alpha is checked
		// on the next line, where 153 is 0.6 × 255 and a difference of up to 2 is accepted.
		assertEquals(Color.RED & 0xffffff, pixel & 0xffffff);
		// 0.6 of full opacity, the resting drawing alpha.
		assertTrue(Math.abs(Color.alpha(pixel) - 153) <= 2);
	}

	@Test
	public void glowSpillIsInvalidatedInEachParentsCoordinates() {
		final List<Rect> invalidated = new ArrayList<>();
		FrameLayout root = new FrameLayout(app) {
			// Records each rectangle instead of invalidating, so the test sees what reached the
			// top layout, in the top layout's own coordinates.
			@Override
			public void invalidate(int l, int t, int r, int b) {
				invalidated.add(new Rect(l, t, r, b));
			}
		};
		FrameLayout panel = new FrameLayout(app);
		KeyButtonView button = glowButton();
		root.addView(panel);
		panel.addView(button);
		panel.layout(100, 200, 300, 400);
		button.layout(10, 20, 30, 40);

		// At scale 1.8 the glow of a 20 px button spills 9 px on each side.
		button.setGlowScale(1.8f);
		// The button's 10,20 to 30,40 grows by 9 to 1,11 to 39,49 in the panel. The panel's
		// 100,200 offset then gives 101,211 to 139,249 in the root.
		assertTrue(invalidated.toString(), invalidated.contains(new Rect(101, 211, 139, 249)));
	}
}
