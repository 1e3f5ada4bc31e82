// Stand-in for yjPlay's VideoPlayerView (the library is not served): the view the player draws into.
package chuangyuan.ycj.videolibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * Stand-in for yjPlay's VideoPlayerView (the library is not served): a frame holding the
 * TextureView that the player draws the picture on.
 */
public class VideoPlayerView extends FrameLayout {

    private final TextureView textureView;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getTextureView() {
        return textureView;
    }
}
