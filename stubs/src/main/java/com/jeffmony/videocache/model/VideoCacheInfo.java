/* Stand-in for JeffVideoCache's VideoCacheInfo (the library is not served): the state of one URL's download, saved as JSON beside the downloaded file. */
package com.jeffmony.videocache.model;

public class VideoCacheInfo {
    private String videoUrl;
    private String md5;
    /** The URL's cache folder, holding the video file and this info. */
    private String savePath;
    private long cachedSize;
    /** -1 while the server has not told the length. */
    private long totalSize = -1;
    private float percent;
    private boolean completed;

    public VideoCacheInfo(String videoUrl, String md5, String savePath) {
        this.videoUrl = videoUrl;
        this.md5 = md5;
        this.savePath = savePath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getCachedSize() {
        return cachedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public float getPercent() {
        return percent;
    }

    public boolean isCompleted() {
        return completed;
    }

    /** Sets the sizes and the percent that follows from them. */
    public void setSize(long cachedSize, long totalSize) {
        this.cachedSize = cachedSize;
        this.totalSize = totalSize;
        percent = totalSize > 0 ? cachedSize * 100f / totalSize : 0;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
