/*
 * Two helpers. One reads the platform's config_showNavigationBar resource; the other keeps a
 * view's height equal to the bottom of the window's visible frame whenever a layout pass changes
 * it.
 */
package com.brilevia.study.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the content above a software navigation bar.
 */
public class AndroidWorkaround {

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // Returns false when the platform defines no such resource, since getIdentifier then gives
        // 0.
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Sizes the content to the visible frame each time the layout changes.
     */
    public static void assistActivity(final View content) {
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The last height applied. It starts at 0, so the first layout with a positive frame
            // bottom always sets the height.
            private int usableHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                int height = r.bottom;
                // Skipping an unchanged height avoids requesting a layout that changes nothing,
                // and a bottom of zero or less is ignored.
                if (height != usableHeight && height > 0) {
                    ViewGroup.LayoutParams params = content.getLayoutParams();
                    params.height = height;
                    content.requestLayout();
                    usableHeight = height;
                }
            }
        });
    }
}
