/** Stand-in for XUI's RoundButton (the library is not served): a centred text button whose colour has fully rounded ends. */
package com.xuexiang.xui.widget.button.roundbutton;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class RoundButton extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // A plain colour from android:background is drawn rounded; a drawable is kept as it is.
        Drawable background = getBackground();
        if (background == null || background instanceof ColorDrawable) {
            if (background != null) {
                mBackground.setColor(((ColorDrawable) background).getColor());
            }
            setBackground(mBackground);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBackground.setCornerRadius(h / 2f);
    }
}
