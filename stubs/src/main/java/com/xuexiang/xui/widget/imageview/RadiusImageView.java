/** Stand-in for XUI's RadiusImageView (the library is not served): an ImageView; no caller sets a radius or circle, so it draws the image as it is. */
package com.xuexiang.xui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RadiusImageView extends ImageView {

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
