/*
 * Presents one exam question in a full-screen popup, collects the answer, submits it through the
 * presenter and then overlays a right-or-wrong result panel. The question's title_class picks the
 * layout and input: single choice, multiple choice or free text. Its title_type decides between
 * showing the text and a tap-to-play audio prompt played via VoiceManager. Commit clicks check the
 * input, write the answer into the shared VideoTitle and call p.commit(), and the presenter
 * reports back through loadSucceed() or loadError(). Closing marks the question committed,
 * clearing the answer if nothing was submitted, and then notifies the OnDismiss callback.
 */
package com.brilevia.study.window;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilevia.study.R;
import com.brilevia.study.activity.VideoParseOpenActivity;
import com.brilevia.study.base.BasePopup;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.mvp.p.CommitExamPresenter;
import com.brilevia.study.mvp.v.CommitExamView;
import com.brilevia.study.utils.MyAdapter;
import com.brilevia.study.view.RadioImage;
import com.brilevia.study.view.mToast;
import com.brilevia.study.voice.VoiceManager;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.layout.XUIFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the CommitExamView for its presenter p, so submission results arrive on loadSucceed()
 * and loadError().
 */
public class ExamPopup extends BasePopup<CommitExamPresenter> implements CommitExamView {

    /**
     * Free-text question; any title_class without "select" in it is handled as free text.
     */
    public static final String TYPE_ANSWER = "answer";

    public static final String TYPE_SELECT = "select";

    /**
     * Multiple-choice value of title_class; it also contains "select", so the contains() tests
     * treat it as a choice question.
     */
    public static final String TYPE_MUL = "mul_select";

    private ArrayList<VideoTitle> videoTitles;

    private VideoTitle videoTitle;

    private ImageView ivVoice;

    private XUIFrameLayout layoutVoice;

    private ShadowButton btCommit;

    private OnDismiss onDismiss;

    /**
     * Index of the last tapped option, or -1 until one is tapped; for multiple choice it only
     * shows that something was tapped, while the actual picks are read from list.
     */
    private int selectIndex = -1;

    /**
     * Options in display order; each item's isSelect flag is the selection state the adapter
     * draws.
     */
    List<SelectItem> list = new ArrayList<>();

    private AnimationDrawable animaition;

    /**
     * Option keys tried in this order when building the choice list.
     */
    public String[] selectString = new String[]{"A", "B", "C", "D", "E"};

    public ExamPopup(Context context, VideoTitle videoTitle, List<VideoTitle> list) {
        super(context);
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException.
        this.videoTitles = (ArrayList<VideoTitle>) list;
        this.videoTitle = videoTitle;
        setClippingEnabled(false);
        setTouchable(true);
        setFocusable(true);
        setContentView(getView());
        // bindView() looks views up in the content view, so it runs after setContentView().
        bindView();
    }

    @Override
    public void dismiss() {
        // A question closed without submitting is still marked committed, with a null answer.
        if (!videoTitle.isCommit()) {
            videoTitle.setCommit(true);
            videoTitle.setAnswer(null);
        }
        if (onDismiss != null) {
            onDismiss.dismiss();
        }
        super.dismiss();
    }

