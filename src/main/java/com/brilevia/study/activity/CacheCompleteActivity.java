package com.brilevia.study.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeffmony.videocache.VideoProxyCacheManager;
import com.jeffmony.videocache.model.VideoCacheInfo;
import com.jeffmony.videocache.utils.StorageUtils;
import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyApp;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.MyViewHolder;
import com.brilevia.study.utils.Phone;
import com.brilevia.study.video.Chapter;
import com.brilevia.study.video.Goods;
import com.brilevia.study.video.VideoMessage;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One course's fully cached lessons, grouped by chapter; a lesson plays offline in
 * VideoOpenActivity and can be deleted with its cached file.
 */
public class CacheCompleteActivity extends BaseActivity {

    private MyBaseRecyclerAdapter<Item> adapter;
    private String goodsSn;

    @Override
    public void bindView() {
        // The course id from start(); updateData looks the course up again by it on every reload.
        goodsSn = getIntent().getStringExtra(AppManager.DATA);
        Goods goods = Goods.get(goodsSn);
        // Without a stored course the title stays as laid out and updateData shows an empty list.
        if (goods != null) {
            titleLayout.setTitle(goods.goodsName);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new MyBaseRecyclerAdapter<Item>() {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_cache_complete_video;
            }

            @Override
            protected void bindData(MyViewHolder holder, int position, Item item) {
                // The chapter name heads only the first lesson of each chapter.
                holder.visible(R.id.tvChapterName, item.chapterName == null ? View.GONE : View.VISIBLE)
                        .text(R.id.tvChapterName, item.chapterName)
                        .text(R.id.tvVideoName, item.video.getVideoName())
                        .text(R.id.tvVideoInfo, Phone.changeFlowFormat(item.info.getTotalSize()))
                        .click(R.id.ivDelete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteVideo(item);
                            }
                        });
            }
        });
        adapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<Item>() {
            @Override
            public void onItemClick(View itemView, Item item, int position) {
                // VideoOpenActivity finds the stored lesson by its url and plays the cached file.
                VideoOpenActivity.start(item.video.getUrl(), item.video.getVideoName());
            }
        });
    }

    /**
     * Stops the lesson's cache task, removes its files and its record; the model's delete also
     * removes the chapter and the course once their last lesson is gone.
     */
    private void deleteVideo(Item item) {
        // The cache task is stopped and its proxy released before the file is deleted, so nothing
        // keeps writing into the deleted path.
        VideoProxyCacheManager.getInstance().stopCacheTask(item.video.getUrl());
        VideoProxyCacheManager.getInstance().releaseProxyReleases(item.video.getUrl());
        Phone.deleteFile(new File(item.info.getSavePath()));
        // The record goes last, after its file.
        item.video.delete();
        // Rebuilds the whole list, so a removed chapter's header disappears with it.
        updateData();
    }

    /**
     * Reloads the list on every start, so it is current after playing or deleting.
     */
    @Override
    public void updateData() {
        // A fresh list each time; the adapter's old items are replaced, not merged.
        List<Item> items = new ArrayList<>();
        Goods goods = Goods.get(goodsSn);
        if (goods != null) {
            for (Chapter chapter : goods.getChapterList()) {
                String chapterName = chapter.getChapterName();
                for (VideoMessage video : chapter.getVideoList()) {
                    // Null when no cache record exists under MyApp.parentFile for this url.
                    VideoCacheInfo info = StorageUtils.readVideoCacheInfo(MyApp.parentFile, video.getUrl());
                    // Lessons still downloading are listed by NoCacheCompleteActivity instead.
                    if (info != null && info.isCompleted()) {
                        items.add(new Item(chapterName, video, info));
                        // The header lands on the chapter's first completed lesson, not its first
                        // lesson; a chapter with no completed lesson gets no header at all.
                        chapterName = null;
                    }
                }
            }
        }
        // Empty when the course is gone or nothing has finished caching.
        adapter.refresh(items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cache_complete;
    }

    /**
     * Uses the current activity as the context, so it can be called from any screen.
     */
    public static void start(String goodsSn) {
        Intent intent = new Intent(AppManager.getAppManager().currentActivity(), CacheCompleteActivity.class);
        intent.putExtra(AppManager.DATA, goodsSn);
        AppManager.getAppManager().start(intent);
    }

    /**
     * One cached lesson; chapterName is set only on a chapter's first lesson.
     */
    private static class Item {
        String chapterName;
        VideoMessage video;
        VideoCacheInfo info;

        Item(String chapterName, VideoMessage video, VideoCacheInfo info) {
            this.chapterName = chapterName;
            this.video = video;
            this.info = info;
        }
    }
}
