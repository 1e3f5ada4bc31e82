/*
 * Shows the graded result of one submitted exercise set, plus a message exchange about it.
 * bindView() reads the file, goods, lib and chapter ids from the intent and asks LeavePresenter
 * for messages. It then triggers a refresh whose onRefresh() asks the base presenter p for the
 * questions. Each question is a VideoTitle: getItemViewType() maps it to one of seven layouts, and
 * bindData() fills that layout, building nested lists for option and image questions. The message
 * panel switches between a placeholder, an editor and a completed view. Leaving asks for
 * confirmation only while the editor is open.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brilevia.study.R;
import com.brilevia.study.base.BaseListActivity;
import com.brilevia.study.mvp.m.LeaveData;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.mvp.p.LeavePresenter;
import com.brilevia.study.mvp.p.SubmitJobPresenter;
import com.brilevia.study.mvp.v.LeaveView;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.MyViewHolder;
import com.brilevia.study.utils.NumberUtil;
import com.brilevia.study.utils.Phone;
import com.brilevia.study.view.ImageBrowse;
import com.brilevia.study.view.ScaleImage;
import com.brilevia.study.view.SpaceItemDecoration;
import com.brilevia.study.voice.VoiceManager;
import com.brilevia.study.window.MyDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.layout.XUIFrameLayout;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.xuexiang.xui.widget.textview.ExpandableTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SubmitJobCommitResultActivity extends BaseListActivity<SubmitJobPresenter, VideoTitle> implements LeaveView {
    /**
     * Position in this array is the code returned by getItemViewType(), 0 to 6; for example, code
     * 4 (a word question answered by voice) uses the voice-answer layout.
     */
    private int[] itemLayoutIds={
            R.layout.item_submit_job_result_word_select,
            R.layout.item_submit_job_result_voice_select,//选择
            R.layout.item_submit_job_result_voice_fill,
            R.layout.item_submit_job_result_word_fill,
            R.layout.item_submit_job_result_word_voice,//答案声音
            R.layout.item_submit_job_result_word_fills,//答案文字
            R.layout.item_submit_job_result_image_image,//答案图片
    };
    /**
     * The keys createSelectView() tries, in this order, when reading a question's options.
     */
    public  String[] selectString={"A", "B", "C", "D", "E", "F"};
    /**
     * Set to -1 when the intent has no "data" extra; it is the id passed to loadExam().
     */
    private int fileId;
    private int libId;
    private int goodsId;
    private int chapterId;
    /**
     * Shared by every audio row and overwritten on each play, so destroy() can stop only the most
     * recently started animation.
     */
    private AnimationDrawable animaition;
    private LeavePresenter leavePresenter;
    @BindView(R.id.editContent)
    MultiLineEditText editContent;//输入框
    @BindView(R.id.layoutNoLeave)
    XUILinearLayout layoutNoLeave;
    @BindView(R.id.layoutEdit)
    LinearLayout layoutEdit;
    @BindView(R.id.layoutComplete)
    LinearLayout layoutComplete;
    @OnClick(R.id.btCommit)
    public void commitLeave(){
        String text=editContent.getContentText();
        if (!TextUtils.isEmpty(text)){
            leavePresenter.commitLeave(text,goodsId,libId,chapterId);
        }else Toast.makeText(this,"留言不能为空!", Toast.LENGTH_SHORT).show();
    }
    @OnClick(R.id.btOpenLeave)
    public void openLeave(){
        // Only the placeholder and the editor swap here; cancelLeave() swaps them back, and
        // neither touches layoutComplete.
        layoutNoLeave.setVisibility(View.GONE);
        layoutEdit.setVisibility(View.VISIBLE);
    }
    @OnClick(R.id.btCancelLeave)
    public void cancelLeave(){
        layoutNoLeave.setVisibility(View.VISIBLE);
        layoutEdit.setVisibility(View.GONE);
    }
    /**
     * Uses AppManager's current activity as the Intent context, so some activity must be in front;
     * data becomes fileId on the new screen.
     */
    public static void start(int data,int goodsId,int libId,int chapterId){
        AppManager.getAppManager().start(new Intent(AppManager.getAppManager().currentActivity(), SubmitJobCommitResultActivity.class)
                .putExtra("libId",libId)
                .putExtra("goodsId",goodsId)
                .putExtra("chapterId",chapterId)
                .putExtra("data",data));
    }
    @Override
    public void bindView() {
        super.bindView();
        fileId=getIntent().getIntExtra("data",-1);
        libId=getIntent().getIntExtra("libId",0);
        goodsId=getIntent().getIntExtra("goodsId",0);
        chapterId=getIntent().getIntExtra("chapterId",0);
        // Puts an 18dp gap in the background colour between question cards.
        listView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL, Phone.dp2px(18),getColor(R.color.activityBjColor)));
        leavePresenter=new LeavePresenter();
        leavePresenter.bindView(this);
        // Load-more is off because the whole exam arrives in one refresh.
        srl.setEnableLoadMore(false);
        // Messages load independently of the questions; the result comes back through
        // loadLeaveSucceed() or loadLeaveError().
        leavePresenter.loadLeave(goodsId,libId,chapterId);
        // The title bar's back button and the system back key both go through showBackWindow().
        titleLayout.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackWindow();
            }
        });

        // autoRefresh() triggers onRefresh(), which starts the exam request.
        srl.autoRefresh();
    }

    @Override
    public void onBackPressed() {
        showBackWindow();
    }

    public void showBackWindow(){
        // The dialog appears only while the editor is visible. Its affirm button just dismisses it
        // so editing continues; its cancel button dismisses it and finishes without saving.
        if (layoutEdit.getVisibility()==View.VISIBLE){
            MyDialog.create(-1,"提示", "退出将不会保存您的留言 请确认退出")
                    .setAffirm("继续留言", new MyDialog.OnClickListener() {
                        @Override
                        public void onClick(MyDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setCancel("确定退出", new MyDialog.OnClickListener() {
                        @Override
                        public void onClick(MyDialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    })
            .show();
        }else finish();
    }

    @Override
    public void onItemClick(View view, VideoTitle o, int position) {

    }



    @Override
    protected int getItemLayoutId(int position) {
        // The argument must be 0 to 6, or the array index throws.
        return itemLayoutIds[position];
    }

    @Override
    public int getItemViewType(int position) {
        // "contains" lets both "select" and "mul_select" count as choice questions. Example: a
        // word question of class "mul_select" gives 0; a word question of another class with
        // ans_type "text" gives 5. Type, class and ans_type must be non-null for these calls.
        VideoTitle title=adapter.getData().get(position);

        if (title.getTitle_type().equals("word")){
            if (title.getTitle_class().contains("select"))return 0;//选择题
            else {
                // Any other class (answer, fill-in) gets its layout from how it was answered.
                if (title.getAns_type().equals("audio"))return 4;
                else if (title.getAns_type().equals("text"))return 5;
                    else return 3;
            }
        }
        else if (title.getTitle_type().equals("audio")){
            if (title.getTitle_class().contains("select"))return 1;//选择题
            else return 2;
        }
        else return 6;
    }
    @Override
    protected void bindData(MyViewHolder holder, int position, VideoTitle item) {
        // The label uses the 1-based index as a Chinese numeral, so position 0 becomes the first
        // question.
        holder.text(R.id.tvIndex,"第"+NumberUtil.int2chineseNum(position+1)+"题");

        ImageView ivVoice= holder.findViewById(R.id.ivVoice);

        // If right is empty, tvAnswer keeps whatever the layout already shows.
        if (!TextUtils.isEmpty(item.getRight())){
            holder.text(R.id.tvAnswer,"正确答案:"+item.getRight());
        }
        XUIFrameLayout layoutAnswer = holder.findViewById(R.id.layoutAnswer);//回答
        ImageView ivState=holder.findViewById(R.id.ivState);//回答状态

        // Only layouts that contain both views get right/wrong styling. The check is exact string
        // equality, so an answer of "B,A" against a right answer of "A,B" is styled as wrong.
        if (layoutAnswer!=null&&ivState!=null) {
            if (item.getAnswer().equals(item.getRight())) {
                layoutAnswer.setBorderColor(getColor(R.color.commitButtonColor));
                layoutAnswer.setBackgroundColor(Color.parseColor("#f6fbf7"));
                holder.image(R.id.ivState, R.mipmap.icon_submit_job_succeed);
            } else {
                layoutAnswer.setBorderColor(Color.parseColor("#F31212"));
                layoutAnswer.setBackgroundColor(Color.parseColor("#fff3f3"));
                holder.image(R.id.ivState, R.mipmap.icon_x_black);
            }
        }
        // Types 2 and 3 show the written answer through the holder. Type 5 sets it directly on the
        // ExpandableTextView with the same id.
        if (getItemViewType(position)==2||getItemViewType(position)==3){
            holder.text(R.id.editContent, item.getAnswer());
        }
        else if (getItemViewType(position)==5){
            ExpandableTextView et=holder.findViewById(R.id.editContent);
            et.setText(item.getAnswer());
        }

        // Only the exact classes "select" and "mul_select" get a type label and option list here,
        // while getItemViewType() matches by substring.
        if (item.getTitle_type().equals("word")){//填空 //单选  多选
            holder.text(R.id.tvTitle,item.getTitle());
            if (item.getTitle_class().equals("select")){//单选
                holder.text(R.id.tvType,"单选题");
                createSelectView(holder.itemView,item);
            }else if (item.getTitle_class().equals("mul_select")) {
                holder.text(R.id.tvType, "多选题");
                createSelectView(holder.itemView,item);
            }

        }else if (item.getTitle_type().equals("audio")){//声音

            // A tap plays http_title and loops ivVoice's background animation until playback
            // completes. If start() throws IOException, the trace is printed and no animation
            // starts.
            holder.click(R.id.layoutVoice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        VoiceManager.getInstance().start(item.getHttp_title());
                        // The background must be an AnimationDrawable, or this cast throws.
                        animaition = (AnimationDrawable) ivVoice.getBackground();
                        animaition.setOneShot(false);
                        animaition.start();
                        VoiceManager.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (animaition != null && animaition.isRunning()) {
                                    animaition.stop();
                                    // Clearing and re-setting the background replaces the stopped
                                    // animation with a fresh anim_play drawable for the next tap.
                                    ivVoice.setBackgroundResource(0);
                                    ivVoice.setBackgroundResource(R.drawable.anim_play);//设置停止后显示的图片
                                }
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });

            if (item.getTitle_class().contains("select")){//选择
                createSelectView(holder.itemView,item);
            }
        }else {
            // Any type other than word or audio is an image task: it gets a fixed prompt plus
            // image grids.
            holder.text(R.id.tvTitle,"请完成图片内作业，上传图片内容。");
            createImageTitle(holder.itemView,item);
        }


    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh is disabled right after the request, so the exam loads once per screen.
        p.loadExam(fileId,2,1);
        srl.setEnableRefresh(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void updateData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_job_result;
    }



    @Override
    public void loadLeaveSucceed(LeaveData data) {
        // A null result changes nothing. Either message, if present, hides the placeholder and
        // shows the completed panel.
        if (data!=null) {
            if (!TextUtils.isEmpty(data.getReply_message())) {
                layoutNoLeave.setVisibility(View.GONE);
                layoutComplete.setVisibility(View.VISIBLE);
                TextView tv=findViewById(R.id.tv);
                tv.setVisibility(View.VISIBLE);

                TextView tvLeave = findViewById(R.id.tvMyLeave);
                tvLeave.setVisibility(View.VISIBLE);
                tvLeave.setText(data.getReply_message());
            }
            if (!TextUtils.isEmpty(data.getTeacher_message())) {
                layoutNoLeave.setVisibility(View.GONE);
                layoutComplete.setVisibility(View.VISIBLE);
                TextView tv=findViewById(R.id.tv2);

                // With no own message above it, the teacher header gets a 27dp top margin.
                if (TextUtils.isEmpty(data.getReply_message())){
                    LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) tv.getLayoutParams();
                    lp.topMargin= Phone.dp2px(27);
                    tv.setLayoutParams(lp);
                }
                tv.setVisibility(View.VISIBLE);

                TextView tvLeave = findViewById(R.id.tvTeacherLeave);
                tvLeave.setVisibility(View.VISIBLE);
                tvLeave.setText(data.getTeacher_message());

                TextView tvJobState= findViewById(R.id.tvJobState);
                // The state badge switches to the checked style: no border, filled with
                // commitButtonColor.
                tvJobState.setText("老师已查验");
                tvJobState.setTextColor(getColor(R.color.white));
                XUILinearLayout layoutJobState= findViewById(R.id.layoutJobState);
                layoutJobState.setBorderWidth(0);
                layoutJobState.setBackgroundColor(getColor(R.color.commitButtonColor));
            }
        }
    }

    @Override
    public void loadLeaveError(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void commitLeaveCommitSucceed(LeaveData data) {
        // Hides the editor, then reuses loadLeaveSucceed() to render the returned messages.
        layoutEdit.setVisibility(View.GONE);
        loadLeaveSucceed(data);
        Toast.makeText(this,"提交成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void commitLeaveCommitError(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Stops playback and any running animation so neither outlives the screen.
        VoiceManager.getInstance().stop();
        if (animaition!=null&&animaition.isRunning())animaition.stop();
    }

    /**
     * Each option is marked against the student's answer. Chosen and correct gets the success
     * style; chosen and wrong gets the error style; unchosen gets a hidden icon and a white
     * background. Example: answer "A,C", right "A,B" gives A success, C error, and B plain.
     */
    private void createSelectView(View itemView,VideoTitle item){
        List<SelectItem> list=new ArrayList<>();
        RecyclerView options=itemView.findViewById(R.id.recyclerView);
        Map<String,String> map=item.getOptions();

        // Stops at the first missing or empty key, so options A, B, D yield only A and B.
        for (String key:selectString){
            String str=item.getOptions().get(key);
            if (TextUtils.isEmpty(str))break;
            else list.add(new SelectItem(key,str));
        }
        // The map's own keys are used only when no listed key matched; their order is then the
        // map's iteration order.
        if (list.size()==0){
            for (String key:map.keySet()){
                list.add(new SelectItem(key,map.get(key)));
            }
        }

        // Answers and right answers are comma-separated keys compared exactly to the option keys.
        List<String> answers=new ArrayList<>(Arrays.asList(item.getAnswer().split(",")));
        List<String> rights=new ArrayList<>(Arrays.asList(item.getRight().split(",")));

        MyBaseRecyclerAdapter<SelectItem> selectAdapter=new MyBaseRecyclerAdapter<SelectItem>(list) {
            @Override
            protected void bindData(MyViewHolder holder, int position, SelectItem item) {
                XUIFrameLayout itemView=(XUIFrameLayout) holder.itemView;
                if (answers.contains(item.select)){//选择
                    if (rights.contains(item.select)){//选择且是正确答案
                        itemView.setBorderColor(getColor(R.color.commitButtonColor));
                        itemView.setBackgroundColor(Color.parseColor("#f6fbf7"));
                        holder.image(R.id.ivState,R.mipmap.icon_submit_job_succeed);
                    }else{//选择且错误答案
                        itemView.setBorderColor(Color.parseColor("#F31212"));
                        itemView.setBackgroundColor(Color.parseColor("#fff3f3"));
                        holder.image(R.id.ivState,R.mipmap.icon_x_black);
                    }
                }else {
                    holder.visible(R.id.ivState, View.GONE);
                    holder.itemView.setBackgroundColor(Color.WHITE);
                    itemView.setBorderColor(getColor(R.color.commitButtonColor));
                }

                holder.text(R.id.tvContent,item.selectString);
            }

            @Override
            protected int getItemLayoutId(int position) {
                return R.layout.item_item_submit_job_result_select;
            }
        };
        options.setLayoutManager(new LinearLayoutManager(this));
        // Rows are reused, so the divider is added only when the list has none; otherwise dividers
        // would stack.
        if (options.getItemDecorationCount()<=0)
            options.addItemDecoration(new DividerItemDecoration(this,LinearLayout.VERTICAL,Phone.dp2px(10), Color.WHITE));
        options.setAdapter(selectAdapter);
    }
    public void createImageTitle(View itemView,VideoTitle title){
        // Fills two grids: one with the question images and one with the student's answer images.
        RecyclerView recyclerViewTitle=itemView.findViewById(R.id.recyclerViewTitle);
        TextView tvTitle=itemView.findViewById(R.id.tv);
        tvTitle.setText(title.getTitle_desc());
        List<String> list=new ArrayList<>();
        for (int i=0;i<title.getTitles().size();i++){
            list.add(title.getTitles().get(i));
        }
        // With 3 or 4 images, a blank is inserted at index 2, so the first 3-column row shows two
        // images and an empty cell. Example: [a, b, c] becomes [a, b, "", c].
        if (5>list.size()&&list.size()>2)list.add(2,"");

        // A single image uses one column; anything more uses three.
        int spanCount=list.size()<=1?1:3;
        recyclerViewTitle.setLayoutManager(new GridLayoutManager(this,spanCount));
        if (recyclerViewTitle.getItemDecorationCount()<=0&&list.size()>1)
            recyclerViewTitle.addItemDecoration(new SpaceItemDecoration(Phone.dp2px(10),Phone.dp2px(10),spanCount));
        MyBaseRecyclerAdapter<String> imageAdapter=new MyBaseRecyclerAdapter<String>(list) {
            @Override
            protected void bindData(MyViewHolder holder, int position, String url) {
                ScaleImage imageView = holder.findViewById(R.id.ivPhoto);
                // A lone image is drawn at half scale.
                if (list.size()<=1)imageView.setScale(0.5f);
                else imageView.setScale(1);
                // The inserted blank loads nothing.
                if (!TextUtils.isEmpty(url))
                    Glide.with(imageView).load(url).into(imageView);
            }

            @Override
            protected int getItemLayoutId(int position) {
                return R.layout.item_item_submit_job_image_image;
            }
        };
        recyclerViewTitle.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View v, String url, int position) {
                // Taps on the blank cell are ignored.
                if (TextUtils.isEmpty(url))return;
                // Moves past the inserted blank: grid positions 3 and 4 map to 2 and 3 in the real
                // list, which is what the browser receives.
                if (list.size()>title.getTitles().size()&&position>=3&&position<5)position--;

                // The browser gets a copy of the real title list, without the blank.
                ImageBrowse.openBrowse((ScaleImage) v,new ArrayList<>(title.getTitles()),position);
            }
        });

        //填充
        RecyclerView recyclerViewFill=itemView.findViewById(R.id.recyclerViewFill);
        // Uses the ans array when it is non-empty; otherwise it splits the answer string on
        // commas.
        List<String> listFill=(title.getAns()==null||title.getAns().length==0)?
                Arrays.asList(title.getAnswer().split(",").clone()) : Arrays.asList(title.getAns().clone());
        MyBaseRecyclerAdapter<String> fillAdapter=new MyBaseRecyclerAdapter<String>(listFill) {
            @Override
            protected void bindData(MyViewHolder holder, int position, String url) {
                ScaleImage imageView = holder.findViewById(R.id.ivPhoto);
                Glide.with(imageView).load(url).into(imageView);
            }

            @Override
            protected int getItemLayoutId(int position) {
                return R.layout.item_item_submit_job_image_image;
            }
        };
        fillAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object o, int position) {
                // Browses the answer images starting at the tapped one.
                ImageBrowse.openBrowse((ImageView) v.findViewById(R.id.ivPhoto),fillAdapter.getData(),position);
            }
        });

        recyclerViewFill.setLayoutManager(new GridLayoutManager(this,4));
        recyclerViewFill.setAdapter(fillAdapter);
        if (recyclerViewFill.getItemDecorationCount()<=0)
            recyclerViewFill.addItemDecoration(new SpaceItemDecoration(Phone.dp2px(10),Phone.dp2px(10),4));

    }

    /**
     * Pairs an option key with its text; select is what answers and right answers are matched
     * against.
     */
    private class SelectItem{
        boolean isSelect;
        String select;
        String selectString;
        public SelectItem(String select, String selectString) {
            this.select = select;
            this.selectString = selectString;
        }
    }
}
