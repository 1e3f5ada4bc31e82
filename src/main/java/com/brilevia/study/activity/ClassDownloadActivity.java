/*
 * Lets the user choose videos of one course to cache. bindView reads the course from the intent
 * and builds itemList, one Item per chapter holding one Item1 per video. A video counts as
 * downloaded when it has both a local VideoMessage record and cache info. Nested adapters show the
 * chapters and their videos. The check-all and per-video radios change isChecked and refresh the
 * label through countSelect. startDownload adds up the selected sizes in MB against free external
 * storage and records each video under its Goods and chapter. It then starts a proxy cache
 * request, calls the presenter's loadExam, marks the item downloaded and opens
 * NoCacheCompleteActivity.
 */
package com.brilevia.study.activity;

import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeffmony.videocache.VideoProxyCacheManager;
import com.jeffmony.videocache.model.VideoCacheInfo;
import com.jeffmony.videocache.utils.ProxyCacheUtils;
import com.jeffmony.videocache.utils.StorageUtils;
import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.base.BaseView;
import com.brilevia.study.mvp.m.ChapterBean;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;
import com.brilevia.study.mvp.m.VideoMessageBean;
import com.brilevia.study.mvp.p.ClassDownloadPresenter;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.L;
import com.brilevia.study.utils.MyAdapter;
import com.brilevia.study.utils.MyApp;
import com.brilevia.study.video.Goods;
import com.brilevia.study.video.VideoMessage;
import com.brilevia.study.video.VideoProgress;
import com.brilevia.study.view.RadioImage;
import com.brilevia.study.view.mToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClassDownloadActivity extends BaseActivity<ClassDownloadPresenter> implements BaseView<String> {
    @BindView(R.id.ivCheckAll)
    RadioImage ivCheckAll;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tvStartDownload)
    TextView tvStartDownload;
    private HttpClassDetailsBean.HttpClassDetailsData data;
    private List<ChapterBean> datas;
    /**
     * Parallel to datas: one Item per chapter, in the same order.
     */
    private List<Item> itemList;
    private MyAdapter<Item> adapter;
    /**
     * Only videos that are checked and not yet downloaded are counted.
     */
    private int selectedCount = 0;

    @Override
    public void loadError(String message) {
        mToast.makeText(message);
    }

    @Override
    public void bindView() {
        setTopNavigationViewHeight();
        // The intent must carry a "data" extra, so a missing extra fails here; a course without
        // chapters gets an empty list.
        data = (HttpClassDetailsBean.HttpClassDetailsData) getIntent().getSerializableExtra("data");
        datas = data.getLib() != null ? data.getLib() : new ArrayList<ChapterBean>();
        itemList = new ArrayList<>();
        // Check-all marks every video, downloaded ones included, but countSelect skips downloaded
        // ones. For example, three videos with one already downloaded show a count of 2.
        ivCheckAll.setOnClickListener(new RadioImage.OnCheckClickListener() {
            @Override
            public void OnClick(boolean isChecked) {
                selectedCount = 0;
                for (Item item : itemList) {
                    for (Item1 item1 : item.list) {
                        item1.isChecked = ivCheckAll.isChecked;
                    }
                }
                countSelect();
                tvStartDownload.setText("确定缓存(" + selectedCount + ")");
                adapter.notifyDataSetChanged();
            }
        });
        Item item;
        List<Item1> videoItems;
        for (ChapterBean bean : datas) {
            item = new Item();
            item.id = bean.getId();
            item.name = bean.getLib_name();
            videoItems=item.list = new ArrayList<>();
            itemList.add(item);
            // A chapter with a null video list gets an empty Item list.
            for (VideoMessageBean obj : bean.getVideoList() != null ? bean.getVideoList() : new ArrayList<VideoMessageBean>()) {
                Item1 videoItem = new Item1(obj);
                videoItems.add(videoItem);
                VideoMessage video = VideoMessage.get(obj.getId());
                VideoCacheInfo info = StorageUtils.readVideoCacheInfo(MyApp.parentFile, obj.getFile_key());
                // Both the stored record and the cache info are required. A video with cache info
                // but no VideoMessage stays selectable.
                if (video != null && info != null) {
                    videoItem.isDownload = true;
                    VideoProgress progress = VideoProgress.get(video.getUrl());
                    // percent stays 0 unless watchTime is non-negative and totalTime is positive.
                    // For example, 30 of 120 gives 25.
                    if (progress.watchTime > -1 && progress.totalTime > 0) {
                        videoItem.percent = (int) ((progress.watchTime * 1.0 / progress.totalTime) * 100);
                    }
                }

            }
        }
        // datas was replaced by an empty list when null, so this branch always runs.
        if (datas != null) {
            adapter = new MyAdapter<Item>(R.layout.item_dowload_class, itemList) {
                @Override
                public void bindView(ViewHolder holder, Item obj) {
                    holder.setText(R.id.tvName, obj.name);
                    ListView listView = holder.getView(R.id.listView);
                    // A new inner adapter is created each time an outer chapter row is bound.
                    listView.setAdapter(new MyAdapter<Item1>(R.layout.item_dowload_class_item, obj.list) {
                        @Override
                        public void bindView(ViewHolder holder, Item1 obj) {
                            RadioImage radioImage = holder.getView(R.id.radioView);
                            radioImage.setChecked(obj.isChecked);
                            // Only videos not yet downloaded get a visible radio and tap handlers,
                            // and they use the lighter text color. Downloaded rows hide the radio.
                            if (!obj.isDownload) {
                                radioImage.setVisibility(View.VISIBLE);
                                radioImage.setOnClickListener(new RadioImage.OnCheckClickListener() {
                                    @Override
                                    public void OnClick(boolean isChecked) {
                                        obj.isChecked = radioImage.isChecked;
                                        countSelect();
                                        tvStartDownload.setText("确定缓存(" + selectedCount + ")");
                                    }
                                });
                                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A tap on the row is forwarded to the radio, which runs
                                        // the radio's click listener above.
                                        radioImage.setChecked();
                                    }
                                });
                                holder.setTextColor(R.id.tvClassSize, Color.parseColor("#969696")).setTextColor(R.id.tvClassName, Color.parseColor("#969696"));
                            } else {
                                radioImage.setVisibility(View.GONE);
                                holder.setTextColor(R.id.tvClassSize, Color.parseColor("#333333")).setTextColor(R.id.tvClassName, Color.parseColor("#333333"));
                            }
                            holder.setText(R.id.tvClassSize, obj.obj.getFile_size());
                            holder.setText(R.id.tvClassName, obj.obj.getChapter_name());

                        }
                    });

                }
            };
            listView.setAdapter(adapter);
        }
    }

    /**
     * Recounts from scratch on every call, so toggling the same video twice never double-counts.
     */
    public int countSelect() {
        selectedCount = 0;
        for (Item item : itemList) {
            for (Item1 item1 : item.list) {
                if (item1.isChecked && !item1.isDownload) selectedCount++;
            }
        }
        return selectedCount;
    }

    @Override
    public void loadSucceed(String bean) {

    }

    @Override
    public void updateData() {

    }

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.tvStartDownload)
    public void startDownload() {

        // A running total in MB over the selected videos, compared against free space after each
        // one is added.
        float size = 0;
        for (Item item : itemList) {
            for (Item1 item1 : item.list) {
                if (item1.isChecked && !item1.isDownload) {
                    try {
                        // The size text ends with its unit, e.g. "313KB" or "1.5GB"; the total is
                        // kept in MB to compare against getSDSize.
                        String fileSize = item1.obj.getFile_size();
                        // Traces: "1.5GB" gives "1.5" and "GB", so 1.5 × 1024 = 1536 MB; "20MB"
                        // hits the last branch with factor 1, giving 20.
                        String number = fileSize.replaceAll("[A-Za-z]+$", "");
                        String unit = fileSize.substring(number.length());
                        size += Float.parseFloat(number) * ("GB".equals(unit) ? 1024 : "KB".equals(unit) ? 1f / 1024 : "B".equals(unit) ? 1f / 1024 / 1024 : 1);
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                    }
                    if(size>getSDSize()){
                        mToast.makeText("内存不足，终止创建下载任务！");
                        break;
                    }
                    // One Goods per goods_sn is created and saved the first time, then reused for
                    // every later video of this course.
                    Goods goods = Goods.get(data.getGoods_sn());
                    if (goods == null) {
                        goods = new Goods(data.getGoods_sn(), data.getGoods_name(), data.getThumb().getAvthumb());
                        goods.save();
                    }
                    goods.getChapter(item.id, item.name)
                            .addVideo(new VideoMessage(item1.obj.getId(), item1.obj.getChapter_name(), item1.obj.getFile_key()));
                    // No cache request is made when this video is the one currently playing (its
                    // MD5 matches) or when its cache is already complete.
                    VideoCacheInfo info = StorageUtils.readVideoCacheInfo(MyApp.parentFile, item1.obj.getFile_key());
                    if (!ProxyCacheUtils.computeMD5(item1.obj.getFile_key()).equals(VideoProxyCacheManager.getInstance().getPlayingUrlMd5())
                            && (info == null || !info.isCompleted())) {
                        VideoProxyCacheManager.getInstance().startRequestVideoInfo(item1.obj.getFile_key());
                    }
                    // Called once per queued video; this screen's loadSucceed ignores the result.
                    p.loadExam(item1.obj.getFile_id(), data.getId(), item1.obj.getId());
                    // Marking the item downloaded keeps a second tap on the start button from
                    // queuing it again.
                    item1.isChecked = false;
                    item1.isDownload = true;
                }
            }
        }
        // Resets the check-all radio and the label; the adapter then redraws the rows without the
        // queued videos selected.
        ivCheckAll.setChecked(false);
        tvStartDownload.setText("确定缓存(" + 0 + ")");
        adapter.notifyDataSetChanged();
        AppManager.getAppManager().start(NoCacheCompleteActivity.class);
    }

    /**
     * Returns free external storage in MB, or -1 when it is not mounted. The block product is
     * computed as a long before the float division; for example, 262144 blocks × 4096 bytes gives
     * 1024 MB.
     */
    public float getSDSize() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // 判断SD卡上的空间
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize * 1.0f / 1024 / 1024; // 单位MB
        } else {
            return -1.0f;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_class;
    }

    /**
     * One chapter: its id and name, used when adding videos to the Goods, plus its video entries.
     */
    public class Item {
        public int id;
        public String name;
        List<Item1> list;
    }

    /**
     * Wraps one video with its selection state, its downloaded state and a watch percentage from 0
     * to 100.
     */
    private class Item1 {
        public boolean isDownload = false;
        public boolean isChecked = false;
        public VideoMessageBean obj;
        public int percent = 0;

        public Item1(VideoMessageBean obj) {
            this.obj = obj;
        }
    }
}
