/*
 * Lists saved videos whose cache download has not completed, with live progress and per-row pause,
 * resume and delete. bindView loads every VideoMessage record, drops those whose on-disk cache
 * info reads as completed, and hands the rest to a recycler adapter. Each bound row tags its item
 * view with the video URL. setDownloadListener registers one cache listener per URL with
 * VideoProxyCacheManager, and postToRow runs each callback on the main thread only if the row's
 * tag still matches that URL. destroy removes the listeners for the URLs left in videoList.
 */
package com.brilevia.study.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jeffmony.videocache.VideoProxyCacheManager;
import com.jeffmony.videocache.listener.IVideoCacheListener;
import com.jeffmony.videocache.model.VideoCacheInfo;
import com.jeffmony.videocache.utils.StorageUtils;
import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.utils.MyApp;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.MyViewHolder;
import com.brilevia.study.utils.Phone;
import com.brilevia.study.video.VideoMessage;
import com.brilevia.study.view.RadioImage;
import com.brilevia.study.view.mToast;
import com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class NoCacheCompleteActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView listView;
    private MyBaseRecyclerAdapter<VideoMessage> adapter;
    private List<VideoMessage> videoList;
    private Handler handler = new Handler();
    
    @Override
    public void updateData() {
    }

    @Override
    public void bindView() {
        // All records are read first and then filtered in place through the iterator, so the list
        // itself holds only unfinished videos.
        videoList = VideoMessage.select().find(VideoMessage.class);
        Iterator<VideoMessage> iterator = videoList.iterator();
        while (iterator.hasNext()) {
            VideoMessage video = iterator.next();
            VideoCacheInfo videoCacheInfo = StorageUtils.readVideoCacheInfo(MyApp.parentFile, video.getUrl());
            // A null cache info means the download never started, so such videos stay in the list.
            if (videoCacheInfo != null && videoCacheInfo.isCompleted()) {
                iterator.remove();
            }
        }
        adapter = new MyBaseRecyclerAdapter<VideoMessage>(videoList) {
            @Override
            protected void bindData(MyViewHolder holder, int position, VideoMessage item) {
                // Cache info is read fresh on every bind. m3u8Complete is captured here and read
                // later by the toggle, so it reflects the state at bind time.
                VideoCacheInfo videoCacheInfo = StorageUtils.readVideoCacheInfo(MyApp.parentFile, item.getUrl());
                boolean m3u8Complete = VideoProxyCacheManager.getInstance().isMp4Completed(item.getUrl());
                // The row's video, so a listener of the video this row showed before it was
                // recycled leaves the row alone.
                holder.itemView.setTag(R.id.tvName, item.getUrl());
                holder.text(R.id.tvName, item.getVideoName())
                        .click(R.id.ivDelete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener is removed first so no callback reaches the row
                                // after the delete. Then the task is stopped and the proxy
                                // released before any files go.
                                VideoProxyCacheManager.getInstance().removeCacheListener(item.getUrl());
                                VideoProxyCacheManager.getInstance().stopCacheTask(item.getUrl());
                                VideoProxyCacheManager.getInstance().releaseProxyReleases(item.getUrl());
                                // Read again here: a download started after the bind has files
                                // the bind-time info does not know of.
                                VideoCacheInfo savedInfo = StorageUtils.readVideoCacheInfo(MyApp.parentFile, item.getUrl());
                                if (savedInfo != null) {
                                    Phone.deleteFile(new File(savedInfo.getSavePath()));
                                }
                                // The database record is removed, then the row is dropped from the
                                // adapter at the position captured when it was bound.
                                item.delete();
                                delete(position);
                            }
                        });
                RadioImage ivState = holder.findViewById(R.id.ivState);
                // With cache info, the toggle is unchecked and the bar takes the percent,
                // truncated by the cast (42.7 becomes 42). A finished video shows the done text.
                // An unfinished one shows "cached | total" sizes and gets a listener to follow it.
                // Without cache info, only the listener is set.
                if (videoCacheInfo != null) {
                    if (ivState != null) {
                        ivState.setChecked(false);
                    }
                    ((ProgressBar) holder.findViewById(R.id.progress)).setProgress((int) videoCacheInfo.getPercent());
                    if (videoCacheInfo.isCompleted()) {
                        holder.text(R.id.tvCache, "下载完成");
                    } else {
                        holder.text(R.id.tvCache, Phone.changeFlowFormat(videoCacheInfo.getCachedSize()) + " | " + Phone.changeFlowFormat(videoCacheInfo.getTotalSize()));
                        setDownloadListener(holder, item.getUrl());
                    }
                } else {
                    setDownloadListener(holder, item.getUrl());
                }
                if (ivState != null) {
                    // `is` is the toggle's new state: unchecked stops the task, checked resumes
                    // it. If the video counted as complete at bind time, a toast appears instead
                    // and neither happens.
                    ivState.setOnClickListener(new RadioImage.OnCheckClickListener() {
                        @Override
                        public void OnClick(boolean is) {
                            if (!m3u8Complete) {
                                if (!is) {
                                    //停止下载
                                    VideoProxyCacheManager.getInstance().stopCacheTask(item.getUrl());
                                } else {
                                    // The listener is registered before the request starts, so the
                                    // earliest callbacks already reach the row.
                                    setDownloadListener(holder, item.getUrl());
                                    //继续下载
                                    VideoProxyCacheManager.getInstance().startRequestVideoInfo(item.getUrl());
                                }
                            } else {
                                mToast.makeText("请勿重复下载!");
                            }
                        }
                    });
                }
            }
            
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_activity_cache2;
            }
            
        };
        // A vertical list with a 2-pixel-size divider between rows.
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        listView.setAdapter(adapter);
    }

    /**
     * Replaces this row's cache listener with one that posts every update to the main thread,
     * since cache callbacks may arrive on other threads; an update is dropped once the row shows
     * another video.
     */
    public void setDownloadListener(MyViewHolder holder, String url) {
        // The toggle is looked up once here and captured by every callback below.
        RadioImage ivState = holder.findViewById(R.id.ivState);
        // Listeners are kept by the plain URL, as addCacheListener takes it.
        VideoProxyCacheManager.getInstance().removeCacheListener(url);
        // All five callbacks go through postToRow. Start and progress mark the toggle checked;
        // error, forbidden and finished uncheck it.
        VideoProxyCacheManager.getInstance().addCacheListener(url, new IVideoCacheListener() {
            @Override
            public void onCacheStart(VideoCacheInfo cacheInfo) {
                postToRow(holder, url, new Runnable() {
                    @Override
                    public void run() {
                        if (ivState != null) {
                            ivState.setChecked(true);
                        }
                        holder.text(R.id.tvCache, "等待中");
                        Log.v(TAG, "等待中");
                    }
                });

            }
            
            @Override
            public void onCacheProgress(VideoCacheInfo cacheInfo) {
                postToRow(holder, url, new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, "更新下载进度");
                        if (ivState != null) {
                            ivState.setChecked(true);
                        }
                        // The text shows two formatted sizes joined by " | ", cached first and
                        // total second.
                        holder.text(R.id.tvCache, Phone.changeFlowFormat(cacheInfo.getCachedSize()) + " | " + Phone.changeFlowFormat(cacheInfo.getTotalSize()));
                        ((ProgressBar) holder.findViewById(R.id.progress)).setProgress((int) cacheInfo.getPercent());
                    }
                });
            }
            
            @Override
            public void onCacheError(VideoCacheInfo cacheInfo, int errorCode) {
                postToRow(holder, url, new Runnable() {
                    @Override
                    public void run() {
                        if (ivState != null) {
                            ivState.setChecked(false);
                        }
                        holder.text(R.id.tvCache, "下载失败");
                        Log.v(TAG, "下载失败");
                    }
                });
            }
            
            @Override
            public void onCacheForbidden(VideoCacheInfo cacheInfo) {
                postToRow(holder, url, new Runnable() {
                    @Override
                    public void run() {
                        if (ivState != null) {
                            ivState.setChecked(false);
                        }
                        holder.text(R.id.tvCache, "下载失败");
                        Log.v(TAG, "下载失败");
                    }
                });
            }
            
            @Override
            public void onCacheFinished(VideoCacheInfo cacheInfo) {
                postToRow(holder, url, new Runnable() {
                    @Override
                    public void run() {
                        if (ivState != null) {
                            ivState.setChecked(false);
                        }
                        ((ProgressBar) holder.findViewById(R.id.progress)).setProgress(100);
                        holder.text(R.id.tvCache, "下载完成");
                        Log.v(TAG, "下载完成");
                    }
                });
            }
        });
    }

    /**
     * Posts an update to the main thread and runs it only while the row still shows url.
     */
    private void postToRow(MyViewHolder holder, String url, Runnable update) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null tag never equals the URL, and a rebind changes the tag, so updates for a
                // row's previous video are dropped.
                if (url.equals(holder.itemView.getTag(R.id.tvName))) update.run();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cache;
    }
    
    @Override
    public void destroy() {
        super.destroy();
        // videoList is null if bindView never ran.
        if (videoList != null) {
            for (VideoMessage video : videoList) {
                VideoProxyCacheManager.getInstance().removeCacheListener(video.getUrl());
            }
        }
    }
}
