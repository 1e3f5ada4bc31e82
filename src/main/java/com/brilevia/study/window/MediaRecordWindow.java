/*
 * Bottom popup that drives MediaRecorderManager through start, pause, resume, re-record and
 * finish, with a twenty-minute countdown shown in tvDate. Three mutually exclusive buttons,
 * switched by tabButtonUi, track the state: start, then pause while recording, then resume while
 * paused. The handler ticks once a second while recording, and pause, re-record and dismiss remove
 * its pending messages. Finishing passes the recorder's current file path to the registered
 * listener.
 */
package com.brilevia.study.window;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevia.study.R;
import com.brilevia.study.base.BasePopup;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.DateUtils;
import com.brilevia.study.video.MediaRecorderManager;
import com.xuexiang.xui.widget.layout.XUIFrameLayout;

public class MediaRecordWindow extends BasePopup {
    private XUIFrameLayout layoutStart, layoutPause, layoutResume;
    private TextView tvRelease, tvComplete, tvDate;

    /**
     * Indexed by tabButtonUi as 0 start, 1 pause, 2 resume. It is filled in bindView, so
     * tabButtonUi must not run before bindView.
     */
    private XUIFrameLayout[] layouts = new XUIFrameLayout[3];
    /**
     * Remaining recording time in milliseconds: 1000 * 60 * 20 is 1,200,000, or twenty minutes,
     * which the handler spends in 1200 one-second ticks.
     */
    private long time = 1000 * 60 * 20;

    /**
     * Each message shows the remaining time and then subtracts one second. The handler re-posts
     * itself every 1000 ms until time reaches zero, then stops the recorder and hides pause, so
     * only 重录 and 完成 are left.
     */
    private Handler handler = new Handler(context.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            tvDate.setText(DateUtils.formatTime(time));
            time -= 1000;
            // When the last second is spent, the recorder stops and no further tick is posted.
            // With time at 1000, the tick displays it once, time drops to 0 and the countdown
            // ends.
            if (time <= 0) {
                Toast.makeText(context, "已达录音最高时长", 1000).show();
                MediaRecorderManager.getInstance().mediaRecorderStop();
                layoutPause.setVisibility(View.GONE);
            } else {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    public MediaRecordWindow(Context context) {
        super(context);
        setTouchable(true);
        setFocusable(true);
        setContentView(getView());
        bindView();
    }

    @Override
    public void bindView() {
        layoutStart = getView().findViewById(R.id.layoutStart);
        layoutPause = getView().findViewById(R.id.layoutPause);
        layoutResume = getView().findViewById(R.id.layoutResume);
        tvRelease = getView().findViewById(R.id.tvRelease);
        tvComplete = getView().findViewById(R.id.tvComplete);
        tvDate = getView().findViewById(R.id.tvDate);
        layoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaRecorderManager.getInstance().mediaRecorderStart();
                // The tick is only queued here, so time is reset below before the handler first
                // reads it, and the first display shows the full twenty minutes.
                handler.sendEmptyMessage(0);
                time = 1000 * 60 * 20;
                tabButtonUi(1);
            }
        });
        layoutPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaRecorderManager.getInstance().mediaRecorderPause();
                // Dropping the queued tick freezes time at its current value until resume.
                handler.removeCallbacksAndMessages(null);
                tabButtonUi(2);
            }
        });
        layoutResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaRecorderManager.getInstance().mediaRecorderResume();
                // The countdown carries on from the frozen time; no reset happens here.
                handler.sendEmptyMessage(0);
                tabButtonUi(1);
            }
        });
        layouts[0] = layoutStart;
        layouts[1] = layoutPause;
        layouts[2] = layoutResume;

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        getView().findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaRecorderManager.getInstance().mediaRecorderStop();
                MediaRecorderManager.getInstance().mediaRecorderDelete();
                // The countdown is dropped too, so start begins a single new one.
                handler.removeCallbacksAndMessages(null);
                time = 1000 * 60 * 20;
                tvDate.setText("20:00");
                tabButtonUi(0);
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recorder is stopped first, so the file handed on is finished. Nothing is
                // handed on while start shows, as no recording was made since the window opened
                // or since 重录.
                MediaRecorderManager.getInstance().mediaRecorderStop();
                if (onRecordCompleteListener != null && layoutStart.getVisibility() != View.VISIBLE) {
                    onRecordCompleteListener.complete(MediaRecorderManager.getInstance().getCurrentPath());
                }
                dismiss();
            }
        });
    }

    /**
     * Hides all three buttons and shows the one at position, which must be 0, 1 or 2, or the array
     * access throws.
     */
    public void tabButtonUi(int position) {
        for (int i = 0; i < 3; i++) {
            layouts[i].setVisibility(View.GONE);
        }
        layouts[position].setVisibility(View.VISIBLE);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.window_media_record;
    }

    public void show() {
        // Shown at the bottom of the current activity's view, at full width, with the height
        // fitted to the layout.
        showAtLocation(AppManager.getAppManager().currentActivity().getView(), Gravity.BOTTOM, 0, 0);
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Closing the window also ends the countdown and stops the recorder, so a recording does
        // not outlive the window.
        handler.removeCallbacksAndMessages(null);
        MediaRecorderManager.getInstance().mediaRecorderStop();
    }

    /**
     * Optional; when it is null, 完成 only stops the recorder and closes the window.
     */
    private OnRecordCompleteListener onRecordCompleteListener;

    public interface OnRecordCompleteListener {
        public void complete(String filepath);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public MediaRecordWindow setOnRecordCompleteListener(OnRecordCompleteListener onRecordCompleteListener) {
        this.onRecordCompleteListener = onRecordCompleteListener;
        return this;
    }
}
