/*
 * Shows system courses in a two-column grid with pull-to-refresh and load-more. It uses the same
 * item layout and spacing as LanguageFragment, but binds the cover and title fields. bindView
 * wires the refresh listener and the adapter. The presenter returns pages through listViewRefresh
 * and listViewLoadMore, which update the adapter and stop the matching animation.
 * HttpClassFragment creates one instance and puts it first in its pager.
 */
package com.brilevia.study.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilevia.study.R;
import com.brilevia.study.activity.SystemClassDetailsActivity;
import com.brilevia.study.base.BaseFragment;
import com.brilevia.study.mvp.m.SystemClassListItemBean;
import com.brilevia.study.mvp.p.SystemClassPresenter;
import com.brilevia.study.mvp.v.SystemClassView;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.MyViewHolder;
import com.brilevia.study.utils.Phone;
import com.brilevia.study.view.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 功能: 系统课程
 */
public class SystemClassFragment extends BaseFragment<SystemClassPresenter> implements
        SystemClassView, OnRefreshLoadMoreListener {
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MyBaseRecyclerAdapter<SystemClassListItemBean.SystemClassListItemData> adapter;

    @Override
    public void bindView() {
        srl.setOnRefreshLoadMoreListener(this);
        // Looked up again from the root view, using the same id as the binding.
        recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Spacing is given in dp and converted to pixels; the final 2 matches the grid's column
        // count.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Phone.dp2px(12), Phone.dp2px(10), 2));
        (adapter = new MyBaseRecyclerAdapter<SystemClassListItemBean.SystemClassListItemData>() {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_language;
            }

            @Override
            protected void bindData(MyViewHolder viewHolder, int position, SystemClassListItemBean.SystemClassListItemData item) {
                viewHolder.image(R.id.ivContent, item.getCover());
                viewHolder.text(R.id.tvTitle, item.getTitle());
            }
        }).setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<SystemClassListItemBean.SystemClassListItemData>() {
            @Override
            public void onItemClick(View itemView, SystemClassListItemBean.SystemClassListItemData item, int position) {
                // Passes the whole list item to the details screen rather than a key.
                SystemClassDetailsActivity.start(item);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list_no_title;
    }

    @Override
    public boolean isLazy() {
        return true;
    }


    @Override
    public void updateData() {
        // Refreshes on every call, unlike LanguageFragment and MyClassFragment, which load only
        // while their list is empty.
        p.refresh();
    }

    @Override
    public void listViewRefresh(List<SystemClassListItemBean.SystemClassListItemData> listData) {
        // Hands the new first page to the adapter, then ends the pull-to-refresh animation so the
        // header closes.
        adapter.refresh(listData);
        srl.finishRefresh();

    }

    @Override
    public void listViewLoadMore(List<SystemClassListItemBean.SystemClassListItemData> listData) {
        adapter.loadMore(listData);
        srl.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The load-more and refresh calls pass no category id to the presenter, unlike
        // LanguageFragment's.
        p.load();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        p.refresh();
    }
}
