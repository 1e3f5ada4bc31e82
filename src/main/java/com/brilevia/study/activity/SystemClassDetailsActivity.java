/*
 * Reads a Parcelable list item from the intent at bind time and fills the cover, title, price and
 * HTML content from it. Pressing buy sends the item's id to the pay presenter. The static start
 * puts that item into the same extra, so the page needs no request of its own and updateData is
 * empty.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.mvp.m.SystemClassListItemBean;
import com.brilevia.study.mvp.p.PayPresenter;
import com.brilevia.study.mvp.v.PayView;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyGlideUrl;
import com.brilevia.study.view.mToast;

/**
 * 系统课程详情: shows the item the list passed and buys it through WeChat pay.
 */
public class SystemClassDetailsActivity extends BaseActivity<PayPresenter> implements PayView {

    private SystemClassListItemBean.SystemClassListItemData item;

    @Override
    public void bindView() {
        // The item must arrive through start; without that extra it is null, and the next line's
        // getCover throws.
        item = getIntent().getParcelableExtra(AppManager.DATA);
        ImageView ivCover = findViewById(R.id.ivCover);
        Glide.with(ivCover).load(new MyGlideUrl(item.getCover())).into(ivCover);
        ((TextView) findViewById(R.id.tvClassName)).setText(item.getTitle());
        ((TextView) findViewById(R.id.tvPrice)).setText("¥" + item.getPrice());
        ((TextView) findViewById(R.id.tvContent)).setText(Html.fromHtml(item.getContent()));
        findViewById(R.id.btBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.getPayMessage(item.getId());
            }
        });
    }

    @Override
    public void loadSucceed(String data) {

    }

    @Override
    public void loadError(String msg) {
        mToast.makeText(msg);
    }

    @Override
    public void updateData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_class_details;
    }

    public static void start(SystemClassListItemBean.SystemClassListItemData item) {
        Intent intent = new Intent(AppManager.getAppManager().currentActivity(), SystemClassDetailsActivity.class);
        intent.putExtra(AppManager.DATA, item);
        AppManager.getAppManager().start(intent);
    }
}
