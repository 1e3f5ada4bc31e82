/*
 * Shows a scrolling list of MyGoodsBeanItem entries, each row with a thumbnail and a name, and
 * opens ErrorListActivity for the tapped item's goods_sn. Load-more and pull-to-refresh are
 * forwarded to load() and refresh(), while updateData starts an automatic refresh on the layout.
 */
package com.brilevia.study.activity;

import android.view.View;
import android.view.ViewGroup;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseListActivity;
import com.brilevia.study.mvp.m.MyGoodsBeanItem;
import com.brilevia.study.mvp.p.ErrorListPresenter1;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ErrorListActivity1 extends BaseListActivity<ErrorListPresenter1, MyGoodsBeanItem> {

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        p.load();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        p.refresh();
    }

    @Override
    public void onItemClick(View view, MyGoodsBeanItem myGoodsBeanItem, int position) {
        ErrorListActivity.start(myGoodsBeanItem.getGoods_sn());//错题集详情
    }

    @Override
    protected void bindData(MyViewHolder holder, int position, MyGoodsBeanItem item) {
        // A null item leaves the row's views showing whatever was bound to them before.
        if (item == null) return;
        holder.image(R.id.ivClass, item.getThumb().getAvthumb())
                .text(R.id.tvClassName, item.getGoods_name());
    }

    @Override
    public View getLoadErrorView(String errorInfo) {
        // Inflated once and cached, so every later call returns the same view whatever errorInfo
        // says.
        if (errorView == null) {
            errorView = View.inflate(this, R.layout.layout_list_load_error, null);
            // View.inflate with a null parent gives the view no layout params, so they are set
            // here to fill the container.
            errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return errorView;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_error_list1;
    }

    public static void start() {
        AppManager.getAppManager().start(ErrorListActivity1.class, "错题集");
    }

    @Override
    public void updateData() {
        srl.autoRefresh();
    }
}
