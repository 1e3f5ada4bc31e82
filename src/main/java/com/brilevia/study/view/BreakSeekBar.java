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
        float x = event.getX();
        // Only touches whose x lies within the thumb's horizontal bounds reach the seek bar; all
        // others return false and are ignored.
        if (x >= getThumb().getBounds().left && x <= getThumb().getBounds().right) {
            int distance=getWidth();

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
