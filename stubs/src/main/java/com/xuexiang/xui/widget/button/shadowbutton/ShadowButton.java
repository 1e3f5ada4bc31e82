/** Stand-in for XUI's ShadowButton (the library is not served): a centred text button on a rounded colour; setUnpressedColor changes that colour. */
package com.xuexiang.xui.widget.button.shadowbutton;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ShadowButton extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public ShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        mBackground.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        // A plain colour from android:background becomes the button's colour; a drawable is kept.
        Drawable background = getBackground();
        if (background == null || background instanceof ColorDrawable) {
            if (background != null) {
                mBackground.setColor(((ColorDrawable) background).getColor());
            }
            setBackground(mBackground);
        }
    }

    public void setUnpressedColor(int color) {
        mBackground.setColor(color);
        setBackground(mBackground);
    }
}
