/** Stand-in for XUI's ClearEditText (the library is not served): a plain EditText; the callers only read and watch its text. */
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ClearEditText extends EditText {

    /**
     * This stub has no clear icon, unlike XUI's, which shows one that empties the field.
     */
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
