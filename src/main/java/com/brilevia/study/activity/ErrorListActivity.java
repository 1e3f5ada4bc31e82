/*
 * Lets a learner review exam questions chapter by chapter and play each question's analysis video.
 * bindView asks the presenter for the course from the intent's "data" extra; loadSucceed fills a
 * dropdown of chapters and shows the course thumbnail, while a failure shows errorView. Choosing a
 * chapter fills the outer list with that chapter's clips, all collapsed, and opening one calls
 * loadExam, whose answer reaches loadTitle for that row position. loadTitle builds the inner list
 * of questions. Tapping a question swaps the thumbnail for the player and plays its analysis URL,
 * and playingRowIndex and playingClipIndex drive the single highlight across all rows.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.mvp.m.ChapterBean;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;
import com.brilevia.study.mvp.m.VideoMessageBean;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.mvp.p.ErrorListPresenter;
import com.brilevia.study.mvp.v.ErrorListView;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyAdapter;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.MyGlideUrl;
import com.brilevia.study.utils.MyViewHolder;
import com.brilevia.study.view.PlayerView;
import com.brilevia.study.view.TitleLayout;
import com.brilevia.study.view.mToast;
import com.brilevia.study.voice.VoiceManager;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.layout.ExpandableLayout;
import com.xuexiang.xui.widget.layout.XUILinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ErrorListActivity extends BaseActivity<ErrorListPresenter> implements ErrorListView {
    public static final String GOODS_ID = "goodsId";
    @BindView(R.id.playerView)
    PlayerView playerView;
    @BindView(R.id.tvSelect)
    TextView tvSelect;
    @BindView(R.id.expandableChapter)
    ExpandableLayout expandableChapter;
    @BindView(R.id.layoutSelectChapter)
    XUILinearLayout layoutSelectChapter;
    @BindView(R.id.listChapter)
    ListView listChapter;
    /**
     * Position of the chosen chapter in the dropdown, -1 until one is picked; the chapter adapter
     * highlights only this row.
     */
    int chapterSelectIndex = -1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HttpClassDetailsBean.HttpClassDetailsData data;
    private MyBaseRecyclerAdapter<VideoMessageBean> adapter;
    MyAdapter<ChapterBean> chapterAdapter;
    @BindView(R.id.ivTun)
    ImageView ivTun;
    //list1的条目是否为展开
    private List<Boolean> firstListIsOpen = new ArrayList<>();
    /**
     * playingRowIndex and playingClipIndex together identify the playing clip: the outer row and the
     * clip within it, both -1 until one is picked.
     */
    private int playingRowIndex = -1;
    private int playingClipIndex = -1;
    /**
     * Kept so that loadTitle can find the outer row's view from its adapter position.
     */
    private LinearLayoutManager layoutManager;
    @BindView(R.id.errorView)
    View errorView;
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;

    @OnClick(R.id.tvSelect)
    public void openExpandable() {
        if (expandableChapter.isExpanded()) {
            expandableChapter.collapse();
        } else {
            expandableChapter.expand();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_error;
    }

    @Override
    public void updateData() {

    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress())
            return;
        super.onBackPressed();
    }

    @Override
    public void destroy() {
        // Releases every video player before the base class tears down the screen.
        Jzvd.releaseAllVideos();
        super.destroy();
    }

    @Override
    public void bindView() {
        p.load(getIntent().getStringExtra("data"));
        listChapter.setAdapter(chapterAdapter = new MyAdapter<ChapterBean>(R.layout.item_spring) {
            @Override
            public void bindView(ViewHolder holder, ChapterBean obj) {
                holder.setText(R.id.tvContent, obj.getLib_name());
                // The chosen chapter gets a check icon and a green background; all other chapters
                // are drawn unselected.
                if (chapterSelectIndex == holder.getItemPosition()) {
                    holder.setVisibility(R.id.ivSelect, View.VISIBLE);
                    holder.getItemView().setBackgroundColor(Color.parseColor("#E8FFEC"));
                } else {
                    holder.setVisibility(R.id.ivSelect, View.GONE);
                    holder.getItemView().setBackgroundColor(Color.parseColor("#F6FBF7"));
                }
            }
        });
        listChapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chapterSelectIndex = position;
                // No clip of the new chapter is playing yet.
                playingRowIndex = -1;
                playingClipIndex = -1;
                // The open flags are rebuilt with one false entry per clip of the new chapter, so
                // firstListIsOpen.get(position) is in range for every outer row bound afterwards.
                firstListIsOpen.clear();
                for (int i = 0; i < data.getLib().get(position).getVideoList().size(); i++) {
                    firstListIsOpen.add(false);
                }
                tvSelect.setText(chapterAdapter.getItem(position).getLib_name());
                adapter.refresh(data.getLib().get(position).getVideoList());
                p.removeAllDisposable();
                chapterAdapter.notifyDataSetChanged();
            }
        });
        adapter = new MyBaseRecyclerAdapter<VideoMessageBean>() {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_exam_error_first;
            }

            @Override
            protected void bindData(MyViewHolder holder, int position, VideoMessageBean item) {
                RecyclerView view = holder.findViewById(R.id.listView);
                // Redraws the inner list on every bind so its highlight follows the current
                // playing indexes.
                if (view != null && view.getAdapter() != null) {
                    view.getAdapter().notifyDataSetChanged();
                }
                ImageView imageView = holder.getImageView(R.id.ivArrows);
                if (imageView != null)
                    imageView.setBackgroundResource(firstListIsOpen.get(position) ? R.mipmap.icon_top : R.mipmap.icon_bottom);
                FrameLayout layoutTitle = holder.findViewById(R.id.layoutTitle);
                if (layoutTitle != null)
                    layoutTitle.setVisibility(firstListIsOpen.get(position) ? View.VISIBLE : View.GONE);
                // A recycled row view still holds the clips of the row it showed before (loadTitle
                // tags the list with its row), so an open row loads its own again.
                if (view != null && layoutTitle != null && firstListIsOpen.get(position)
                        && !Integer.valueOf(position).equals(view.getTag()))
                    p.loadExam(item.getFile_id(), position, data.getId());
                // Tapping a row header toggles its open flag; each opening calls loadExam again
                // for that row, so the inner list is refilled rather than cached.
                holder.text(R.id.tvName, item.getChapter_name()).click(R.id.linearHead, v -> {
                    // isOpen is the state before the tap: true collapses the row, false expands it
                    // and loads its questions.
                    boolean isOpen = firstListIsOpen.get(position);
                    firstListIsOpen.set(position, !isOpen);
                    if (isOpen) {
                        imageView.setBackgroundResource(R.mipmap.icon_bottom);
                        if (layoutTitle != null)
                            layoutTitle.setVisibility(View.GONE);
                    } else {
                        imageView.setBackgroundResource(R.mipmap.icon_top);
                        if (layoutTitle != null)
                            layoutTitle.setVisibility(View.VISIBLE);
                        p.loadExam(item.getFile_id(), position, data.getId());
                    }
                    firstListIsOpen.set(position, !isOpen);
                });
            }
        };
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    public static void start(String goodsn) {
        // The goodsn goes into the "data" extra that bindView reads.
        Intent intent = new Intent(AppManager.getAppManager().currentActivity(), ErrorListActivity.class);
        intent.putExtra("data", goodsn);
        AppManager.getAppManager().start(intent);
    }

    @Override
    public void loadSucceed(HttpClassDetailsBean.HttpClassDetailsData data) {
        this.data = data;
        // Null details, a null lib list or an empty one all show errorView, and the chapter
        // dropdown stays empty; data is stored even when null.
        if (data == null || data.getLib() == null || data.getLib().size() == 0) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            // Chapters are added, but none is chosen, so the outer list stays empty until the user
            // picks one from the dropdown.
            chapterAdapter.add(data.getLib());
            ivTun.setVisibility(View.VISIBLE);
            // The thumbnail sits where the player will appear; it stays until the first question
            // is tapped.
            Glide.with(ivTun).load(new MyGlideUrl(data.getThumb().getAvthumb())).into(ivTun);
        }
    }

    /**
     * Builds the inner adapter for outer row thisIndex. An item is highlighted only when both its
     * position and thisIndex match the playing pair: with row 2, clip 0 playing, clip 0 of row 1
     * stays white because 1 differs from 2.
     */
    public MyBaseRecyclerAdapter<VideoTitle> createSecondAdapter(List<VideoTitle> list, int thisIndex) {
        MyBaseRecyclerAdapter<VideoTitle> secondAdapter = new MyBaseRecyclerAdapter<VideoTitle>(list) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_exam_error_second;
            }

            @Override
            protected void bindData(MyViewHolder holder, int position, VideoTitle item) {
                ImageView imageView = holder.getImageView(R.id.ivFirstFrame);
                if (playingClipIndex == position && thisIndex == playingRowIndex) {
                    holder.itemView.setBackgroundColor(getColor(R.color.mainColor));
                    imageView.setBackgroundResource(R.mipmap.icon_stop);
                } else {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                    imageView.setBackgroundResource(R.mipmap.icon_play);
                }
                // A non-empty title_type other than "word" is shown as a voice question with its
                // duration, so a duration of 12 reads 12"; an empty type or "word" shows the text
                // title.
                if (!TextUtils.isEmpty(item.getTitle_type()) && !item.getTitle_type().equals("word")) {
                    holder.visible(R.id.layoutVoice, View.VISIBLE);
                    holder.text(R.id.tvClassName, "").text(R.id.tvTime, item.getTitle_duration() + "\"");
                    ImageView ivVoice = holder.findViewById(R.id.ivVoice);
                    holder.click(R.id.layoutVoice, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // If starting the voice throws IOException, only the failure toast
                                // appears and the animation is not started.
                                VoiceManager.getInstance().start(item.getHttp_title());
                                AnimationDrawable animaition = (AnimationDrawable) ivVoice.getBackground();
                                animaition.setOneShot(false);
                                animaition.start();//启动播放
                                // The completion listener is replaced on each tap; it stops the
                                // animation and resets the background to anim_play so the next tap
                                // starts a fresh drawable.
                                VoiceManager.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        if (animaition != null && animaition.isRunning()) {
                                            animaition.stop();
                                            ivVoice.setBackgroundResource(0);
                                            ivVoice.setBackgroundResource(R.drawable.anim_play);
                                        }
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                mToast.makeText("语音播放失败");
                            }
                        }
                    });
                } else {
                    holder.visible(R.id.layoutVoice, View.GONE).text(R.id.tvClassName, item.getTitle()).
                            textColorId(R.id.tvClassName,
                                    playingRowIndex == thisIndex && playingClipIndex == position ? R.color.white : R.color.black);
                }
            }
        };
        secondAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<VideoTitle>() {
            @Override
            public void onItemClick(View view, VideoTitle videoTitle, int position) {
                // The first tap swaps the course thumbnail for the player.
                if (playerView.getVisibility() == View.GONE) {
                    playerView.setVisibility(View.VISIBLE);
                    ivTun.setVisibility(View.GONE);
                }
                // Tapping the question that is already playing does nothing; any other tap moves
                // the highlight and restarts the player.
                if (position != playingClipIndex || playingRowIndex != thisIndex) {
                    // When a question was playing, its row's inner list is redrawn, and the tapped
                    // item too, so both pick up the new highlight.
                    if (playingClipIndex != -1 && playingRowIndex != -1)
                        adapter.refreshView(playingRowIndex, R.id.listView);
                    secondAdapter.refreshView(position);
                    playingClipIndex = position;
                    playingRowIndex = thisIndex;
                    //选中某一个视频
                    playerView.setUp(videoTitle.getAnalysis_url(), "解析视频");
                    playerView.startVideo();
                }
            }
        });
        return secondAdapter;
    }

    @Override
    public void loadError(String message) {
        mToast.makeText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadTitle(List<VideoTitle> title, int index) {
        // An outer row that is off screen has no view, so its titles are dropped; bindData reloads
        // them when the row is bound open again with a mismatched tag.
        View view = layoutManager.findViewByPosition(index);
        if (view != null) {
            RecyclerView secondList = view.findViewById(R.id.listView);
            // Tagging the inner list with its row lets bindData see when a recycled view holds
            // another row's questions.
            secondList.setTag(index);
            TextView noDataView = view.findViewById(R.id.tvNoData);
            // Questions without an analysis URL are removed from the given list in place, since
            // tapping plays that URL; for example, 3 titles with one empty URL leave 2, and
            // removing all of them shows the no-data text.
            if (title != null)
                for (Iterator<VideoTitle> iterator = title.listIterator(); iterator.hasNext(); ) {
                    VideoTitle next = iterator.next();
                    if (TextUtils.isEmpty(next.getAnalysis_url()))
                        iterator.remove();
                }
            if (title == null || title.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                secondList.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                secondList.setVisibility(View.VISIBLE);
                secondList.setLayoutManager(new LinearLayoutManager(this));
                secondList.setAdapter(createSecondAdapter(title, index));
            }
        }
    }
}
