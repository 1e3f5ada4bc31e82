/*
 * Shows one category's courses in a two-column grid with pull-to-refresh and load-more.
 * newInstance stores the category id in the arguments, and bindView reads it and wires up the
 * list. Each refresh or load-more request then sends that id to the presenter. The presenter
 * answers through listViewRefresh and listViewLoadMore, which feed the adapter and end the
 * matching SmartRefreshLayout animation.
 */
package com.brilevia.study.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilevia.study.R;
import com.brilevia.study.activity.HttpClassDetailsActivity;
import com.brilevia.study.base.BaseFragment;
import com.brilevia.study.base.BaseListView;
import com.brilevia.study.mvp.m.GoodsListData;
import com.brilevia.study.mvp.p.LanguagePresenter;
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
 * 功能: 语种课程，复用列表
 */
public class LanguageFragment extends BaseFragment<LanguagePresenter> implements
        OnRefreshLoadMoreListener, BaseListView<GoodsListData> {
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    private RecyclerView recyclerView;
    private MyBaseRecyclerAdapter<GoodsListData> adapter;
    private int id;

    @Override
    public int getLayoutId() {
        return R.layout.layout_list_no_title;
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public void bindView() {
        // Requires arguments set by newInstance; a fragment created any other way has none, and
        // getArguments returns null here.
        id = getArguments().getInt("id");

        srl.setOnRefreshLoadMoreListener(this);
        // The list view has no binding annotation, so it is looked up from the inflated view.
        recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The spacing values in dp are converted to pixels; the last argument matches the
        // two-column span.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Phone.dp2px(12), Phone.dp2px(10), 2));
        (adapter = new MyBaseRecyclerAdapter<GoodsListData>() {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_language;
            }

            @Override
            protected void bindData(MyViewHolder viewHolder, int position, GoodsListData item) {
                viewHolder.image(R.id.ivContent, item.getThumb().getAvthumb());
                viewHolder.text(R.id.tvTitle,item.getGoods_name());
            }
        }).setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<GoodsListData>() {
            @Override
            public void onItemClick(View itemView, GoodsListData item, int position) {
                // Opens course details by goods serial with false, whereas MyClassFragment passes
                // true in the same call.
                HttpClassDetailsActivity.start(item.getGoods_sn(),false);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateData() {
        // Fetches the first page only while the list is empty, so returning to a loaded tab keeps
        // its items.
        if (recyclerView.getAdapter().getItemCount()==0) {
            p.refresh(id);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        p.load(id);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        p.refresh(id);
    }


    @Override
    public void listViewRefresh(List<GoodsListData> listData) {
        adapter.refresh(listData);
        srl.finishRefresh();
    }

    @Override
    public void listViewLoadMore(List<GoodsListData> listData) {
        adapter.loadMore(listData);
        srl.finishLoadMore();
    }


    /**
     * The id goes into the arguments Bundle, which the platform keeps when it recreates the
     * fragment, rather than into a field.
     */
    public static LanguageFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        LanguageFragment languageFragment = new LanguageFragment();
        languageFragment.setArguments(bundle);
        return languageFragment;
    }
}
