/*
 * CountDownButton subclass with the three standard view constructors, so it can be created in code
 * or inflated from layout XML, with or without a default style.
 */
package com.brilevia.study.view;

import android.content.Context;
import android.util.AttributeSet;

import com.xuexiang.xui.widget.button.CountDownButton;

public class NewCountDownButton extends CountDownButton {

    private boolean isRun=false;
    public NewCountDownButton(Context context) {
        super(context);
    }

    public NewCountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewCountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
