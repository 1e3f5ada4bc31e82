/*
 * Shows the locally stored courses in a pull-to-refresh list, and counts the stored videos whose
 * cache is not yet complete. bindView sets up the adapter, the item clicks and the refresh
 * listener. updateData reloads every Goods row into the adapter, then checks each VideoMessage's
 * cache info on disk to rebuild the counter text. Tapping a course opens CacheCompleteActivity for
 * its goodsSn, and tapping the open-cache card opens NoCacheCompleteActivity.
 */
package com.brilevia.study.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeffmony.videocache.model.VideoCacheInfo;
import com.jeffmony.videocache.utils.StorageUtils;
import com.brilevia.study.R;
import com.brilevia.study.activity.CacheCompleteActivity;
import com.brilevia.study.activity.NoCacheCompleteActivity;
import com.brilevia.study.base.BaseFragment;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyApp;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.MyViewHolder;
import com.brilevia.study.video.Goods;
import com.brilevia.study.video.VideoMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

public class CacheFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView listView;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.layoutOpenCache)
    CardView layoutOpenCache;
    @BindView(R.id.tvCacheCount)
    TextView tvCacheCount;
    private MyBaseRecyclerAdapter<Goods> adapter;
    private List<Goods> downloadSqlBeanList;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_cache;
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public void bindView() {
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row uses item_cache_class and shows the item's goodsImage in ivClass and its
        // goodsName in tvClassName.
        listView.setAdapter(adapter = new MyBaseRecyclerAdapter<Goods>() {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_cache_class;
            }

            @Override
            protected void bindData(MyViewHolder holder, int position, Goods item) {
                holder.image(R.id.ivClass, item.goodsImage)
                        .text(R.id.tvClassName, item.goodsName);
            }
        });
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<Goods>() {
            @Override
            public void onItemClick(View itemView, Goods item, int position) {
                // The course is identified to the next screen only by its goodsSn.
                CacheCompleteActivity.start(item.goodsSn);
            }
        });
        // Only pull-down refresh is used, because updateData always loads the whole list in one
        // query.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                updateData();
                // updateData runs synchronously here, so the refresh spinner stops only after the
                // list and the count have been rebuilt.
                srl.finishRefresh();
            }
        });
    }

    @OnClick(R.id.layoutOpenCache)
    public void layoutOpenCache() {
        AppManager.getAppManager().start(NoCacheCompleteActivity.class);
    }

    @Override
    public void updateData() {
        if (downloadSqlBeanList != null) {
            downloadSqlBeanList.clear();
        }
        // Loads every stored Goods row with no filter or paging; the previous list was emptied
        // just above before this reference is replaced.
        downloadSqlBeanList = Goods.select().find(Goods.class);
        if (downloadSqlBeanList != null) {
            adapter.refresh(downloadSqlBeanList);
        }
        // counts videos whose cache is missing or not yet complete
        int unfinishedCount = 0;
        List<VideoMessage> videoMessages = VideoMessage.select().find(VideoMessage.class);
        for (int i = 0; i < videoMessages.size(); i++) {
            // Cache info is looked up by the video URL under MyApp.parentFile; a null result means
            // nothing is recorded for that video.
            VideoCacheInfo info = StorageUtils.readVideoCacheInfo(MyApp.parentFile, videoMessages.get(i).getUrl());
            if (info == null || !info.isCompleted()) {
                unfinishedCount++;
            }
        }
        // For example, with three videos where one is complete, one is partial and one has no
        // info, the label reads "2个".
        tvCacheCount.setText(unfinishedCount + "个");
    }
}
