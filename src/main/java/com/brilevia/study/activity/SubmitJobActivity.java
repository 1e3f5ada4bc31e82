/*
 * Shows a list of homework questions loaded for one file, lets the user answer each one, and sends
 * all answers in a single commit. Each question's layout comes from its title type, title class
 * and answer type. Answers are gathered in several ways: options are tapped, text is saved when a
 * field loses focus, and recordings and picked photos are uploaded through TXY, with the resulting
 * addresses stored as the answer. The fields tempTitle and tempAdapter carry the question and
 * image grid that opened the photo picker over to onActivityResult, and destroy uses tempTitle to
 * cancel its upload. The call order is bindView, which reads the ids and starts a refresh, then
 * onRefresh, which loads the list, then loadSucceed, which shows the commit bar, then commit.
 */
package com.brilevia.study.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brilevia.study.R;
import com.brilevia.study.base.BaseListActivity;
import com.brilevia.study.mvp.m.SubmitJobCommitBean;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.mvp.p.SubmitJobCommitPresenter;
import com.brilevia.study.mvp.p.SubmitJobPresenter;
import com.brilevia.study.mvp.v.SubmitJobCommitView;
import com.brilevia.study.txy.TXY;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.MyViewHolder;
import com.brilevia.study.utils.NumberUtil;
import com.brilevia.study.utils.Phone;
import com.brilevia.study.view.ImageBrowse;
import com.brilevia.study.view.ScaleImage;
import com.brilevia.study.view.SpaceItemDecoration;
import com.brilevia.study.view.mToast;
import com.brilevia.study.voice.VoiceManager;
import com.brilevia.study.window.MediaRecordWindow;
import com.brilevia.study.window.MyDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 教学任务提交
 */

public class SubmitJobActivity extends BaseListActivity<SubmitJobPresenter, VideoTitle> implements SubmitJobCommitView {

    /**
     * Request code checked in onActivityResult; a photo-picker result is only handled when it
     * carries this code.
     */
    public static int REQUEST = 12341;

    /**
     * Commit bar; it stays hidden until loadSucceed receives at least one question.
     */
    @BindView(R.id.viewCommit)
    CardView viewCommit;

    /**
     * Ids read from the launching intent in bindView. fileId selects the questions to load, and
     * all four are passed on to the result screen after a successful commit.
     */
    private int fileId, libId, goodsId, chapterId;

    /**
     * Indexed by the view type from getItemViewType, so the order here must match the numbers 0 to
     * 6 returned there.
     */
    private int[] itemLayoutIds = {
            R.layout.item_submit_job_word_select,
            R.layout.item_submit_job_voice_select,
            R.layout.item_submit_job_voice_fill,
            R.layout.item_submit_job_word_fill,
            R.layout.item_submit_job_word_voice,
            R.layout.item_submit_job_word_fills,
            R.layout.item_submit_job_image_image
    };

    /**
     * Back presses never leave directly; they go through the same confirmation as the title bar's
     * back button.
     */
    @Override
    public void onBackPressed() {
        showBackWindow();
    }

