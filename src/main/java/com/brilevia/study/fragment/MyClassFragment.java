/*
 * Lists the user's courses with learning progress and expiry, page by page, through
 * pull-to-refresh and load-more. The presenter fills the list via listViewRefresh and
 * listViewLoadMore. Tapping a row's contract button records that row in clickItem and requests its
 * contract. The answer arrives in loadSucceed with a URL, or in loadError with a message. Rows,
 * their details button and the header links open other screens through static start methods or
 * AppManager.
 */
package com.brilevia.study.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilevia.study.R;
import com.brilevia.study.activity.CacheActivity;
import com.brilevia.study.activity.HttpClassDetailsActivity;
import com.brilevia.study.activity.InviteActivity;
import com.brilevia.study.activity.WebActivity;
import com.brilevia.study.base.BaseFragment;
import com.brilevia.study.mvp.m.MyGoodsBeanItem;
import com.brilevia.study.mvp.p.MyClassPresenter;
import com.brilevia.study.mvp.v.MyClassView;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.DateUtils;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.MyViewHolder;
import com.brilevia.study.view.TitleLayout;
import com.brilevia.study.view.mToast;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

import java.util.List;

/**
 * 功能: 我的课程
 */
public class MyClassFragment extends BaseFragment<MyClassPresenter> implements
        OnRefreshLoadMoreListener, MyClassView {
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.recyclerView)
    RecyclerView listView;
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    private MyBaseRecyclerAdapter<MyGoodsBeanItem> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_class;
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public void bindView() {
        // The right-hand title action opens the cache screen.
        titleLayout.setRight("我的缓存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().start(CacheActivity.class);
            }
        });
        srl.setOnRefreshLoadMoreListener(this);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter = new MyBaseRecyclerAdapter<MyGoodsBeanItem>() {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_my_class;
            }

            @Override
            protected void bindData(MyViewHolder viewHolder, int position, MyGoodsBeanItem item) {
                final ProgressBar progressBar = viewHolder.findViewById(R.id.progressBar);
                // The null check lets binding continue if no view with this id is found; with 10
                // chapters and 3 learned, the bar is 30 percent full.
                if (progressBar != null) {
                    progressBar.setMax(item.getChapter_num());
                    progressBar.setProgress(item.getLearned_num());
                }

                viewHolder.image(R.id.ivClass, item.getThumb().getAvthumb()).text(R.id.tvProgress,item.getLearned_num()+"/"+item.getChapter_num()).
                        text(R.id.tvClassName,item.getGoods_name()).
                        text(R.id.tvExpire,"到期时间:"+ DateUtils.getDate(item.getExpire()*1000L)).
                        click(R.id.tvOpenContract, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Remembered so that loadError can fall back to this course's
                                // details if the contract request fails.
                                clickItem = item;
                                p.getContract(item.getOrder_sn());
                            }
                        });
                RoundButton tvOpenDetails = viewHolder.getView(R.id.tvOpenDetails);
                tvOpenDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpClassDetailsActivity.start(item.getGoods_sn(), true);
                    }
                });
            }
        });
        adapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<MyGoodsBeanItem>() {
            @Override
            public void onItemClick(View itemView, MyGoodsBeanItem item, int position) {
                HttpClassDetailsActivity.start(item.getGoods_sn(),true);
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void updateData() {
        // Loads only while the list is empty, so revisiting the tab keeps what is already shown.
        if (listView.getAdapter().getItemCount() == 0) {
            p.refresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        p.load();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        p.refresh();
    }

    @Override
    public void listViewRefresh(List<MyGoodsBeanItem> listData) {
        adapter.refresh(listData);
        srl.finishRefresh();
    }

    @Override
    public void listViewLoadMore(List<MyGoodsBeanItem> listData) {
        adapter.loadMore(listData);
        srl.finishLoadMore();
    }

    @Override
    public void loadSucceed(String url) {
        // An empty or null URL counts as failure and shows a toast instead of opening the contract
        // page.
        if (TextUtils.isEmpty(url)) {
            mToast.makeText("获取合同失败");
        } else {
            WebActivity.start(url,"课程合同",true);
        }
    }

    /**
     * Set only by the contract button and not cleared afterwards.
     */
    private MyGoodsBeanItem clickItem;
    @Override
    public void loadError(String msg) {
        // Any error whose message lacks timeout opens the remembered course's details. A timeout,
        // or an error before any contract click, shows the message instead; for example, a message
        // containing timeout shows a toast even after a click.
        if (clickItem!=null&&!msg.contains("timeout")) {
            HttpClassDetailsActivity.start(clickItem.getGoods_sn(),true);
        }else {
            mToast.makeText(msg);
        }
    }

    /**
     * Bound to the invite view in the layout; opens the invite screen.
     */
    @OnClick(R.id.tvOpenInvite)
    public void openInvite() {
        AppManager.getAppManager().start(InviteActivity.class);
    }
}
