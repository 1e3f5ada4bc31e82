/*
 * Loads one course by the goods serial from the intent, and load lays out what comes back. It
 * fills the header fields, builds a flat lesson list from the chapters, and chooses the buy,
 * contract, download and homework buttons from the bought and signed flags. Besides its own
 * presenter, the page owns pay, contract and exam presenters, binds them in bindView and detaches
 * them in destroy. A lesson click goes through play, which checks the same two flags before
 * handing the lesson to PlayerView. data stays null until the first load, so the buy, contract and
 * download handlers and play all need a load to have arrived.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.mvp.m.ChapterBean;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;
import com.brilevia.study.mvp.m.VideoMessageBean;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.mvp.p.ContractPresenter;
import com.brilevia.study.mvp.p.ExamTitlePresenter;
import com.brilevia.study.mvp.p.HttpClassDetailsPresenter;
import com.brilevia.study.mvp.p.PayPresenter;
import com.brilevia.study.mvp.v.ContractView;
import com.brilevia.study.mvp.v.ExamTitleView;
import com.brilevia.study.mvp.v.HttpClassDetailsView;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.MyGlideUrl;
import com.brilevia.study.utils.MyViewHolder;
import com.brilevia.study.view.PlayerView;
import com.brilevia.study.view.mToast;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情: the course with its chapters and lessons, a lesson played in the page's player. A course
 * not bought is bought here; a bought one first gets its contract signed, then offers download and
 * homework. The details reload on every start, so a payment or a signature shows on return.
 */
