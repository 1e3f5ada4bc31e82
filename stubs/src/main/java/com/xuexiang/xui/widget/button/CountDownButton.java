/** Stand-in for XUI's CountDownButton (the library is not served): a text button that counts 60 seconds down ("59s"...) once started, then shows its text again. */
package com.xuexiang.xui.widget.button;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CountDownButton extends TextView {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private CountDownTimer mTimer;
    private CharSequence mNormalText;
    private boolean mEnableCountDown = true;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    /**
     * While false, startCountDown does nothing; the button itself stays clickable.
     */
    public void setEnableCountDown(boolean enableCountDown) {
        mEnableCountDown = enableCountDown;
    }

    /**
     * Disables the button and shows the seconds left, once a second; at the end the text it had
     * before comes back and it is enabled again.
     */
    public void startCountDown() {
        if (!mEnableCountDown || mTimer != null) {
            return;
        }
        mNormalText = getText();
        setEnabled(false);
        setText(COUNT_DOWN_MILLIS / 1000 + "s");
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                cancelCountDown();
            }
        }.start();
    }

    private void cancelCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            setText(mNormalText);
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelCountDown();
        super.onDetachedFromWindow();
    }
}
