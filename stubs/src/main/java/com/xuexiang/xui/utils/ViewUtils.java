/** Stand-in for XUI's ViewUtils (the library is not served): the view's rectangle on the screen. */
package com.xuexiang.xui.utils;

import android.graphics.Rect;
import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static Rect calculateViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
