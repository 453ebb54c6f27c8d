/*
 * Robolectric tests of the screenshot viewer, which takes an image path from the "image_path"
 * extra. Without the extra, or when the file does not exist, it finishes at once. With a real PNG
 * it shows the picture and its path and offers sharing from menu item 100. Its delete button
 * removes both the file and its MediaStore entry before closing the screen.
 */
package com.leon.assistivetouch.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.Menu;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ShareActionProvider;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreenCapActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private ScreenCapActivity start(String path) {
        Intent intent = new Intent(app, ScreenCapActivity.class).putExtra("image_path", path);
        return Robolectric.buildActivity(ScreenCapActivity.class, intent).setup().get();
    }

    @Test
    public void missingPathOrFileClosesTheScreen() {
        // Both a start with no extra and a path to a file that was never written end in finishing.
        assertTrue(Robolectric.buildActivity(ScreenCapActivity.class).setup().get().isFinishing());
        assertTrue(start(new File(app.getCacheDir(), "none.png").getPath()).isFinishing());
    }

    @Test
    public void showsPictureAndPathSharesAndDeletes() throws Exception {
        File file = new File(app.getCacheDir(), "cap.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 10 by 10 PNG is written so that the viewer has a real file to decode.
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScreenCapActivity activity = start(file.getPath());
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.screencap_save_path, file.getPath()),
                ((TextView) activity.findViewById(R.id.image_path_textview)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.image_view)).getDrawable());
        // A bare MenuBuilder lets the test read the share item without an action bar.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(MenuItemCompat.getActionProvider(menu.findItem(100)) instanceof ShareActionProvider);

        activity.findViewById(R.id.image_delete_button).performClick();
        assertFalse(file.exists());
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The delete runs against external images, with the file's absolute path as the first
        // selection argument.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getDeleteStatements().get(0).getUri());
        assertEquals(file.getAbsolutePath(), resolver.getDeleteStatements().get(0).getSelectionArgs()[0]);
        assertTrue(activity.isFinishing());
    }
}
