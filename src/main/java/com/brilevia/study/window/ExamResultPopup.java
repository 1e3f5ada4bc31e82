/*
 * Shows a full-screen exam summary: the constructor tallies answered and correct questions from a
 * copy of the given list and keeps only the entries with state -1. bindView then fills in the
 * score, the counts and a list of those kept entries. Each row shows either text or a voice clip,
 * which plays through the shared VoiceManager with a looping animation, and offers an analysis
 * link when one exists. One animation field is shared by all rows, so only the last tapped row is
 * animated. Tapping a row or its button opens the analysis page, and back dismisses the popup.
 */
package com.brilevia.study.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevia.study.R;
import com.brilevia.study.activity.VideoParseOpenActivity;
import com.brilevia.study.base.BasePopup;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.utils.MyAdapter;
import com.brilevia.study.view.mToast;
import com.brilevia.study.voice.VoiceManager;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExamResultPopup extends BasePopup {

    private AnimationDrawable animaition;

    /**
     * The popup's own copy of the caller's list; the constructor trims it to the entries the list
     * view shows, while the caller's list keeps all its entries.
     */
    private List<VideoTitle> videoTitles = new ArrayList<>();
    /**
     * State 1 counts as correct, and any state other than 0 counts as answered.
     */
    private int succeedCount, titleCount;

    public ExamResultPopup(Context context, List<VideoTitle> videoTitles) {
        super(context);
        this.videoTitles.addAll(videoTitles);
        setClippingEnabled(false);
        setTouchable(true);
        setFocusable(true);
        setContentView(getView());

        // One pass both counts and filters. Example: states 1, -1, 0, 1 give succeedCount 2 and
        // titleCount 3, and leave only the -1 entry in the list.
        Iterator<VideoTitle> iterator = this.videoTitles.listIterator();
        VideoTitle videoTitle;
        while (iterator.hasNext()) {
            videoTitle = iterator.next();
            if (videoTitle.getState() == 1) {
                succeedCount++;
            }
            if (videoTitle.getState() != 0) {
                titleCount++;
            }
            if (videoTitle.getState() != -1) {
                iterator.remove();
            }
        }

        bindView();
    }

    @Override
    public void bindView() {
        TextView tvScore = getView().findViewById(R.id.tvScore);
        // The percentage is truncated toward zero: 2 correct of 3 gives 66.66 and shows 66. With
        // nothing answered the score is 0 rather than a division by zero.
        tvScore.setText("得分:" + (int) (titleCount == 0 ? 0 : succeedCount * 100.0 / titleCount));
        ((TextView) getView().findViewById(R.id.tvTitleNum)).setText("答题数:" + titleCount);
        ((TextView) getView().findViewById(R.id.tvSucceedNum)).setText("正确数:" + succeedCount);

        ListView listView = getView().findViewById(R.id.listView);
        listView.setAdapter(new MyAdapter<VideoTitle>(R.layout.item_popup_error, videoTitles) {
            @Override
            public void bindView(ViewHolder holder, VideoTitle videoTitle) {
                ImageView ivVoice = holder.getView(R.id.ivVoice);
                // Rows of type word show the question as text, labelled by its class, and hide the
                // voice area. Every other type clears the text and shows the clip duration
                // followed by a quote mark.
                if (videoTitle.getTitle_type().equals("word")) {
                    holder.setText(R.id.tvContent, (videoTitle.getTitle_class().equals("select") ? "选择题" : "填空题") + ":" + videoTitle.getTitle());
                    holder.setVisibility(R.id.layoutVoice, View.GONE);
                } else {
                    holder.setText(R.id.tvContent, "")
                            .setText(R.id.tvTime, videoTitle.getTitle_duration() + "\"");
                    holder.setVisibility(R.id.layoutVoice, View.VISIBLE);
                    holder.setOnClickListener(R.id.layoutVoice, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Playback starts before the animation, so if start throws
                                // IOException no animation begins and a toast reports the failure.
                                VoiceManager.getInstance().start(videoTitle.getHttp_title());
                                // The field holds the drawable of the most recently tapped row, so
                                // each new tap replaces the previous reference; a row tapped before
                                // its clip started playing gets no completion and is stopped here.
                                if (animaition != null) animaition.stop();
                                animaition = (AnimationDrawable) ivVoice.getBackground();
                                animaition.setOneShot(false);
                                animaition.start();
                                // Registered on every tap. On completion it stops the shared
                                // animation only if it is still running, then resets this row's
                                // icon; setting the resource to 0 first drops the old drawable, so
                                // anim_play3 is applied fresh.
                                VoiceManager.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        if (animaition != null && animaition.isRunning()) {
                                            animaition.stop();
                                            ivVoice.setBackgroundResource(0);
                                            ivVoice.setBackgroundResource(R.drawable.anim_play3);
                                        }
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                mToast.makeText("语音播放失败");
                            }
                        }
                    });
                }

                ShadowButton btOpenParse = holder.getView(R.id.btOpenParse);
                // Each branch sets colour, text and click listener, so nothing from an earlier
                // bind of this button remains. Without a URL the listener is cleared and the grey
                // button does nothing.
                if (!TextUtils.isEmpty(videoTitle.getAnalysis_url())) {
                    btOpenParse.setUnpressedColor(Color.parseColor("#65C468"));
                    btOpenParse.setText("查看解析");
                    btOpenParse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(videoTitle.getAnalysis_url())) {
                                mToast.makeText("暂无解析");
                            } else {
                                VideoParseOpenActivity.start(videoTitle.getAnalysis_url());
                            }
                        }
                    });
                } else {
                    btOpenParse.setUnpressedColor(Color.parseColor("#666666"));
                    btOpenParse.setText("暂无解析");
                    btOpenParse.setOnClickListener(null);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the same filtered list that was given to the adapter, so it
                // matches the tapped row.
                if (TextUtils.isEmpty(videoTitles.get(position).getAnalysis_url())) {
                    mToast.makeText("暂无解析");
                } else {
                    VideoParseOpenActivity.start(videoTitles.get(position).getAnalysis_url());
                }
            }
        });

        getView().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_exam_result;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
