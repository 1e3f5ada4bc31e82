/** Stand-in for XUI's MultiLineEditText (the library is not served): a frame holding one multi-line EditText (id mlet_input, hint from android:hint). */
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brilevia.study.R;

public class MultiLineEditText extends FrameLayout {

    private final EditText mEditText;

    public MultiLineEditText(Context context, AttributeSet attrs) {
        // This stub has no character counter or length limit, unlike XUI's, which counts the text.
        super(context, attrs);
        mEditText = new EditText(context);
        // The callers look the field up by this id.
        mEditText.setId(R.id.mlet_input);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        mEditText.setMinLines(3);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        mEditText.setHint(a.getText(0));
        a.recycle();
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getContentText() {
        return mEditText.getText().toString();
    }
}
