/*
 * Shows the activity_consumer_record layout, a SmartRefreshLayout holding a RecyclerView, and
 * implements the refresh and load-more callback pair for that layout. BaseActivity supplies the
 * screen's lifecycle through getLayoutId, bindView and updateData.
 */
package com.brilevia.study.activity;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.utils.AppManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ConsumerRecordActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_consumer_record;
    }

    @Override
    public void updateData() {

    }

    public static void start() {
        // Opens the screen through AppManager with no extras.
        AppManager.getAppManager().start(ConsumerRecordActivity.class);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }
}
