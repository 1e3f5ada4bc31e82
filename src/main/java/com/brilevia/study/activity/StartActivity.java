/*
 * Launch screen that gates entry on acceptance of the user agreement and privacy policy, stored as
 * a boolean under IS_AFFIRM_TREATY in Sp. Without acceptance it shows a dialog whose text carries
 * two clickable links. Each link asks TreatyPresenter for a document, and the presenter answers
 * through loadUserAgreement, loadPrivacy or loadError. Committing with the box ticked saves
 * acceptance and calls skip; cancel closes the screen. With prior acceptance, skip runs after 2000
 * ms on handler, and destroy clears that pending call.
 */
package com.brilevia.study.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.mvp.p.TreatyPresenter;
import com.brilevia.study.mvp.v.TreatyView;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.Sp;
import com.brilevia.study.view.RadioImage;
import com.brilevia.study.view.mToast;

/**
 * 启动页
 **/
public class StartActivity extends BaseActivity<TreatyPresenter> implements TreatyView {

    public static final String IS_FIRST = "first";
    public static final String IS_AFFIRM_TREATY = "IS_AFFIRM_TREATY";

    @Override
    public void updateData() {

    }

    @Override
    public void bindView() {
        //判断用户是否已经隐私政策
        if (!Sp.getSp().getBoolean(IS_AFFIRM_TREATY, false)) {
            //弹框提出协议
            View dialogView = View.inflate(this, R.layout.dialog_treaty, null);
            // Not cancelable, so back or an outside tap cannot dismiss it; only the two buttons
            // leave.
            dialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setView(dialogView)
                    .create();
            TextView tvContent = dialogView.findViewById(R.id.tvContent);
            RadioImage radioButton = dialogView.findViewById(R.id.radio);
            dialogView.findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialogView.findViewById(R.id.btCommit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (radioButton.isChecked) {
                        // commit writes synchronously, so acceptance is stored before skip leaves
                        // this screen.
                        Sp.getSp().edit().putBoolean(IS_AFFIRM_TREATY, true).commit();
                        dialog.dismiss();
                        skip();
                    } else {
                        mToast.makeText("请选择勾选用户协议和隐私策略");
                    }
                }
            });
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            // Each title is six characters, brackets included, so the span covers exactly the
            // title. text must contain both titles, or indexOf gives -1 and setSpan rejects the
            // negative start.
            int agreementIndex = text.indexOf("《用户协议》");
            style.setSpan(new ForegroundColorSpan(getColor(R.color.mainColor)), agreementIndex, agreementIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    p.loadUserAgreement();
                }
            }, agreementIndex, agreementIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int privacyIndex = text.indexOf("《隐私政策》");
            style.setSpan(new ForegroundColorSpan(getColor(R.color.mainColor)), privacyIndex, privacyIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    p.loadPrivacy();
                }
            }, privacyIndex, privacyIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
            // only show colour.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(style);
            dialog.show();
        } else {
            //延迟两秒跳转
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    skip();
                }
            }, 2000);
        }
    }

    /**
     * 跳转页面
     */
    public void skip() {
        // A logged-in user goes to MainActivity, anyone else to the login screen.
        if (User.isLogin()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            AppManager.getAppManager().start(LoginActivity.class);
        }
        // Finishing keeps back navigation from returning to the launch screen.
        finish();
    }

    private AlertDialog dialog;
    private String text = "感谢您使用示例应用!为了帮助您安全使用产品的服务,在您同意并授权的基础上,我们可能会收集您的部分信息,请怎再使用前务必仔细阅读并透彻理解" +
            "―下条款:《用户协议》和《隐私政策》";

    @Override
    public void destroy() {
        super.destroy();
        if (dialog != null) if (dialog.isShowing()) dialog.dismiss();
        // A null token removes every pending callback and message, including the delayed skip.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * handleMessage does nothing beyond the base class; the handler is used only for posted
     * runnables.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    public void loadUserAgreement(String url) {
        // Called by the presenter with the agreement URL; the final argument is passed to
        // WebActivity as false.
        WebActivity.start(url, "用户协议", false);
    }

    @Override
    public void loadError(String msg) {
        mToast.makeText(msg);
    }

    @Override
    public void loadPrivacy(String url) {
        WebActivity.start(url, "隐私政策", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }
}
