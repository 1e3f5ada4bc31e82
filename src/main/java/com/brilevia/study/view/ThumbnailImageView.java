/*
 * Image view that darkens its background while pressed and turns a release inside its bounds into
 * a click, at most one per debounce window. onTouchEvent does all the work: ACTION_DOWN sets the
 * filter, ACTION_UP tests the release point and lastClickTime, then falls through to ACTION_CANCEL
 * to clear the filter.
 */
package com.brilevia.study.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 缩略图
 * 按下变暗，点击带防抖动
 */
public class ThumbnailImageView extends AppCompatImageView {
    /**
     * Compared with <=, so a release exactly 1000 ms after the last accepted click is still
     * rejected.
     */
    private long debounceTime = 1000;//防抖动时间间隔
    private long lastClickTime = 0;//防抖动时间 上次运行时间
    /**
     * When false, every touch is consumed with no filter and no click.
     */
    private boolean isRun = true;

    public ThumbnailImageView(Context context) {
        super(context);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRun(boolean run) {
        isRun = run;
    }

    // 获取按钮自身坐标系下的矩形
    private void getRectInScreen(Rect rectInScreen) {
        int left;
        int top;
        int width = getWidth();
        int height = getHeight();
        left = 0;
        top = 0;
        rectInScreen.left = left;
        rectInScreen.top = top;
        rectInScreen.right = rectInScreen.left + width;
        rectInScreen.bottom = rectInScreen.top + height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isRun) return true;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setFilter();
                break;
            case MotionEvent.ACTION_UP:

                Rect rectInScreen = new Rect();
                getRectInScreen(rectInScreen);
                // 松手位置在控件内才触发点击
                if (rectInScreen.contains((int) event.getX(), (int) event.getY())) {
                    // Example: accepted click at 5000 ms, release at 5800 gives 800 and only a
                    // toast; release at 6001 gives 1001 and clicks. Rejected releases leave
                    // lastClickTime unchanged.
                    if (System.currentTimeMillis() - lastClickTime <= debounceTime) {
                        mToast.makeText("请勿重复点击");
                    } else {
                        getRectInScreen(rectInScreen);
                        performClick();

                        lastClickTime = System.currentTimeMillis(); //添加当前运行时间为上次运行时间
                    }
                }

                // 继续执行，清除过滤
            case MotionEvent.ACTION_CANCEL:
                removeFilter();
                break;
            default:
                break;
        }

        return true;
    }

    //设置灰色过滤
    private void setFilter() {
        Drawable drawable = getBackground();
        if (drawable != null) {
            // Multiplies each background colour channel by 0x88/0xFF, about 53%; the image itself
            // is not filtered.
            drawable.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
        }
    }

    //清除灰色过滤
    private void removeFilter() {
        Drawable drawable = getBackground();
        if (drawable != null) {
            drawable.clearColorFilter();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
