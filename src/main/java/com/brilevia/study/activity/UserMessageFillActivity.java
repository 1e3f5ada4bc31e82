/*
 * Collects a name, an identity number and, on the second layout, a phone number, then passes them
 * with the GOODS_SN extra to the presenter, which answers through commitSucceed or commitError.
 * The TYPE extra picks both the layout and which commit overload is called. start builds the
 * intent from AppManager's current activity, so callers need no Context.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.mvp.p.ContractPresenter;
import com.brilevia.study.mvp.v.ContractView;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.view.mToast;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;
import com.xuexiang.xui.widget.edittext.ClearEditText;

public class UserMessageFillActivity extends BaseActivity<ContractPresenter> implements ContractView {

    @BindView(R.id.etName)
    ClearEditText etName;
    @BindView(R.id.etCord)
    ClearEditText etCord;
    /**
     * Not bound by annotation; bindView looks it up by id, and commit reads it only when type is
     * not 1.
     */
    ClearEditText etPhone;
    @BindView(R.id.radio)
    RadioButton radio;
    @BindView(R.id.btCommit)
    ShadowButton btCommit;

    private String sn;
    private int type;

    @Override
    public void bindView() {
        sn = getIntent().getStringExtra(GOODS_SN);
        etPhone = findViewById(R.id.etPhone);
    }

    @Override
    public int getLayoutId() {
        // BaseActivity.onCreate calls this before bindView, so type is set here as a side effect;
        // a missing extra counts as 1, and TYPE 2 gives dialog_message_input2.
        return (type = getIntent().getIntExtra(TYPE, 1)) == 1 ? R.layout.dialog_message_input : R.layout.dialog_message_input2;
    }

    @Override
    public void updateData() {

    }

    @OnClick(R.id.btCommit)
    public void commit() {
        String name = etName.getText().toString();
        String cord = etCord.getText().toString();
        // Checks run in order and the first failure shows its toast and stops; e.g. a
        // one-character name never reaches the ID check. Only minimum lengths are tested: name 2,
        // ID 5, phone 5.
        if (name.length() < 2) {
            mToast.makeText("请填写正确姓名");
        } else if (cord.length() < 5) {
            mToast.makeText("请填写正确的身份证号码");
        } else if (radio.isChecked()) {
            if (type == 1) {
                p.commit(sn, name, cord);
            } else {
                String phone = etPhone.getText().toString();
                if (phone.length() < 5) {
                    mToast.makeText("请填写正确的联系方式");
                } else {
                    // Type other than 1 also sends the phone number.
                    p.commit(sn, name, cord, phone);
                }
            }
        } else {
            mToast.makeText("请勾选同意");
        }
    }

    public static void start(int type, String sn) {
        Intent intent = new Intent(AppManager.getAppManager().currentActivity(), UserMessageFillActivity.class);
        intent.putExtra(GOODS_SN, sn);
        intent.putExtra(TYPE, type);
        AppManager.getAppManager().start(intent);
    }

    @Override
    public void loadImage(String data) {

    }

    @Override
    public void loadImageError(String data) {

    }

    public static final String GOODS_SN = "goodsSn";
    public static final String TYPE = "type";
    public static final String IS = "is";

    @Override
    public void commitSucceed() {
        mToast.makeText("提交成功");
        AppManager.getAppManager().finisAboveActivity(HttpClassDetailsActivity.class);
    }

    @Override
    public void commitError(String err) {
        mToast.makeText(err);
    }
}
