/** Stand-in for XUI's PasswordEditText (the library is not served): an EditText that hides what is typed. */
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasswordEditText extends EditText {

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub always hides the text, unlike XUI's, which adds an icon that shows it.
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
