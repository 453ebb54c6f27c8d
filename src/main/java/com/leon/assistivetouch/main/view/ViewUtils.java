/*
 * Invalidates a rectangle in every View ancestor of a view, moving it into each ancestor's
 * coordinates in turn. The rectangle passed in is changed in place.
 */
package com.leon.assistivetouch.main.view;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.leon.assistivetouch.main.misc.ImageUtils;

public final class ViewUtils {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void invalidateParents(View view, RectF rect) {
        // The walk stops at the first parent that is not a View, such as a window's root, so only
        // View ancestors are invalidated.
        while (view.getParent() != null && view.getParent() instanceof View) {
            view = (View) view.getParent();

            view.invalidate((int) Math.floor(rect.left),
                    (int) Math.floor(rect.top),
                    (int) Math.ceil(rect.right),
                    (int) Math.ceil(rect.bottom));

            // rect is in view's coordinates; its transform and position take it into the next
            // parent's.
            if (ImageUtils.isApi11()) {
                view.getMatrix().mapRect(rect);
            }
            rect.offset(view.getLeft(), view.getTop());
        }
    }

}
