/*
 * Persists how far a video has been watched, as one LitePal row per URL with its sign query
 * removed. get finds or creates that row. Each update method writes to the database only when the
 * new value differs and is positive.
 */
package com.brilevia.study.video;

import java.util.List;

import org.litepal.crud.DataSupport;

public class VideoProgress extends DataSupport {
    public long totalTime = 0;
    /**
     * -1 means no position has been reported yet.
     */
    public long watchTime = -1;

    public boolean isComplete() {
        return isComplete;
    }

    private boolean isComplete;
    private String url;

    public VideoProgress() {

    }

    private VideoProgress(String url) {
        this.url = url;
    }

    public void complete() {
        isComplete = true;
        update(getBaseObjId());
    }

    public void updateWatchTime(long watchTime) {
        if (this.watchTime == watchTime || watchTime <= 0) {
            return;
        }
        this.watchTime = watchTime;
        update(getBaseObjId());
    }

    public void updateTotalTime(long totalTime) {
        if (this.totalTime == totalTime || totalTime <= 0) {
            return;
        }
        this.totalTime = totalTime;
        update(getBaseObjId());
    }

    public static VideoProgress get(String url) {
        url = url.split("\\?sign=")[0];
        VideoProgress progress = null;

        List<VideoProgress> progressList = where("url=?", url).find(VideoProgress.class);
        if (progressList != null && progressList.size() >= 1) {
            progress = progressList.get(0);
        }
        if (progress == null) {
            progress = new VideoProgress(url);
            progress.save();
        }
        return progress;
    }

    public int getPercent() {
        // This is checked before isComplete, so a completed video with no recorded times still
        // shows 0.
        if (totalTime == 0 || watchTime <= 0) {
            return 0;
        }

        if (isComplete) {
            return 100;
        }
        // Rounds up to a whole percent, capped at 100: 1001 of 3000 gives 33.37, shown as 34,
        // while 1500 of 3000 gives exactly 50.
        double percent = (double) watchTime * 100 / totalTime;
        int intPercent = (int) percent;
        if (percent == intPercent) {
            return intPercent;
        }
        if (++intPercent > 100) {
            return 100;
        }
        return intPercent;
    }
}
