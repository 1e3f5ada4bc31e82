/*
 * Lists a course's chapters for homework submission, one chapter expanded at a time, each with a
 * nested list of clips whose button reflects the clip's homework state. bindView reads goodsn from
 * the intent and builds both adapters, updateData asks the presenter to load that course, and load
 * stores the details and fills the chapter list. A "待提交" tap saves that chapter's nested adapter
 * in tempAdapter and opens SubmitJobActivity. loadSucceed then marks the given bean finished and
 * redraws that saved adapter.
 */
package com.brilevia.study.activity;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.mvp.m.ChapterBean;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;
import com.brilevia.study.mvp.m.VideoMessageBean;
import com.brilevia.study.mvp.p.CommitSchoolPresenter;
import com.brilevia.study.mvp.v.CommitSchoolView;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.MyViewHolder;
import com.brilevia.study.utils.Phone;
import com.brilevia.study.view.mToast;
import com.xuexiang.xui.widget.button.ButtonView;

public class CommitSchoolActivity extends BaseActivity<CommitSchoolPresenter> implements CommitSchoolView {

    private String goodsn;
    /**
     * Position of the chapter row whose nested clip list is shown; it starts at 0, so the first
     * chapter is open after the first load.
     */
    private int thisOpenIndex = 0;
    private MyBaseRecyclerAdapter<ChapterBean> classItemMyAdapter;
    /**
     * Course details set only by load; its id is passed as the course id to the submit and result
     * screens.
     */
    private HttpClassDetailsBean.HttpClassDetailsData data;
    @BindView(R.id.listView)
    RecyclerView listView;
    /**
     * Nested adapter captured by the last submit tap, so loadSucceed redraws the clip list that
     * tap came from.
     */
    private MyBaseRecyclerAdapter<VideoMessageBean> tempAdapter;

    @Override
    public void loadSucceed(VideoMessageBean bean) {
        // A null bean only shows the "操作慢点!" toast and leaves every row unchanged.
        if (bean == null)
            mToast.makeText("操作慢点!");
        else {
            mToast.makeText(bean.getChapter_name() + "提交成功");
            //上传成功
            bean.setFinish_task(1);
            tempAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadError(String message) {
        mToast.makeText(message + "\n提交失败");
    }


    @Override
    public void bindView() {
        // Kept so that updateData can pass it to the presenter's load.
        goodsn = getIntent().getStringExtra("data");
        classItemMyAdapter = new MyBaseRecyclerAdapter<ChapterBean>() {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item1;
            }

            @Override
            protected void bindData(MyViewHolder holder, int position, ChapterBean tempChapter) {
                // Tapping a chapter name makes it the open row and redraws every row, which hides
                // the nested list of the row that was open before.
                holder.text(R.id.tvName, tempChapter.getLib_name()).click(R.id.tvName, v -> {
                    thisOpenIndex = position;
                    notifyDataSetChanged();
                });

                // The open row's header gets a green tint and the others grey, matching the
                // visibility set just below.
                holder.getView(R.id.linearHead).setBackgroundColor(Color.parseColor(thisOpenIndex == position ? "#F6FBF7" : "#F4F4F4"));
                RecyclerView itemListView = holder.findViewById(R.id.listView);
                if (itemListView != null) {
                    if (thisOpenIndex == position)
                        itemListView.setVisibility(View.VISIBLE);
                    else
                        itemListView.setVisibility(View.GONE);
                    // A new layout manager and clip adapter are set on every bind, since a
                    // recycled row view may still show another chapter's clips.
                    itemListView.setLayoutManager(new LinearLayoutManager(CommitSchoolActivity.this));
                    itemListView.setAdapter(new MyBaseRecyclerAdapter<VideoMessageBean>(tempChapter.getVideoList()) {
                        @Override
                        protected void bindData(MyViewHolder holder, int position, VideoMessageBean item) {
                            holder.text(R.id.tvClassName, item.getChapter_name());
                            ButtonView view = holder.findViewById(R.id.btCommit);
                            holder.textColorId(R.id.tvClassName, R.color.hei3);
                            // Button states: is_task 0 gives grey "无作业"; is_task 1 with
                            // finish_learn 0 gives grey "待解锁"; learned but finish_task 0 gives
                            // outlined "待提交" that opens submission; learned and finished gives
                            // filled "查看" that opens the result.
                            if (item.getIs_task() == 0) {
                                view.setStrokeColorAndWidth(0, 0);
                                view.setText("无作业");
                                // Listeners are cleared explicitly because a recycled holder would
                                // otherwise keep the click action of the clip it showed before.
                                view.setOnClickListener(null);
                                view.setSolidColor(getColor(R.color.grayc));
                            } else if (item.getIs_task() == 1) {
                                //有作业 ,没有解锁
                                if (item.getFinish_learn() == 0) {
                                    view.setText("待解锁");
                                    view.setOnClickListener(null);
                                    view.setStrokeColorAndWidth(0,0);
                                    view.setSolidColor(getColor(R.color.grayc));

                                } else if (item.getFinish_task() == 0) {
                                    view.setStrokeColorAndWidth(Phone.dp2px(1), getColor(R.color.mainColor));
                                    view.setSolidColor(getColor(R.color.transparent));
                                    view.setText("待提交");
                                    //上传作业
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Reads this row's own adapter at tap time, so the
                                            // later redraw in loadSucceed targets the right
                                            // chapter's list.
                                            tempAdapter = (MyBaseRecyclerAdapter<VideoMessageBean>) itemListView.getAdapter();
                                            // Passes the clip's file id, the course id from data,
                                            // the chapter id and the clip id.
                                            SubmitJobActivity.start(item.getFile_id(), data.getId(), tempChapter.getId(), item.getId());
                                        }
                                    });
                                } else {
                                    view.setStrokeColorAndWidth(0,0);
                                    view.setSolidColor(getColor(R.color.mainColor));
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //查看
                                            SubmitJobCommitResultActivity.start(item.getFile_id(), data.getId(), tempChapter.getId(), item.getId());
                                        }
                                    });
                                    view.setText("查看");
                                }
                            }
                        }

                        @Override
                        protected int getItemLayoutId(int viewType) {
                            return R.layout.item_school;
                        }
                    });
                }
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(classItemMyAdapter);
    }

    @Override
    public void updateData() {
        // Requests the course details for the goodsn read in bindView.
        p.load(goodsn);
    }

    public static void start(String goodsn) {
        // Opens this screen through AppManager with the "提交作业" title and goodsn.
        AppManager.getAppManager().start(CommitSchoolActivity.class, "提交作业", -1, goodsn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void load(HttpClassDetailsBean.HttpClassDetailsData data) {
        this.data = data;
        // Replaces the chapter rows with the course's lib list; thisOpenIndex is not reset, so the
        // same row position stays open across reloads.
        classItemMyAdapter.refresh(data.getLib());

    }
}
