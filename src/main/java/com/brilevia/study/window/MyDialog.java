/*
 * Dialog built on R.layout.dialog, with a title, a content frame, and cancel and affirm buttons.
 * It is usually made through create and then configured with chained setters, each of which
 * returns the dialog. create attaches the dialog to the current activity, puts either an inflated
 * layout or a plain-text message into the frame, and maps its string arguments to title, message
 * and cancel label. The buttons and the title view are looked up on first use and then cached.
 */
package com.brilevia.study.window;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilevia.study.R;
import com.brilevia.study.utils.AppManager;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;

public class MyDialog extends Dialog {
    private View rootView;
    private ShadowButton btAffirm, btCancel;
    private TextView tvTitle;
    private WindowManager.LayoutParams params;
    private FrameLayout mainView;

    protected MyDialog(Context context) {
        super(context);
        setCancelable(true);
        rootView = View.inflate(getContext(), R.layout.dialog, null);
        setContentView(rootView);
    }

    /**
     * Must run before setContent, which uses mainView; create always calls it, passing null when
     * only text follows.
     */
    public void setView(View view) {
        mainView = findViewById(R.id.frame);
        if (view != null) {
            mainView.addView(view);
        }
    }

    public MyDialog setTitle(String title) {
        if (tvTitle == null) {
            tvTitle = findViewById(R.id.tvTitle);
        }
        // A null title hides the title view; any other value is shown as given.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        return this;
    }

    public MyDialog setCancel(String name) {
        if (btCancel == null) {
            btCancel = findViewById(R.id.btCancel);
        }
        btCancel.setText(name);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialog.this.dismiss();
            }
        });
        return this;
    }

    /**
     * Unlike the one-argument form, this does not dismiss the dialog: the listener decides, and a
     * null listener leaves the button doing nothing.
     */
    public MyDialog setCancel(String name, OnClickListener onClickListener) {
        if (btCancel == null) {
            btCancel = findViewById(R.id.btCancel);
        }
        btCancel.setText(name);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(MyDialog.this);
                }
            }
        });
        return this;
    }

    /**
     * The dialog stays open after the listener runs unless the listener dismisses it.
     */
    public MyDialog setAffirm(String name, OnClickListener onClickListener) {
        if (btAffirm == null) {
            btAffirm = findViewById(R.id.btAffirm);
        }
        btAffirm.setText(name);
        btAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(MyDialog.this);
            }
        });
        return this;
    }

    public MyDialog setAffirm(OnClickListener onClickListener) {
        return setAffirm("确认", onClickListener);
    }

    public MyDialog setContent(String content) {
        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        textView.setTextSize(12);
        textView.setText(content);

        // Anything already in the frame, such as an inflated layout, is replaced by the text.
        mainView.removeAllViews();
        mainView.addView(textView);
        return this;
    }

    public static MyDialog create(int layoutId) {
        return create(layoutId, new String[0]);
    }

    /**
     * args[0] is the title, args[1] the message (used only when layoutId is -1) and args[2] the
     * cancel label, which defaults to 取消. Example: create(-1, "T", "M") shows title T, message M
     * and the default cancel label, while create(layoutId) leaves the layout's own title text.
     */
    public static MyDialog create(int layoutId, String... args) {
        MyDialog myDialog = new MyDialog(AppManager.getAppManager().currentActivity());
        if (layoutId != -1) {
            myDialog.setView(View.inflate(AppManager.getAppManager().currentActivity(), layoutId, null));
        } else {
            myDialog.setView(null);
            if (args.length > 1) {
                myDialog.setContent(args[1]);
            }
        }
        if (args.length > 0) {
            myDialog.setTitle(args[0]);
        }
        if (args.length >= 3) {
            myDialog.setCancel(args[2]);
        } else {
            myDialog.setCancel("取消");
        }
        return myDialog;
    }

    public MyDialog setOnClickListener(int viewId, OnClickListener onClickListener) {
        // An id that is not found in the dialog is ignored, and no listener is set.
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(MyDialog.this);
                }
            });
        }
        return this;
    }

    public interface OnClickListener {
        void onClick(MyDialog dialog);
    }
}
