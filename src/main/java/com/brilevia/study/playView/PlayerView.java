/*
 * Base frame for a video player view. Each subclass supplies a layout id, which the constructor
 * inflates and stretches to fill the frame. A MediaPlayer can be attached afterwards through
 * setMediaPlayer. onMeasure takes the parent's sizes as they are and forces every child to exactly
 * that size.
 */
package com.brilevia.study.playView;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PlayerView extends FrameLayout {
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private View mainView;
    private int videoW, videoH;

    //初始化一个PlayerView
    public PlayerView(Context context) {
        super(context);
        // getLayout is called while the superclass constructor is still running, so subclass
        // fields are not yet initialised and the override must not depend on them.
        mainView = View.inflate(context, getLayout(), null);
        addView(mainView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    //子类必须实现，定义一个播放器的样式。
    public abstract int getLayout();

    //设置播放器
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure modes are ignored, so under WRAP_CONTENT the view still takes the full size
        // the parent offers.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        measureChildren(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }
}