    public void setOnDismiss(OnDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    public boolean isNew(VideoTitle videoTitle) {
        // True when the given question's id differs from the id of this popup's question.
        return videoTitle.getExam_title_id() != this.videoTitle.getExam_title_id();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }


    /**
     * Width and height both report MATCH_PARENT so the popup covers the screen.
     */
    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


    @Override
    public void bindView() {
        btCommit = getView().findViewById(R.id.btCommit);
        //生成题目
        createTopic();
        // contains("select") matches both select and mul_select; anything else gets the free-text
        // input.
        if (videoTitle.getTitle_class().contains("select")) {
            createSelectView();
            if (videoTitle.getTitle_class().equals(TYPE_MUL)) {
                TextView textView = getView().findViewById(R.id.titleClass);
                textView.setText("选择题(多选题)");
            }
            btCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blocks submission until an option has been tapped.
                    if (selectIndex == -1) {
                        mToast.makeText("请选择答案");
                        return;
                    }
                    if (!TYPE_MUL.equals(videoTitle.getTitle_class())) {
                        // Single choice stores the option key, e.g. "B".
                        videoTitle.setAnswer(list.get(selectIndex).select);
                    } else {
                        // 多选答案用逗号连接
                        StringBuffer stringBuffer = new StringBuffer();
                        // Joins the keys of every checked option in list order, e.g. A and C
                        // checked gives "A,C".
                        for (int i = 0; i < list.size(); i++) {
                            SelectItem selectItem = list.get(i);
                            if (selectItem.isSelect) {
                                if (TextUtils.isEmpty(stringBuffer.toString())) {
                                    stringBuffer.append(selectItem.select);
                                } else {
                                    stringBuffer.append("," + selectItem.select);
                                }
                            }
                        }
                        // Empty when the user has unchecked every option after tapping, since
                        // selectIndex stays set.
                        if (TextUtils.isEmpty(stringBuffer.toString())) {
                            mToast.makeText("请选择答案");
                            return;
                        } else {
                            videoTitle.setAnswer(stringBuffer.toString());
                        }
                    }
                    // The answer is already written into videoTitle; the presenter submits it and
                    // replies via loadSucceed() or loadError().
                    p.commit(videoTitle);
                }
            });
        } else {
            createAnswerView();
            btCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the typed text on each click; an empty entry shows a prompt instead of
                    // submitting.
                    String s = ((MultiLineEditText) getView().findViewById(R.id.tvContent)).getContentText();
                    if (!TextUtils.isEmpty(s)) {
                        videoTitle.setAnswer(s);
                        p.commit(videoTitle);
                    } else {
                        mToast.makeText("请填写答案");
                    }
                }
            });
        }
    }


    private void createAnswerView() {

    }

    private void createSelectView() {
        ListView listView = getView().findViewById(R.id.listView);
        Map<String, String> options = videoTitle.getOptions();
        // Takes A to E in order and stops at the first missing or empty one, e.g. options A, B and
        // C give three rows and D ends the loop.
        for (String select : selectString) {
            String selectString = videoTitle.getOptions().get(select);
            if (TextUtils.isEmpty(selectString)) {
                break;
            }
            list.add(new SelectItem(select, selectString));
        }
        // When no lettered key yields a row, falls back to every map entry in the map's own key
        // order.
        if (list != null && list.size() == 0) {
            Set<String> strings = options.keySet();
            for (String string : strings) {
                list.add(new SelectItem(string, options.get(string)));
            }
        }

        final MyAdapter<SelectItem> adapter = new MyAdapter<SelectItem>(R.layout.item_popup_exam_select, list) {
            @Override
            public void bindView(ViewHolder holder, SelectItem obj) {
                // The radio image and the row itself respond to taps with the same rules.
                RadioImage isSelected = holder.getView(R.id.isSelected);
                isSelected.setChecked(obj.isSelect);
                isSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Single choice clears every flag and then sets the tapped one; multiple
                        // choice toggles only the tapped one.
                        if (!videoTitle.getTitle_class().equals(TYPE_MUL)) {
                            for (SelectItem selectItem : list) {
                                selectItem.isSelect = false;
                            }
                            list.get(holder.getItemPosition()).isSelect = true;
                        } else {
                            list.get(holder.getItemPosition()).isSelect =
                                    !list.get(holder.getItemPosition()).isSelect;
                        }
                        selectIndex = holder.getItemPosition();
                        // Redraws all rows so that radios cleared in other rows update too.
                        notifyDataSetChanged();
                    }
                });
                holder.setText(R.id.tvSelect, obj.selectString);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!videoTitle.getTitle_class().equals(TYPE_MUL)) {
                    for (SelectItem selectItem : list) {
                        selectItem.isSelect = false;
                    }
                    list.get(i).isSelect = true;
                } else {
                    list.get(i).isSelect =
                            !list.get(i).isSelect;
                }
                selectIndex = i;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Pairs an option key with its text and the checked state that bindView draws.
     */
    private class SelectItem {

        public SelectItem(String select, String selectString) {
            this.select = select;
            this.selectString = selectString;
        }

        boolean isSelect;
        String select;
        String selectString;
    }

    @Override
    public int getLayoutId() {
        // Uses the same test as bindView, so each branch there finds the views it looks up in this
        // layout.
        if (videoTitle.getTitle_class().contains("select")) {
            return R.layout.popup_exam_select;
        } else {
            return R.layout.popup_exam_answer;
        }
    }

    private void createTopic() {
        TextView title = getView().findViewById(R.id.tvTitle);
        // Any title_type other than "word" is an audio question: the text is replaced by a prompt
        // and the voice control is shown.
        if (!"word".equals(videoTitle.getTitle_type())) {
            ivVoice = getView().findViewById(R.id.ivVoice);
            layoutVoice = getView().findViewById(R.id.layoutVoice);
            layoutVoice.setVisibility(View.VISIBLE);
            layoutVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The background must be an AnimationDrawable; it loops until playback
                        // ends.
                        animaition = (AnimationDrawable) ivVoice.getBackground();
                        animaition.setOneShot(false);
                        animaition.start();
                        // start() fires and clears any completion listener left from earlier
                        // audio, so this popup's listener is set afterwards and applies to this
                        // clip only.
                        VoiceManager.getInstance().start(videoTitle.getHttp_title());
                        VoiceManager.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Stops the loop and sets anim_play3 as the background again, so
                                // the icon rests on that drawable.
                                if (animaition != null && animaition.isRunning()) {
                                    animaition.stop();
                                    ivVoice.setBackgroundResource(0);
                                    ivVoice.setBackgroundResource(R.drawable.anim_play3);
                                }
                            }
                        });
                    } catch (IOException e) {
                        // Thrown when the data source cannot be set; the animation started above
                        // is stopped and a failure toast is shown.
                        e.printStackTrace();
                        animaition.stop();
                        mToast.makeText("语音播放失败");
                    }
                }
            });
            title.setText("请听下方语音,填写正确答案");
        } else {
            title.setText(videoTitle.getTitle());
        }
    }

    /**
     * Built after a successful commit from the state and answer data that the presenter left in
     * videoTitle.
     */
    public View getResultView() {
        //1 正确
        View inflate;
        if (videoTitle.getState() == 1) {
            inflate = View.inflate(context, R.layout.popup_exam_succeed, null);
            ImageView ivGif = inflate.findViewById(R.id.ivGif);
            Glide.with(ivGif)
                    .load(R.drawable.gif_exam_succeed)
                    .into(ivGif);
        } else {
            inflate = View.inflate(context, R.layout.popup_exam_error, null);
            ImageView ivGif = inflate.findViewById(R.id.ivGif);
            Glide.with(ivGif)
                    .load(R.drawable.gif_exam_error)
                    .into(ivGif);
            TextView tvAnswer = inflate.findViewById(R.id.tvAnswer);
            // Single-choice answers show the key plus its option text, e.g. right answer "B" with
            // option text "cat" gives "B.cat"; other types show getRight() as it is.
            String answer = videoTitle.getTitle_class().equals(TYPE_SELECT) ?
                    (videoTitle.getRight() + "." + videoTitle.getOptions().get(videoTitle.getRight())) : videoTitle.getRight();
            tvAnswer.setText("答案为:" + answer);
        }
        FrameLayout frameLayout = inflate.findViewById(R.id.frameCancel);
        ShadowButton btCancel = inflate.findViewById(R.id.btCancel);
        ShadowButton btConfirm = inflate.findViewById(R.id.btConfirm);
        // With is_analysis set to 1, confirm opens the analysis and cancel just closes; otherwise
        // the analysis hint and the cancel area are hidden and confirm only closes.
        if (videoTitle.getIs_analysis() == 1) {
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty analysis URL keeps the popup open and shows a toast.
                    if (TextUtils.isEmpty(videoTitle.getAnalysis_url())) {
                        mToast.makeText("暂无解析");
                    } else {
                        ((FrameLayout) getView()).removeView(inflate);
                        // Removes the overlay and then closes; the question is already committed,
                        // so dismiss() keeps its answer.
                        dismiss();
                        VideoParseOpenActivity.start(videoTitle.getAnalysis_url());
                    }
                }
            });
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FrameLayout) getView()).removeView(inflate);
                    dismiss();
                }
            });
        } else {
            TextView tvIsParse = inflate.findViewById(R.id.tvIsParse);
            tvIsParse.setVisibility(View.GONE);
            btConfirm.setText("我知道");
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FrameLayout) getView()).removeView(inflate);
                    dismiss();
                }
            });
            frameLayout.setVisibility(View.GONE);
        }
        return inflate;
    }

    @Override
    public void loadSucceed(String string) {
        mToast.makeText(string);
        // Set before the overlay is added, so a later dismiss() keeps the submitted answer; the
        // root view must be a FrameLayout for the cast.
        videoTitle.setCommit(true);
        ((FrameLayout) getView()).addView(getResultView());
    }

    @Override
    public void loadError(String errorMsg) {
        // The popup stays open so the user can submit again.
        mToast.makeText(errorMsg);
    }

    /**
     * Lets the owner react when the popup closes; it is called from dismiss() before the window
     * itself is dismissed.
     */
    public interface OnDismiss {
        void dismiss();
    }
}
