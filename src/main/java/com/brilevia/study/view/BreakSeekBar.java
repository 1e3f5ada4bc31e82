package com.brilevia.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Drags only start from the thumb itself, so a tap elsewhere on the track never jumps the
 * progress.
 */
public class BreakSeekBar extends AppCompatSeekBar {

    public BreakSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The thumb's bounds are drawn shifted by the left padding less the thumb offset.
        float x = event.getX() - getPaddingLeft() + getThumbOffset();
        // Only a down whose x lies within the thumb's horizontal bounds starts a drag; the other
        // downs return false and are ignored, and the drag's later events all reach the seek bar.
        if (event.getAction() != MotionEvent.ACTION_DOWN || x >= getThumb().getBounds().left && x <= getThumb().getBounds().right) {
            return super.onTouchEvent(event);
        }
        return false;
    }
    public class Break<T>
    {
        private int index;
        private boolean isPass;
        public T data;
    }
    public interface OnBreakListener{
        void onBreak(Break Break);
    }
}