    /**
     * The affirm button only closes the dialog so answering continues. The cancel button finishes
     * the activity, and answers collected so far are dropped.
     */
    public void showBackWindow() {
        MyDialog.create(-1, "提示", "退出将不会保存您的答题 请确认退出")
                .setAffirm("继续答题", new MyDialog.OnClickListener() {
                    @Override
                    public void onClick(MyDialog myDialog) {
                        myDialog.dismiss();
                    }
                }).setCancel("确定退出", new MyDialog.OnClickListener() {
            @Override
            public void onClick(MyDialog myDialog) {
                myDialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * viewType is always between 0 and 6, so it is a valid index into itemLayoutIds.
     */
    @Override
    protected int getItemLayoutId(int viewType) {
        return itemLayoutIds[viewType];
    }

    /**
     * Picks the layout from the question's fields. A "word" title whose class contains "select"
     * gives 0. Any other word title is decided by answer type: audio gives 4, text gives 5, and
     * anything else gives 3. An "audio" title gives 1 for select classes and 2 otherwise. Every
     * other title type gives 6, the image layout. Example: title_type "audio" with class
     * "mul_select" contains "select", so it gets 1.
     */
    @Override
    public int getItemViewType(int position) {
        VideoTitle videoTitle = adapter.getData().get(position);
        if (videoTitle.getTitle_type().equals("word")) {
            if (videoTitle.getTitle_class().contains("select")) {
                return 0;
            } else {
                // Any other class (answer, fill-in) gets its layout from how it is answered.
                if (videoTitle.getAns_type().equals("audio")) {
                    return 4;
                } else if (videoTitle.getAns_type().equals("text")) {
                    return 5;
                } else {
                    return 3;
                }
            }
        } else if (videoTitle.getTitle_type().equals("audio")) {
            if (videoTitle.getTitle_class().contains("select")) {
                return 1;
            } else {
                return 2;
            }
        }
        return 6;
    }

    /**
     * 弹出录音窗口，录音完成后上传并显示播放条
     */
    public void showMediaRecordWindow(MyViewHolder holder, VideoTitle videoTitle) {
        // The play icon whose background is cast to an AnimationDrawable when the recording is
        // played back.
        ImageView ivVoice = holder.findViewById(R.id.ivVoice);
        new MediaRecordWindow(this).setOnRecordCompleteListener(new MediaRecordWindow.OnRecordCompleteListener() {
            @Override
            public void complete(String path) {
                // Kept in the shared field so destroy can cancel this upload by the same key.
                tempTitle = videoTitle;
                // The upload key is tempTitle.toString(), and destroy cancels by that same key.
                // The answer is set to the uploaded URL only on success. A failed upload hides the
                // playback bar and clears the answer, as removing the recording does, and tells
                // the user.
                TXY.getInstance().upload(tempTitle.toString(), path, new CosXmlResultListener() {
                    @Override
                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                        // The answer holds the remote address, while the playback bar below keeps
                        // playing the local file at path.
                        videoTitle.setAnswer(result.accessUrl);
                        Log.v(TAG, result.accessUrl);
                    }

                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                        // Posted through the activity's view so the holder and answer changes run
                        // on the main thread.
                        getView().post(new Runnable() {
                            @Override
                            public void run() {
                                holder.visible(R.id.layoutVoice, View.GONE);
                                videoTitle.setAnswer(null);
                                mToast.makeText("录音上传失败");
                            }
                        });
                    }
                });
                // The playback bar appears as soon as recording ends, before the upload has
                // finished.
                holder.visible(R.id.layoutVoice, View.VISIBLE);
                holder.click(R.id.layoutVoice, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Plays the local recording. The background animation loops until the
                            // completion listener stops it.
                            VoiceManager.getInstance().start(path);
                            animaition = (AnimationDrawable) ivVoice.getBackground();
                            animaition.setOneShot(false);
                            animaition.start();
                            VoiceManager.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if (animaition != null) {
                                        if (animaition.isRunning()) {
                                            animaition.stop();
                                            // Clearing the background first and then setting
                                            // anim_play again gives the icon a fresh drawable, so
                                            // the next playback starts from its first frame.
                                            ivVoice.setBackgroundResource(0);
                                            ivVoice.setBackgroundResource(R.drawable.anim_play);
                                        }
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Removing the recording hides the bar and clears the answer, so commit will treat
                // the question as unanswered.
                holder.click(R.id.ivRemove, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.visible(R.id.layoutVoice, View.GONE);
                        videoTitle.setAnswer(null);
                    }
                });
            }
        }).show();
    }

    /**
     * True when the text has more lines than the field shows. Example: 8 lines with maxLines 5
     * gives true, so the field scrolls by itself.
     */
    private boolean canVerticalScroll(EditText editText) {
        return editText.getLineCount() > editText.getMaxLines();
    }

    /**
     * Image grid that last opened the picker; onActivityResult adds the uploaded photos to it.
     */
    private MyBaseRecyclerAdapter<String> tempAdapter;

    /**
     * One choice row: select is the option letter that goes into the answer, selectString is the
     * text shown, and isSelect drives the highlight.
     */
    private class SelectItem {
        boolean isSelect;
        String select, selectString;

        public SelectItem(String select, String selectString) {
            this.select = select;
            this.selectString = selectString;
        }
    }

    /**
     * Option letters tried in this order by createSelectView. Any options past F are only shown
     * when the fallback over the whole map is taken.
     */
    public String[] selectString = {"A", "B", "C", "D", "E", "F"};
    /**
     * Last playback animation started. It is shared by every play button so that destroy can stop
     * it.
     */
    private AnimationDrawable animaition;


    /**
     * Question that last started a recording or opened the picker. onActivityResult and destroy
     * read it.
     */
    private VideoTitle tempTitle;

    @Override
    protected void bindData(MyViewHolder holder, int position, VideoTitle item) {
        // Question numbers start at 1 and are converted by NumberUtil for the label.
        holder.text(R.id.tvIndex, "第" + NumberUtil.int2chineseNum(position + 1) + "题");
        ImageView ivVoice = holder.findViewById(R.id.ivVoice);
        // Only questions answered by audio get the record button handler. A recording requires the
        // RECORD_AUDIO permission, which bindView asks for.
        if (item.getAns_type().equals("audio")) {
            holder.click(R.id.layoutAddVoice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EasyPermissions.hasPermissions(SubmitJobActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        // A visible playback bar means a recording already exists, so the user is
                        // warned that a new one overwrites it before the recorder opens.
                        if (holder.findViewById(R.id.layoutVoice).getVisibility() == View.VISIBLE) {
                            MyDialog.create(-1, "提示", "重复录音会进行覆盖")
                                    .setAffirm("确定", new MyDialog.OnClickListener() {
                                        @Override
                                        public void onClick(MyDialog myDialog) {
                                            showMediaRecordWindow(holder, item);
                                            myDialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            showMediaRecordWindow(holder, item);
                        }
                    } else {
                        Toast.makeText(SubmitJobActivity.this, "暂无权限", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // "word" and "text" answers bind an edit field when the layout has one. findView can
        // return null, and that case is skipped.
        if (item.getAns_type().equals("word") || item.getAns_type().equals("text")) {
            View edit = holder.findView(R.id.editContent);
            if (edit != null) {
                EditText tempView;
                // MultiLineEditText wraps an inner EditText, mlet_input, which is the field that
                // holds the text.
                if (edit instanceof MultiLineEditText) {
                    tempView = edit.findViewById(R.id.mlet_input);
                    tempView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // While the text overflows, the parent list is told not to take the
                            // gesture, so the field scrolls its own lines. The list gets it back
                            // on ACTION_UP. Returning false lets the EditText still handle the
                            // touch.
                            if (canVerticalScroll(tempView)) {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    v.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                            }
                            return false;
                        }
                    });
                } else {
                    tempView = (EditText) edit;
                }
                tempView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The answer is copied from the text only when focus leaves the field, not
                        // on each keystroke.
                        if (!hasFocus) {
                            item.setAnswer(tempView.getText().toString());
                            Log.v(TAG, tempView.getText().toString());
                        }
                    }
                });
            }

        }

        if (item.getTitle_type().equals("word")) {
            holder.text(R.id.tvTitle, item.getTitle());
            // Exact class names are matched here, so only "select" and "mul_select" get a type
            // label and an option list.
            if (item.getTitle_class().equals("select")) {
                holder.text(R.id.tvType, "单选题");
                createSelectView(holder.itemView, item);
            } else if (item.getTitle_class().equals("mul_select")) {
                holder.text(R.id.tvType, "多选题");
                createSelectView(holder.itemView, item);
            }
        } else if (item.getTitle_type().equals("audio")) {
            // For audio titles, the play button streams the question's http_title rather than a
            // local file.
            holder.click(R.id.layoutVoice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        VoiceManager.getInstance().start(item.getHttp_title());
                        animaition = (AnimationDrawable) ivVoice.getBackground();
                        animaition.setOneShot(false);
                        animaition.start();
                        VoiceManager.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (animaition != null) {
                                    if (animaition.isRunning()) {
                                        animaition.stop();
                                        ivVoice.setBackgroundResource(0);
                                        ivVoice.setBackgroundResource(R.drawable.anim_play);
                                    }
                                }
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Audio titles with a select class also get the option list below the player.
            if (item.getTitle_class().contains("select")) {
                createSelectView(holder.itemView, item);
            }
        } else {
            // Any other title type is treated as image homework: the pictures are shown and the
            // answers are uploaded photos.
            holder.text(R.id.tvTitle, "请完成图片内作业，上传图片内容。");
            createImageTitle(holder.itemView, item);
        }
    }

    public void createImageTitle(View view, VideoTitle videoTitle) {
        RecyclerView recyclerTitle = view.findViewById(R.id.recyclerViewTitle);
        TextView tv = view.findViewById(R.id.tv);
        tv.setText(videoTitle.getTitle_desc());
        // Copies the titles so a blank can be inserted for layout without changing the question's
        // own list.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < videoTitle.getTitles().size(); i++) {
            titles.add(videoTitle.getTitles().get(i));
        }
        // With 3 or 4 pictures, a blank is put at index 2, so the first row of the 3-column grid
        // holds two pictures. Example: [a,b,c] becomes [a,b,"",c], which shows as a b blank, then
        // c.
        if (5 > titles.size() && titles.size() > 2) {
            titles.add(2, "");
        }
        // More than one cell uses 3 columns. A single picture fills one column and is scaled to
        // 0.5 below.
        int span = titles.size() > 1 ? 3 : 1;
        recyclerTitle.setLayoutManager(new GridLayoutManager(this, span));
        // The spacing is only added when the view has no decoration yet, because a recycled view
        // may already carry one from an earlier bind.
        if (recyclerTitle.getItemDecorationCount() <= 0 && titles.size() > 1)
            recyclerTitle.addItemDecoration(new SpaceItemDecoration(Phone.dp2px(10), Phone.dp2px(10), span));
        MyBaseRecyclerAdapter<String> adapter = new MyBaseRecyclerAdapter<String>(titles) {
            @Override
            protected void bindData(MyViewHolder holder, int position, String s) {
                ScaleImage ivPhoto = holder.findViewById(R.id.ivPhoto);
                if (titles.size() > 1) {
                    ivPhoto.setScale(1F);
                } else {
                    ivPhoto.setScale(0.5F);
                }
                // The blank cell loads nothing and stays empty.
                if (!TextUtils.isEmpty(s))
                    Glide.with(ivPhoto).load(s).into(ivPhoto);
            }

            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_item_submit_job_image_image;
            }
        };
        recyclerTitle.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View itemView, String item, int positon) {
                if (!TextUtils.isEmpty(item)) {
                    // When a blank was inserted, clicks on positions 3 and 4 are moved back by one
                    // to step over it, so they index the pictures without it. The blank cell itself
                    // is skipped because its string is empty.
                    if (titles.size() > videoTitle.getTitles().size() && positon >= 3 && positon < 5) {
                        positon = positon - 1;
                    }
                    ImageBrowse.openBrowse((ScaleImage) itemView, new ArrayList<>(videoTitle.getTitles()), positon);
                }
            }
        });

