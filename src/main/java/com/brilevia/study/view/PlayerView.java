/*
 * A video player built on JzvdStd that adds a speed picker dialog, press-and-hold 2x playback, a
 * fullscreen screen lock, resume from saved progress and in-video exam popups. Switching videos
 * goes through setUrl. It pauses caching and saves progress for the outgoing URL, then plays the
 * cache proxy URL when a completed cache record exists, and otherwise the raw URL. Each progress
 * tick goes to VideoExamUtil, which can pause playback and open ExamPopup at a question's
 * position. On completion the view shows ExamResultPopup, marks progress complete and reports to
 * the presenter and the OnComplete listener. Reporting ids come from either the VideoMessage or
 * the goodssn/chapterId/videoId overload of setUrl.
 */
package com.brilevia.study.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.jeffmony.videocache.VideoProxyCacheManager;
import com.jeffmony.videocache.model.VideoCacheInfo;
import com.jeffmony.videocache.utils.ProxyCacheUtils;
import com.jeffmony.videocache.utils.StorageUtils;
import com.brilevia.study.R;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.mvp.p.VideoOpenPresenter;
import com.brilevia.study.utils.MyAdapter;
import com.brilevia.study.utils.MyApp;
import com.brilevia.study.utils.Phone;
import com.brilevia.study.video.Chapter;
import com.brilevia.study.video.VideoExamUtil;
import com.brilevia.study.video.VideoMessage;
import com.brilevia.study.video.VideoProgress;
import com.brilevia.study.window.ExamPopup;
import com.brilevia.study.window.ExamResultPopup;
import com.xuexiang.xui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayerView extends JzvdStd {

    /**
     * Dialog listing the speeds, built by createSpeedWindow in the attribute constructor and
     * opened by tapping tvSpeed.
     */
    private Dialog speedWindow;
    private List<String> speeds = new ArrayList<>();//播放速度列表
    private TextView tvSpeed;
    /**
     * Index-aligned with the speeds labels, so a list position picks both: position 3 is "x1.25"
     * and 1.25f.
     */
    private float[] speedFs = {0.5f, 0.8f, 1.0f, 1.25f, 1.5f, 2.0f};
    private ExamPopup examPopup;
    private ImageView lockIv;
    /**
     * True while the fullscreen lock is on; touch handling consumes events and the control-showing
     * overrides keep controls hidden while it is set.
     */
    private boolean isLockScreen;
    // The speed picked in the speed dialog, which a released press-and-hold returns to.
    private float speed = 1.0f;
    /**
     * Time of the ACTION_DOWN that began while playing, reset to 0 on release; move events measure
     * the 500 ms hold from it.
     */
    private long longTime;
    /**
     * Created lazily on the first long press and reused afterwards.
     */
    PopupWindow popup2x;
    /**
     * Raw, non-proxy URL of the current video; it keys VideoProgress, the cache task calls and the
     * progress reports even when the proxy URL is playing.
     */
    private String startUrl;
    protected List<VideoTitle> videoTitles;
    /**
     * Cache record for startUrl read in setUrl; a completed record selects proxy playback there
     * and a startCache call in startVideo.
     */
    private VideoCacheInfo videoCacheInfo;
    /**
     * Landscape, non-fullscreen height ratio: a 1000 px wide view is measured 560 px tall.
     */
    private float scale = 0.56f;
    /**
     * Together with chapterId and videoId, set by the five-argument setUrl and used for reporting
     * when no videoMessage is set.
     */
    private String goodssn;
    float startX,startY;
    private VideoOpenPresenter videoOpenPresenter=new VideoOpenPresenter();
    private int chapterId;
    private int videoId;

    /**
     * Built by setVideoTitles from a non-empty list and cleared in setUp, so exams from the
     * previous video stop firing on a new one.
     */
    private VideoExamUtil videoExamUtil;
    private OnComplete onComplete;

    private VideoMessage videoMessage;

    public boolean isPlaying() {
        // Checks that the media interface and its ExoPlayer exist before asking; the cast relies
        // on setUp always choosing JZMediaExo.
        return mediaInterface!=null&&((JZMediaExo) mediaInterface).simpleExoPlayer!=null&&mediaInterface.isPlaying();
    }
    public PlayerView(Context context) {
        super(context);
        //去除底部菜单栏
        Jzvd.TOOL_BAR_EXIST = false;
    }
    /**
     * Only this constructor finds the speed label and builds the speed dialog; the single-argument
     * one does neither.
     */
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //去除底部菜单栏
        Jzvd.TOOL_BAR_EXIST = false;
    tvSpeed=findViewById(R.id.tvSpeed);
        createSpeedWindow();
        tvSpeed.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        speedWindow.show();
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Press-and-hold: after at least 500 ms of movement while playing, playback switches to 2x and
     * a hint popup appears; releasing or cancelling restores the picked speed and hides it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                longTime = 0;
                if (popup2x != null && popup2x.isShowing()) {
                    // Speed returns to the picked one only when still playing; the hint is
                    // dismissed either way.
                    if (isPlaying())
                        mediaInterface.setSpeed(speed);
                    popup2x.dismiss();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isPlaying())
                    longTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // With a press at time T, a move at T+499 ms does nothing and one at T+500
                // switches to 2x; the isShowing check keeps later moves from setting the speed and
                // showing the popup again.
                if (isPlaying() && System.currentTimeMillis() - longTime >= 500) {
                    if (popup2x == null)
                        create2XSpeed();
                    if (!popup2x.isShowing()) {
                        mediaInterface.setSpeed(2.0f);
                        Rect rect = ViewUtils.calculateViewScreenLocation(this);
                        // The hint sits a fifth of the way down the player's screen bounds: a
                        // player spanning y 200 to 700 puts it at y 300.
                        popup2x.showAtLocation(this, Gravity.TOP, 0, (int) (rect.top + (rect.bottom - rect.top) / 5.0f));
                    }
                }
                break;

        }
        // Always defers to the superclass, so the 2x gesture never changes which events get
        // intercepted.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 创建倍速播放pop
     */
    public void create2XSpeed() {
        popup2x = new PopupWindow();
        View view = View.inflate(getContext(), R.layout.window_2xspeed, null);
        popup2x.setContentView(view);
        popup2x.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup2x.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void stop() {
        ((JZMediaExo) mediaInterface).simpleExoPlayer.stop(true);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // Each tick asks VideoExamUtil whether the position matches a question; a match opens the
        // exam before the superclass updates the progress UI.
        if (videoExamUtil != null) {
            VideoTitle videoTitle = videoExamUtil.equal(position);
            if (videoTitle != null)
                openExam(videoTitle);
        }
        super.onProgress(progress, position, duration);
    }

    public void publicClickStart() {
        // Exposes the protected clickStart, which toggles play and pause from the current state.
        clickStart();
    }

    public void openExam(VideoTitle videoTitle) {
        // In portrait only the screen flag is set to fullscreen, while in landscape the fullscreen
        // button is clicked; playback is then paused before the exam opens.
        if (screen != SCREEN_FULLSCREEN) {
            if (Phone.isScreenOriatationPortrait()) {
                screen = SCREEN_FULLSCREEN;
            } else {
                fullscreenButton.callOnClick();
            }
        }
        if (mediaInterface.isPlaying()) clickStart();
        // A popup is rebuilt only when none exists or isNew reports another title; its dismissal
        // resumes playback through clickStart.
        if (examPopup == null || examPopup.isNew(videoTitle)) {
            examPopup = new ExamPopup(getContext(), videoTitle, videoTitles);
            examPopup.setOnDismiss(new ExamPopup.OnDismiss() {
                @Override
                public void dismiss() {
                    clickStart();
                }
            });
        }
        // Repeated progress ticks on the same position would otherwise show the same popup again.
        if (!examPopup.isShowing())
            examPopup.showAtLocation(PlayerView.this, Gravity.CENTER, 0, 0);
    }

    public boolean examPopupIsShow() {
        if (examPopup == null) return false;
        return examPopup.isShowing();
    }

    public void createSpeedWindow() {
//        1、初始化View
        speeds.add("x0.5");
        speeds.add("x0.8");
        speeds.add("x1.0");
        speeds.add("x1.25");
        speeds.add("x1.5");
        speeds.add("x2.0");
        // The six labels are added in speedFs order, so a list position maps to its float.
        View inflate = inflate(getContext(), R.layout.window_speed, null);
        ListView listView = inflate.findViewById(R.id.listView);
        listView.setAdapter(new MyAdapter<String>(R.layout.item_speed, speeds) {
            @Override
            public void bindView(ViewHolder holder, String obj) {
                holder.setText(R.id.tv, obj);
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the label and stores the speed for press-and-hold to return to, then
                // applies it now and closes the dialog.
                tvSpeed.setText(speeds.get(position));
                speed = speedFs[position];
                mediaInterface.setSpeed(speedFs[position]);
                speedWindow.cancel();
            }
        });
//        2、创建Dialog
        speedWindow = new Dialog(getContext());
        speedWindow.setContentView(inflate);
    }

    /**
     * Gives the same result as examPopupIsShow.
     */
    public boolean isExamPopupWindowOpen() {
        if (examPopup == null)
            return false;
        return examPopup.isShowing();
    }

    public String getStartUrl() {
        return startUrl;
    }

    public void setUrl(String text, String title) {
        // Caching is paused and progress saved under the outgoing startUrl before it is replaced,
        // so the old video's position lands under its own key.
        closeCache();
        saveProgress(startUrl);
        this.startUrl = text;

        if (videoCacheInfo != null && videoCacheInfo.isCompleted()) {
            VideoProxyCacheManager.getInstance().stopCacheTask(videoCacheInfo.getVideoUrl());
        }
        // Proxy URL built without headers; it is played only when the cache record reads as
        // completed.
        String proxyUrl = ProxyCacheUtils.getProxyUrl(text, null, null);
        videoCacheInfo = StorageUtils.readVideoCacheInfo(MyApp.parentFile, text);
        if (videoCacheInfo != null && videoCacheInfo.isCompleted())
            setUp(proxyUrl, title);
        else
            setUp(text, title);
    }

    @Override
    public void setUp(String url, String title) {
        // Exam titles are cleared on every setUp, so setVideoTitles must follow each new video for
        // exams to appear.
        this.videoTitles = null;
        this.videoExamUtil = null;
        // Only a first URL is recorded here; setUrl already set startUrl to the raw URL, which
        // keeps the proxy URL out of it.
        if (TextUtils.isEmpty(this.startUrl))
            this.startUrl = url;
        super.setUp(url, title, 0, JZMediaExo.class);
    }

    @Override
    public void startVideo() {
        // Restarts the cache task when the proxy URL was chosen in setUrl, keeping the proxy
        // serving before playback starts.
        if (videoCacheInfo != null && videoCacheInfo.isCompleted())
            startCache();
        super.startVideo();
    }

    @Override
    public void onStatePreparingChangeUrl() {
        super.onStatePreparingChangeUrl();
    }

    public void saveProgress(String url) {
        // Stores the position and duration locally under url and then reports the position to the
        // presenter. The VideoMessage ids are used when one is set, with its goods sn looked up
        // through Chapter, and the field ids otherwise. An empty url skips both.
        if (!TextUtils.isEmpty(url)) {
            long currentPositionWhenPlaying = getCurrentPositionWhenPlaying();
            VideoProgress videoProgress = VideoProgress.get(url);
            videoProgress.updateTotalTime(getDuration());
            videoProgress.updateWatchTime(currentPositionWhenPlaying);
            if (videoMessage != null) {
                videoOpenPresenter.commitPlaySchedule(videoMessage.getChapterId(), Chapter.get(videoMessage.getChapterId()).getGoodsSn(),
                        videoMessage.getVideoId(), getCurrentPositionWhenPlaying());
            } else
                videoOpenPresenter.commitPlaySchedule(chapterId, goodssn, videoId, getCurrentPositionWhenPlaying());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Portrait or fullscreen keeps the given specs; otherwise the height spec is width times
        // scale with the width's mode.
        if (screen == SCREEN_FULLSCREEN || Phone.isScreenOriatationPortrait()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * scale), MeasureSpec.getMode(widthMeasureSpec)));
        }
    }

    public void saveProgress() {
        saveProgress(startUrl);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        // Seeking runs only on the first entry to playing from STATE_PREPARED; later entries just update
        // the state and UI.
        if (state == STATE_PREPARED) {
            mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // A pending seekToInAdvance from the base class wins over stored progress and is
            // cleared, so it applies once.
            if (seekToInAdvance != 0) {
                mToast.makeText("" + seekToInAdvance);
                mediaInterface.seekTo(seekToInAdvance);
                seekToInAdvance = 0;
            } else {
                VideoProgress videoProgress = VideoProgress.get(startUrl);
                // A completed video starts at 0; otherwise playback resumes at the stored
                // watchTime, formatted by JZUtils.stringForTime for the toast.
                long duration = videoProgress.isComplete() ? 0 : videoProgress.watchTime;
                if (duration > 0) {
                    mToast.makeText("从上次的位置 " + JZUtils.stringForTime(duration) + " 处开始播放");
                    mediaInterface.seekTo(duration);
                } else {
                    mToast.makeText("开始播放");
                }
            }
        }
        // Later entries into playing skip the focus request and seeking above and only set the
        // state, timer and UI.
        state = STATE_PLAYING;
        startProgressTimer();
        changeUiToPlayingClear();
    }

    public void setUrl(VideoMessage videoMessage) {
        // setUrl saves the outgoing video's progress under the ids still held, so they change
        // after it.
        setUrl(videoMessage.getUrl(), videoMessage.getVideoName());
        this.videoMessage = videoMessage;
    }

    public void setUrl(String goodssn, int chapterId, int videoId, String text, String title) {
        // The ids are set after setUrl, so the outgoing video's progress is reported with the
        // previous ids.
        setUrl(text, title);
        this.goodssn = goodssn;
        this.chapterId = chapterId;
        this.videoId = videoId;
    }

    public void setVideoTitles(List<VideoTitle> videoTitles) {
        // A null or empty list falls back to the stored titles for videoId, or else for
        // videoMessage's video id.
        if (videoTitles == null || videoTitles.size() == 0) {
            if (videoId != 0)
                videoTitles = VideoTitle.where("videoId=" + videoId).find(VideoTitle.class);
            else if (videoMessage != null) {
                videoTitles = VideoTitle.where("videoId=" + videoMessage.getVideoId()).find(VideoTitle.class);
            }
        }
        this.videoTitles = videoTitles;
        // With no titles found, videoExamUtil keeps whatever it had, normally null after setUp.
        if (videoTitles != null && videoTitles.size() > 0) {
            videoExamUtil = new VideoExamUtil(videoTitles);
        }
    }

    public void closeCache() {
        // Before any URL is set there is nothing to pause.
        if (!TextUtils.isEmpty(startUrl)) {
            VideoProxyCacheManager.getInstance().setPlayingUrlMd5(null);
            VideoProxyCacheManager.getInstance().pauseCacheTask(startUrl);
        }
    }

    public void startCache() {
        // Mirrors closeCache: the video info is requested again and its MD5 marked as the playing
        // URL.
        if (!TextUtils.isEmpty(startUrl)) {
            VideoProxyCacheManager.getInstance().startRequestVideoInfo(startUrl);
            VideoProxyCacheManager.getInstance().setPlayingUrlMd5(ProxyCacheUtils.computeMD5(startUrl));
        }
    }

    @Override
    public void onCompletion() {
        // Videos with exam titles switch to fullscreen the same way as openExam and show the
        // results popup.
        if (videoTitles != null && videoTitles.size() != 0) {
            if (screen != SCREEN_FULLSCREEN) {
                if (Phone.isScreenOriatationPortrait()) {
                    screen = SCREEN_FULLSCREEN;
                } else {
                    fullscreenButton.callOnClick();
                }
            }

            new ExamResultPopup(getContext(), videoTitles).showAtLocation(PlayerView.this, Gravity.CENTER, 0, 0);
        }
        // Progress is saved before the video is marked complete, which makes its next play start
        // at 0 in onStatePlaying.
        saveProgress();
        VideoProgress videoProgress = VideoProgress.get(startUrl);
        videoProgress.complete();
        // The full duration is reported as play time, but only when a listener is set.
        if (onComplete != null) {
            if (videoMessage != null) {
                videoOpenPresenter.commitPlaySchedule(videoMessage.getChapterId(), Chapter.get(videoMessage.getChapterId()).getGoodsSn(),
                        videoMessage.getVideoId(), getDuration());
                onComplete.onComplete(Chapter.get(videoMessage.getChapterId()).getGoodsSn(), videoMessage.getChapterId(),
                        videoMessage.getVideoId(), getDuration());
            } else {
                videoOpenPresenter.commitPlaySchedule(chapterId, goodssn, videoId, getDuration());
                onComplete.onComplete(goodssn, chapterId, videoId, getDuration());
            }
        }
        // In fullscreen only the auto-complete state is entered, in place of the superclass's
        // completion handling.
        if (screen == SCREEN_FULLSCREEN) {
            onStateAutoComplete();
        } else {
            super.onCompletion();

        }
    }
    public void setOnComplete(OnComplete onComplete) {
        this.onComplete = onComplete;
    }

    public interface OnComplete {
        /**
         * Receives the video's ids and its full duration from getDuration as play_time.
         */
        void onComplete(String goodssn, int chapterId, int videoId, long play_time);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The lock works only in fullscreen. Tag 1 records that it was used, which lets
        // onClickUiToggle read the tag once locked. Locking pins the orientation to fixed
        // landscape; unlocking returns to sensor landscape and shows the controls again.
        if (id == R.id.ivLock) {
            if (screen == SCREEN_FULLSCREEN) {
                lockIv.setTag(1);
                if (!isLockScreen) {
                    isLockScreen = true;
                    JZUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    lockIv.setImageResource(R.mipmap.icon_lock_close);
                    dissmissControlView();
                } else {
                    JZUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    isLockScreen = false;
                    lockIv.setImageResource(R.mipmap.icon_lock_open);
                    bottomContainer.setVisibility(VISIBLE);
                    bottomProgressBar.setVisibility(GONE);
                    topContainer.setVisibility(VISIBLE);
                    startButton.setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (screen == SCREEN_FULLSCREEN) {
                    if (isLockScreen) {
                        // While locked, an up sharing either coordinate with its down counts as a
                        // tap: down at (100,200) and up at (100,260) toggles the lock button and
                        // starts the hide timer.
                        if (event.getX() == startX || event.getY() == startY) {
                            startDismissControlViewTimer();
                            onClickUiToggle();
                            bottomProgressBar.setVisibility(VISIBLE);
                        }
                        // Every locked fullscreen event is consumed, so the base class's seek,
                        // volume and brightness gestures never run.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:

                if (screen == SCREEN_FULLSCREEN) {
                    if (isLockScreen) {
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // The start point is recorded even when unlocked, since the up case compares
                // against it.
                startX = event.getX();
                startY = event.getY();
                if (screen == SCREEN_FULLSCREEN) {
                    if (isLockScreen) {
                        return true;
                    }
                }
                break;

        }

        return super.onTouch(v, event);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The lock button is found after the base layout is inflated, and this view handles its
        // clicks in onClick.
        lockIv = findViewById(R.id.ivLock);
        lockIv.setOnClickListener(this);
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        // Unlocked, the lock button follows the bottom controls; locked, only the lock button
        // toggles and the progress bar stays hidden.
        if (screen == SCREEN_FULLSCREEN) {
            if (!isLockScreen) {
                if (bottomContainer.getVisibility() == View.VISIBLE) {
                    lockIv.setVisibility(View.VISIBLE);
                } else {
                    lockIv.setVisibility(View.GONE);
                }
            } else {
                if ((Integer) lockIv.getTag() == 1) {
                    bottomProgressBar.setVisibility(GONE);
                    if (lockIv.getVisibility() == GONE) {
                        lockIv.setVisibility(VISIBLE);
                    } else {
                        lockIv.setVisibility(GONE);
                    }
                }

            }
        }
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // Keeps the controls hidden when the base class shows them on pause while locked.
        if (isLockScreen) {
            bottomContainer.setVisibility(GONE);
            topContainer.setVisibility(GONE);
            startButton.setVisibility(GONE);
        }
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        // Every entry to fullscreen starts unlocked, with the open icon showing.
        isLockScreen = false;
        lockIv.setImageResource(R.mipmap.icon_lock_open);
        lockIv.setVisibility(VISIBLE);
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // Posted so the hiding runs after the current call returns.
        post(() -> {
            if (screen == SCREEN_FULLSCREEN) {
                lockIv.setVisibility(GONE);
                bottomProgressBar.setVisibility(GONE);
            }
        });

    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // In fullscreen the bottom progress bar stays hidden, and the lock decides whether the
        // controls appear.
        if (screen == SCREEN_FULLSCREEN) {
            bottomProgressBar.setVisibility(View.GONE);
            if (isLockScreen) {
                topContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
                startButton.setVisibility(GONE);
            } else {
                topContainer.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
                startButton.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        if (screen == SCREEN_FULLSCREEN) {
            bottomProgressBar.setVisibility(View.GONE);
            lockIv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain tvSpeed and ivLock, which the constructor and init look up.
        return R.layout.view_player;
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // The lock button is used only in fullscreen.
        lockIv.setVisibility(View.GONE);
    }
}
