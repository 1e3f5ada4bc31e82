package com.brilevia.study.video;

import android.content.Context;
import android.util.AttributeSet;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

/**
 * The analysis video's player view (layout avtivity_video_parse), which BasePlayerActivity hands to
 * yjPlay's VideoPlayerManager to play into.
 */
public class PlayerView extends VideoPlayerView {

    public PlayerView(Context context) {
        super(context);
    }

    /**
     * The constructor used when the view is inflated from XML.
     */
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
