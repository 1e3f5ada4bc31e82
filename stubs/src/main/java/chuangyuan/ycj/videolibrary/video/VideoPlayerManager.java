// Stand-in for yjPlay's VideoPlayerManager (the library is not served): builds the player for a view and a URI.
package chuangyuan.ycj.videolibrary.video;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

/**
 * Stand-in for yjPlay's VideoPlayerManager (the library is not served): only its Builder, which
 * puts a player for one URI on a player view.
 */
public class VideoPlayerManager {

    public static class Builder {
        private final VideoPlayerView playerView;
        private String uri;

        /**
         * @param type the kind of player; the plain one (0) is the only kind there is here
         */
        public Builder(int type, VideoPlayerView playerView) {
            this.playerView = playerView;
        }

        public Builder setPlayUri(String uri) {
            this.uri = uri;
            return this;
        }

        public ExoUserPlayer create() {
            return new ExoUserPlayer(playerView, uri);
        }
    }
}
