/** Stand-in for XUI's ButtonView (the library is not served): a centred text button on a rounded shape with settable fill and stroke. */
package com.xuexiang.xui.widget.button;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ButtonView extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        mBackground.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        if (getBackground() instanceof ColorDrawable) {
            mBackground.setColor(((ColorDrawable) getBackground()).getColor());
        }
        setBackground(mBackground);
    }

    public void setSolidColor(int color) {
        mBackground.setColor(color);
    }

    /**
     * Width first, then colour, as the callers pass them: (dp2px(1), mainColor) draws a 1dp
     * outline; (0, 0) removes it.
     */
    public void setStrokeColorAndWidth(int strokeWidth, int strokeColor) {
        mBackground.setStroke(strokeWidth, strokeColor);
    }
}
