/*
 * Dialog built on the shared dialog layout, with a title, a central frame and cancel and affirm
 * buttons. Callers obtain it through create, which fills the frame either from a layout id or from
 * a text string. create returns the dialog so setters can be chained before show. The title and
 * button views are looked up on first use and cached in fields. Each dialog uses the activity that
 * AppManager reports as current when create runs.
 */
package com.brilevia.study.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevia.study.R;
import com.brilevia.study.utils.AppManager;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;

//覆写了Dialog对其中按钮布局进行了统一的封装，仅允许对内容区域进行自定义。
public class MyDialog extends Dialog {
    private WindowManager.LayoutParams params;
    private View rootView;
    /**
     * mainView is set only by setView, and setContent needs it, so setView must run first; create
     * calls setView on both of its paths.
     */
    private FrameLayout mainView;
    private TextView tvTitle;
    private ShadowButton btCancel, btAffirm;

    //通过create方法创建实例
    protected MyDialog(Context context) {
        super(context);
        setCancelable(true);
        rootView = View.inflate(getContext(), R.layout.dialog, null);
        setContentView(rootView);
    }

    //向中间布局中添加一个view，如果view为null则不添加
    public void setView(View view) {
        // Caching the frame here is why create still calls setView(null) on the text path before
        // calling setContent.
        mainView = findViewById(R.id.frame);
        if (view != null) {
            mainView.addView(view);
        }
    }

    //设置标题，标题为null时隐藏
    public MyDialog setTitle(String title) {
        if (tvTitle == null) {
            tvTitle = findViewById(R.id.tvTitle);
        }
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        return this;
    }

    //设置取消按钮文字，点击后关闭对话框
    public MyDialog setCancel(String cancel) {
        if (btCancel == null) {
            btCancel = findViewById(R.id.btCancel);
        }
        btCancel.setText(cancel);
        // Each call replaces the earlier listener; the cancel button only dismisses the dialog.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    //设置确定按钮文字及点击事件
    public MyDialog setAffirm(String affirm, MyDialog.OnClickListener onClickListener) {
        if (btAffirm == null) {
            btAffirm = findViewById(R.id.btAffirm);
        }
        btAffirm.setText(affirm);
        btAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The affirm button does not dismiss the dialog by itself, so the callback has to
                // call dismiss, as AppUpdateWindow and LoginDialog do.
                onClickListener.onClick(MyDialog.this);
            }
        });
        return this;
    }

    //设置确定按钮点击事件
    public MyDialog setAffirm(MyDialog.OnClickListener onClickListener) {
        return setAffirm("确认", onClickListener);
    }

    /**
     * Removes whatever the frame held, including an inflated custom layout, and puts a centred
     * 12sp text in its place.
     */
    public MyDialog setContent(String content) {
        TextView tv = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tv.setLayoutParams(params);
        tv.setTextSize(12);
        tv.setText(content);
        mainView.removeAllViews();
        mainView.addView(tv);
        return this;
    }

    public static MyDialog create(int contentLayoutId) {
        // With no strings, no title or content is set and the cancel button reads "取消".
        return create(contentLayoutId, new String[0]);
    }

    //快速创建对话框，strings依次为标题、内容、取消按钮文字
    public static MyDialog create(int contentLayoutId, String... strings) {
        // Both the dialog and any inflated content layout use the activity that AppManager reports
        // as current.
        MyDialog dialog = new MyDialog(AppManager.getAppManager().currentActivity());
        // With a layout id other than -1, strings[1] is ignored. For example, create(-1, "登录提示",
        // msg) has two strings, so it sets msg as the content, sets the title, and falls back to
        // "取消" for cancel.
        if (contentLayoutId != -1) {
            dialog.setView(View.inflate(AppManager.getAppManager().currentActivity(), contentLayoutId, null));
        } else {
            dialog.setView(null);
            if (strings.length > 1) {
                dialog.setContent(strings[1]);
            }

        }
        if (strings.length > 0) {
            dialog.setTitle(strings[0]);
        }
        if (strings.length >= 3) {
            dialog.setCancel(strings[2]);
        } else {
            dialog.setCancel("取消");
        }
        return dialog;
    }

    public MyDialog setOnClickListener(int id, final OnClickListener onClickListener) {
        View view = findViewById(id);
        // An id that is not found in the dialog's content view is silently skipped.
        if (view != null)
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(MyDialog.this);
                }
            });
        return this;
    }

    /**
     * The callback receives the dialog itself, so it can dismiss it or reach its views.
     */
    public interface OnClickListener {
        void onClick(MyDialog myDialog);
    }
}