public class HttpClassDetailsActivity extends BaseActivity<HttpClassDetailsPresenter>
        implements HttpClassDetailsView, ContractView, ExamTitleView {

    private ImageView ivClass;
    private PlayerView playerView;
    private TextView tvName, tvPrice, tvTeacher, tvDesc, tvIntro, tvChapter;
    private View layoutIntro, btBuy, btContract, btDownload, btHomework;
    private RecyclerView recyclerView;
    /**
     * Holds one Item per lesson in chapter order; the completion callback scans it to mark lessons
     * as learned.
     */
    private MyBaseRecyclerAdapter<Item> adapter;

    private String goodsSn;
    /**
     * The details from the most recent load; null until the first response.
     */
    private HttpClassDetailsBean.HttpClassDetailsData data;
    /**
     * Extra presenters kept beside the page's own p, each bound to this activity as its view.
     */
    private PayPresenter payPresenter;
    private ContractPresenter contractPresenter;
    private ExamTitlePresenter examTitlePresenter;

    @Override
    public void bindView() {
        goodsSn = getIntent().getStringExtra(AppManager.DATA);
        payPresenter = new PayPresenter();
        payPresenter.bindView(this);
        contractPresenter = new ContractPresenter();
        contractPresenter.bindView(this);
        examTitlePresenter = new ExamTitlePresenter();
        examTitlePresenter.bindView(this);

        ivClass = findViewById(R.id.ivClass);
        playerView = findViewById(R.id.playerView);
        tvName = findViewById(R.id.tvName);
        tvPrice = findViewById(R.id.tvPrice);
        tvTeacher = findViewById(R.id.tvTeacher);
        tvDesc = findViewById(R.id.tvDesc);
        tvIntro = findViewById(R.id.tvIntro);
        tvChapter = findViewById(R.id.tvChapter);
        layoutIntro = findViewById(R.id.layoutIntro);
        btBuy = findViewById(R.id.btBuy);
        btContract = findViewById(R.id.btContract);
        btDownload = findViewById(R.id.btDownload);
        btHomework = findViewById(R.id.btHomework);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new MyBaseRecyclerAdapter<Item>() {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_http_class_details_video;
            }

            @Override
            protected void bindData(MyViewHolder holder, int position, Item item) {
                // The chapter name heads only the first lesson of each chapter.
                holder.visible(R.id.tvChapterName, item.first ? View.VISIBLE : View.GONE)
                        .text(R.id.tvChapterName, item.chapter.getLib_name())
                        .text(R.id.tvVideoName, item.video.getChapter_name())
                        .text(R.id.tvVideoInfo, item.video.getDuration() + (item.video.getFinish_learn() == 1 ? "  已学完" : ""));
            }
        });
        adapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<Item>() {
            @Override
            public void onItemClick(View itemView, Item item, int position) {
                play(item);
            }
        });
        // A lesson played to its end shows as learned.
        playerView.setOnComplete(new PlayerView.OnComplete() {
            @Override
            public void onComplete(String goodssn, int chapterId, int videoId, long play_time) {
                // Every item with the finished video's id is flagged, then the whole list redraws.
                // The flag lives only in these beans until load replaces the list.
                for (Item item : adapter.getData()) {
                    if (item.video.getId() == videoId) {
                        item.video.setFinish_learn(1);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        tvIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChapters(false);
            }
        });
        tvChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChapters(true);
            }
        });
        // Opened from My courses the chapters show first, from the catalogue the introduction.
        showChapters(getIntent().getBooleanExtra(IS_MY, false));

        btBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buys by the course id from the last load, not by goodsSn.
                payPresenter.getPayMessage(data.getId());
            }
        });
        btContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contract is fetched by the course's goods type, and its picture url comes
                // back through loadImage.
                contractPresenter.loadNoContract(data.getGoods_type());
            }
        });
        btDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClassDownloadActivity reads the details from the "data" extra.
                AppManager.getAppManager().start(ClassDownloadActivity.class, "课程下载", -1, data);
            }
        });
        btHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommitSchoolActivity.start(goodsSn);
            }
        });
    }

    /**
     * Exactly one of the introduction and the lesson list is visible; the active tab label takes
     * mainColor and the other takes hei3. For example, true hides layoutIntro, shows recyclerView
     * and colours tvChapter with mainColor.
     */
    private void showChapters(boolean chapters) {
        layoutIntro.setVisibility(chapters ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(chapters ? View.VISIBLE : View.GONE);
        tvIntro.setTextColor(getColor(chapters ? R.color.hei3 : R.color.mainColor));
        tvChapter.setTextColor(getColor(chapters ? R.color.mainColor : R.color.hei3));
    }

    /**
     * Plays a lesson in the page's player once the course is bought and its contract signed; an
     * interactive lesson also loads its in-video questions.
     */
    private void play(Item item) {
        // The bought check runs first. An unbought course only gets a toast, while a bought but
        // unsigned one also starts the contract flow, as the contract button does.
        if (data.getIs_buy() != 1) {
            mToast.makeText("请先购买课程");
            return;
        }
        if (data.getIs_contract() != 1) {
            mToast.makeText("请先签署合同");
            contractPresenter.loadNoContract(data.getGoods_type());
            return;
        }
        // The cover gives way to the player on the first play and stays hidden for every later
        // lesson.
        ivClass.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        playerView.setUrl(goodsSn, item.chapter.getId(), item.video.getId(), item.video.getFile_key(), item.video.getChapter_name());
        // Questions saved with a download are used until the server's arrive.
        playerView.setVideoTitles(null);
        // Only interactive lessons request questions, by the lesson's file id, and the questions
        // arrive in loadSucceed.
        if (item.video.isInteraction()) {
            examTitlePresenter.loadExam(item.video.getFile_id(), 1);
        }
        // Playback starts last, so the url, ids and cleared question list are in place before it
        // begins.
        playerView.publicClickStart();
    }

    @Override
    public void load(HttpClassDetailsBean.HttpClassDetailsData data) {
        // Stored first, because the button handlers, play and loadImage read these details
        // afterwards.
        this.data = data;
        Glide.with(ivClass).load(new MyGlideUrl(data.getThumb().getAvthumb())).into(ivClass);
        tvName.setText(data.getGoods_name());
        tvPrice.setText("¥" + data.getPrice());
        tvTeacher.setText("讲师：" + data.getTeacher().getName());
        tvDesc.setText(data.getDesc());

        // Flattens the chapters into one list, with first true only on each chapter's first
        // lesson. For example, chapters with 2 and 1 lessons give three items flagged true, false
        // and true; a chapter with no lessons adds nothing.
        List<Item> items = new ArrayList<>();
        for (ChapterBean chapter : data.getLib()) {
            boolean first = true;
            for (VideoMessageBean video : chapter.getVideoList()) {
                items.add(new Item(chapter, video, first));
                first = false;
            }
        }
        adapter.refresh(items);

        // Only the value 1 counts as yes for either flag. Not bought shows only buy; bought but
        // unsigned shows only contract; bought and signed shows download and homework.
        boolean bought = data.getIs_buy() == 1;
        boolean signed = data.getIs_contract() == 1;
        btBuy.setVisibility(bought ? View.GONE : View.VISIBLE);
        btContract.setVisibility(bought && !signed ? View.VISIBLE : View.GONE);
        btDownload.setVisibility(bought && signed ? View.VISIBLE : View.GONE);
        btHomework.setVisibility(bought && signed ? View.VISIBLE : View.GONE);
    }

    /**
     * The contract picture for the course type; signing goes on in SignContractActivity with the
     * order number, and UserMessageFillActivity returns here when it is signed.
     */
    @Override
    public void loadImage(String url) {
        // A null or empty url means there is no contract picture, so only a toast shows and
        // signing does not start.
        if (TextUtils.isEmpty(url)) {
            mToast.makeText("获取合同失败");
        } else {
            SignContractActivity.start(url, data.getGoods_type(), data.getOrder_sn());
        }
    }

    @Override
    public void loadImageError(String msg) {
        mToast.makeText(msg);
    }

    @Override
    public void commitSucceed() {

    }

    @Override
    public void commitError(String msg) {
        mToast.makeText(msg);
    }

    /**
     * The lesson's in-video questions from the server.
     */
    @Override
    public void loadSucceed(List<VideoTitle> videoTitles) {
        // Replaces the null list set in play, so the server's questions are used from here on.
        playerView.setVideoTitles(videoTitles);
    }

    @Override
    public void loadError(String msg) {
        mToast.makeText(msg);
    }

    @Override
    public void updateData() {
        // Reloads the whole course by goodsSn; load then rebuilds the lesson list and the button
        // states.
        p.load(goodsSn);
    }

    @Override
    protected void onPause() {
        // Progress is saved before the current Jzvd video is paused; onResume resumes it with the
        // activity.
        playerView.saveProgress();
        Jzvd.goOnPlayOnPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onBackPressed() {
        // Leaves the player's full screen first.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void destroy() {
        // Teardown runs in reverse of setup: first the player's cache and every Jzvd video, then
        // the three extra presenters, and last the base activity.
        playerView.closeCache();
        Jzvd.releaseAllVideos();
        payPresenter.detachView();
        contractPresenter.detachView();
        examTitlePresenter.detachView();
        super.destroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_http_class_details;
    }

    /**
     * isMy is true from My courses and false from the catalogue.
     */
    public static void start(String goodsSn, boolean isMy) {
        // Both extras are read in bindView: DATA becomes goodsSn, and IS_MY picks the opening tab.
        Intent intent = new Intent(AppManager.getAppManager().currentActivity(), HttpClassDetailsActivity.class);
        intent.putExtra(AppManager.DATA, goodsSn);
        intent.putExtra(IS_MY, isMy);
        AppManager.getAppManager().start(intent);
    }

    /**
     * Extra key shared by start and bindView. When it is absent the default is false, which opens
     * the introduction tab.
     */
    public static final String IS_MY = "isMy";

    /**
     * One lesson with its chapter; first marks a chapter's first lesson.
     */
    private static class Item {
        ChapterBean chapter;
        VideoMessageBean video;
        boolean first;

        Item(ChapterBean chapter, VideoMessageBean video, boolean first) {
            this.chapter = chapter;
            this.video = video;
            this.first = first;
        }
    }
}