        RecyclerView recyclerFill = view.findViewById(R.id.recyclerViewFill);
        List<String> pics = new ArrayList<>();
        // The single null is the trailing add cell. Uploaded photo paths are inserted in front of
        // it, so it always stays last.
        pics.add(null);
        MyBaseRecyclerAdapter<String> fillAdapter = new MyBaseRecyclerAdapter<String>(pics) {
            @Override
            protected void bindData(MyViewHolder holder, int position, String s) {
                ScaleImage scaleImage = holder.findViewById(R.id.ivPhoto);
                // View type 1 marks a picture cell. The add cell, type 0, has nothing to load or
                // remove.
                if (holder.getItemViewType() == 1) {
                    Glide.with(scaleImage).load(s).into(scaleImage);
                    holder.click(R.id.ivRemove, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After a removal, the answer is rebuilt from the uploaded addresses
                            // of every entry except the trailing add cell, joined with commas, as
                            // the uploads added them. An empty grid gives "". The holder's current
                            // position is used, as the grid is not bound again after a removal.
                            int index = holder.getBindingAdapterPosition();
                            getData().remove(index);
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < getData().size() - 1; i++) {
                                String url = TXY.getInstance().getUrl(videoTitle.toString(), getData().get(i));
                                if (i == 0) {
                                    stringBuffer.append(url);
                                } else {
                                    stringBuffer.append("," + url);
                                }
                            }
                            videoTitle.setAnswer(stringBuffer.toString());
                            notifyItemRemoved(index);
                        }
                    });
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Only the last position is the add cell, so getItemLayoutId gives it the "more"
                // layout.
                if (position == getData().size() - 1)
                    return 0;
                return 1;
            }

            @Override
            protected int getItemLayoutId(int viewType) {
                if (viewType == 0)
                    return R.layout.item_item_submit_job_upload_image_more;
                return R.layout.item_item_submit_job_upload_image;
            }
        };
        fillAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {
                // A click on the last cell opens the picker and any other click opens the viewer.
                if (position == (fillAdapter.getItemCount() - 1)) {
                    // Seven entries means six pictures plus the add cell, so no more can be added.
                    if (fillAdapter.getData().size() == 7) {
                        mToast.makeText("最多可上传6张图片");
                        return;
                    }
                    // The question and grid are stored before opening the picker so
                    // onActivityResult knows where the photos belong.
                    tempTitle = videoTitle;
                    tempAdapter = fillAdapter;
                    // Asks for only the free slots. Example: 2 pictures give 3 cells, so 7 minus 3
                    // allows 4 more.
                    ImageBrowse.openSelect(7 - fillAdapter.getItemCount());
                } else {
                    // The viewer gets only the picture paths, without the add cell. Its positions
                    // match the grid positions because the add cell is last.
                    List<String> temp = new ArrayList<>();
                    for (int i = 0; i < fillAdapter.getItemCount() - 1; i++) {
                        temp.add(fillAdapter.getItem(i));
                    }
                    ImageBrowse.openBrowse((ImageView) itemView.findViewById(R.id.ivPhoto), temp, position);
                }
            }
        });
        // The answer grid uses 4 columns. As above, the spacing is added only once per view.
        recyclerFill.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerFill.setAdapter(fillAdapter);
        if (recyclerFill.getItemDecorationCount() <= 0) {
            recyclerFill.addItemDecoration(new SpaceItemDecoration(Phone.dp2px(10), Phone.dp2px(10), 4));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST && resultCode == RESULT_OK) {
            // The picked photos come from the EasyPhotos result extra.
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");

            // Each picked photo is uploaded on its own, all under tempTitle.toString(). On each
            // success, the photo's URL is appended to the answer through addAnswer. The item and
            // grid are kept here, as a recording may change tempTitle before the uploads end.
            VideoTitle title = tempTitle;
            MyBaseRecyclerAdapter<String> pictures = tempAdapter;
            for (Photo photo : resultPhotos) {
                // The key and path are copied into locals so the callback builds the address from
                // the same values used for this upload.
                String nameKey = tempTitle.toString();
                String path = photo.path;
                TXY.getInstance().upload(tempTitle.toString(), photo.path, new CosXmlResultListener() {
                    @Override
                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                        // The answer and adapter changes are posted to the view, so they run on the
                        // UI thread one at a time. Inserting at index 0 keeps the add cell last.
                        getView().post(new Runnable() {
                            @Override
                            public void run() {
                                title.addAnswer(TXY.getInstance().getUrl(nameKey, path));
                                pictures.add(0, photo.path);
                            }
                        });
                        // Logged on the listener's thread, outside the posted block.
                        Log.v(TAG, result.accessUrl);
                        Log.v(TAG, result.httpCode + "");
                        Log.v(TAG, result.httpMessage);
                    }

                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {

                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(View v, VideoTitle item, int position) {

    }

    @Override
    public void updateData() {

    }

    /**
     * On success, the result screen opens with the same four ids and this activity finishes, so
     * back does not return to the answered form.
     */
    @Override
    public void commitSucceed(String data) {
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
        SubmitJobCommitResultActivity.start(fileId, goodsId, libId, chapterId);
        finish();
    }

    /**
     * On failure the message is only shown; the answers stay in place so the user can commit
     * again.
     */
    @Override
    public void commitError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the option list for a choice question. Letters A to F are read in order and the loop
     * stops at the first letter with an empty or missing option. Example: options A, B and D show
     * only A and B. If A itself is empty, every entry in the map is listed in the map's own order.
     */
    private void createSelectView(View view, VideoTitle videoTitle) {
        List<SelectItem> selectItems = new ArrayList<>();
        RecyclerView recyclerSelect = view.findViewById(R.id.recyclerView);
        Map<String, String> options = videoTitle.getOptions();
        for (String s : selectString) {
            String content = videoTitle.getOptions().get(s);
            if (TextUtils.isEmpty(content)) {
                break;
            }
            selectItems.add(new SelectItem(s, content));
        }
        if (selectItems.size() == 0) {
            Iterator<String> iterator = options.keySet().iterator();
            String s;
            while (iterator.hasNext()) {
                s = iterator.next();
                selectItems.add(new SelectItem(s, options.get(s)));
            }
        }
        MyBaseRecyclerAdapter<SelectItem> adapter = new MyBaseRecyclerAdapter<SelectItem>(selectItems) {
            @Override
            protected void bindData(MyViewHolder holder, int position, SelectItem selectItem) {
                // The highlight follows isSelect, so notifyDataSetChanged after each click
                // repaints every row.
                if (selectItem.isSelect) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#ECFFF0"));
                } else {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                }
                holder.text(R.id.tvContent, selectItem.selectString);
            }

            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_item_submit_job_select;
            }
        };
        adapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<SelectItem>() {
            @Override
            public void onItemClick(View itemView, SelectItem bean, int position) {
                // For multiple choice, the clicked option toggles and the answer is rebuilt from
                // all selected letters in list order. Example: tapping C and then A gives "A,C".
                // Deselecting everything gives "".
                if (videoTitle.getTitle_class().equals("mul_select")) {
                    bean.isSelect = !bean.isSelect;
                    String answer = "";
                    for (SelectItem selectItem : selectItems) {
                        if (selectItem.isSelect) {
                            if (TextUtils.isEmpty(answer)) {
                                answer = selectItem.select;
                            } else {
                                answer += "," + selectItem.select;
                            }
                        }
                    }
                    videoTitle.setAnswer(answer);
                } else {
                    // For single choice, every flag is cleared and the clicked option is flipped
                    // from its earlier state, so at most one stays highlighted. The answer is set
                    // to the clicked letter.
                    boolean isSelect = bean.isSelect;
                    Iterator<SelectItem> iterator = selectItems.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().isSelect = false;
                    }
                    bean.isSelect = !isSelect;
                    videoTitle.setAnswer(bean.select);
                }
                adapter.notifyDataSetChanged();
            }
        });
        recyclerSelect.setLayoutManager(new LinearLayoutManager(this));
        // Checked so that rebinding a recycled view does not stack dividers.
        if (recyclerSelect.getItemDecorationCount() <= 0)
            recyclerSelect.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, Phone.dp2px(10), Color.WHITE));
        recyclerSelect.setAdapter(adapter);
    }

    @Override
    public void loadSucceed(List<VideoTitle> items) {
        super.loadSucceed(items);
        // The commit bar is only shown when the load returned at least one question; a null or
        // empty list leaves it hidden.
        if (items != null && items.size() != 0) {
            viewCommit.setVisibility(View.VISIBLE);
        }
    }

    private SubmitJobCommitPresenter submitJobCommitPresenter;

    /**
     * Stops any playing audio and the shared animation. Only the upload keyed by tempTitle is
     * cancelled, which means the last question that recorded or opened the picker.
     */
    @Override
    public void destroy() {
        super.destroy();
        VoiceManager.getInstance().stop();
        if (tempTitle != null) {
            TXY.getInstance().cancelUpload(tempTitle.toString());
        }
        if (animaition != null) {
            if (animaition.isRunning())
                animaition.stop();
        }
    }

    @Override
    public void bindView() {
        super.bindView();
        // fileId comes from the "data" extra with a default of -1. The other ids default to 0. The
        // keys match those written by start.
        fileId = getIntent().getIntExtra("data", -1);
        libId = getIntent().getIntExtra("libId", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        chapterId = getIntent().getIntExtra("chapterId", 0);
        // A second presenter handles the commit, while p does the loading; both report back to
        // this activity.
        submitJobCommitPresenter = new SubmitJobCommitPresenter();
        submitJobCommitPresenter.bindView(this);
        listView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, Phone.dp2px(18), getColor(R.color.activityBjColor)));
        // The list is loaded only once: load-more is disabled here, and onRefresh turns pulling
        // off after the first refresh started by autoRefresh.
        srl.setEnableLoadMore(false);
        srl.autoRefresh();
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        titleLayout.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackWindow();
            }
        });
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
        // Asks for the microphone permission up front with request code 222. The record button
        // checks the permission again before each recording.
        EasyPermissions.requestPermissions(AppManager.getAppManager().currentActivity(), "程序运行需要权限", 222, perms);
    }

    @OnClick(R.id.tvCommit)
    public void commit() {
        List<SubmitJobCommitBean> bean = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            VideoTitle item = getData().get(i);
            if (item.getState() == 0) {
                Toast.makeText(this, "第" + NumberUtil.int2chineseNum((i + 1)) + "题未回答,无法提交", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(item.getAnswer())) {
                Toast.makeText(this, "第" + NumberUtil.int2chineseNum((i + 1)) + "题未回答,无法提交", Toast.LENGTH_SHORT).show();
                return;
            }
            item.setGoodsId(goodsId);
            bean.add(SubmitJobCommitBean.create(item));
        }
        submitJobCommitPresenter.commit(bean, goodsId, libId, chapterId);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Makes the same call as onRefresh, although bindView disables load-more.
        p.loadExam(fileId, 2, 0);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh is turned off right after the first load, so pulling cannot reload the list and
        // reset the answers on screen.
        p.loadExam(fileId, 2, 0);
        srl.setEnableRefresh(false);
    }

    /**
     * Launches this screen from the current activity. Note that the argument order fileId,
     * goodsId, libId, chapterId differs from the extra keys, and that fileId travels under "data".
     */
    public static void start(int fileId, int goodsId, int libId, int chapterId) {
        AppManager.getAppManager().start(new Intent(AppManager.getAppManager().currentActivity(), SubmitJobActivity.class).putExtra("libId", libId).putExtra("goodsId", goodsId).putExtra("chapterId", chapterId).putExtra("data", fileId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_job;
    }
}
