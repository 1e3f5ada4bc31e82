/** Stand-in for XUI's XUILinearLayout (the library is not served): a LinearLayout that draws a border (1dp, transparent until a colour is set) over its children. */
package com.xuexiang.xui.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XUILinearLayout extends LinearLayout {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth;

    /**
     * Reads no XUI attributes from attrs, such as a radius, shadow or border colour, unlike XUI,
     * which applies those set in XML.
     */
    public XUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderWidth = (int) getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        mBorderWidth = width;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mBorderWidth > 0) {
            float half = mBorderWidth / 2f;
            mBorderPaint.setStrokeWidth(mBorderWidth);
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorderPaint);
        }
    }
}
