package com.brilevia.study.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevia.study.R;
import com.brilevia.study.utils.MyApp;
import com.brilevia.study.utils.Phone;

/**
 * 程序 ToSat提示
 */
public class mToast {

    /**
     * 即时运行
     */
    public static void makeText(String str) {
        Context context = MyApp.getInstance();
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 即时运行
     */
    public static void blackMakeText(String str, View view) {
        Context context = MyApp.getInstance();
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        // Relies on the default toast view being a ViewGroup whose first child is the message
        // TextView; from Android 11 a text toast has no view and is shown by the system unstyled.
        ViewGroup toastView = (ViewGroup) toast.getView();
        if (toastView == null) {
            toast.show();
            return;
        }
        TextView message = (TextView) toastView.getChildAt(0);
        message.setTextSize(14);
        // y centres a 38dp toast on the given view: for a 100px-high view at top 200 with toastHeight = 38,
        // y = (100-38)/2 + 200 = 231.
        int toastHeight = Phone.dp2px(38);
        int y = view.getHeight();
        y = (y - toastHeight) / 2;
        y += view.getTop();
        toastView.setBackgroundResource(R.drawable.bj_toast);
        toastView.setPadding(Phone.dp2px(16), Phone.dp2px(12), Phone.dp2px(12), Phone.dp2px(16));
        // With only horizontal gravity, the y offset is measured from the default vertical
        // position.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, y);
        toast.show();
    }
}
