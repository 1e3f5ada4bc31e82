/*
 * Picks the question title due at a video playback position. The constructor sorts the titles and
 * records the first and last start times. equal turns a millisecond position into whole seconds
 * and asks findIndex, which keeps the last hit in preIndex so that the next search starts near it.
 */
package com.brilevia.study.video;

import com.brilevia.study.mvp.m.VideoTitle;

import java.util.Collections;
import java.util.List;

public class VideoExamUtil {
    private List<VideoTitle> list;
    private long minTime;
    private long maxTime;
    private int preIndex = -1;

    /**
     * Sorts the caller's list in place, and needs at least one title because element 0 is read.
     */
    public VideoExamUtil(List<VideoTitle> videoTitleList) {
        Collections.sort(videoTitleList);
        this.list = videoTitleList;
        minTime = videoTitleList.get(0).getStart_time();
        maxTime = videoTitleList.get(videoTitleList.size() - 1).getStart_time();
    }

    public VideoTitle equal(long position) {
        // For example, position 12345 becomes 12 seconds, and a title matches only when its
        // start_time is exactly 12.
        long seconds = position / 1000;
        if (seconds < minTime || seconds > maxTime) {
            return null;
        }
        int index = findIndex(seconds);
        // When nothing matches, findIndex returns the previous hit, so that title is returned
        // again unless it is committed; -1 appears only before the first hit.
        if(index==-1){
            return null;
        }
        preIndex = index;
        VideoTitle videoTitle = list.get(index);

        if (videoTitle.isCommit()) {
            return null;
        }
        return videoTitle;
    }

    /**
     * Searches forward from after the last hit, then backward; past the end both start at the
     * last title, and the last index is returned if nothing matches.
     */
    private int findIndex(long time) {
        int index = preIndex + 1;
        if (index >= list.size()) {
            index = list.size() - 1;
        }
        for (int i = index; i < list.size(); i++) {
            if (time == list.get(i).getStart_time()) {
                return i;
            }
        }
        for (int i = index; i >= 0; i--) {
            if (time == list.get(i).getStart_time()) {
                return i;
            }
        }
        return preIndex;
    }
}
