/*
 * Player contract: start a URL (may throw IOException), pause, stop, seek by time, and underway,
 * which takes a time and a duration.
 */
package com.brilevia.study.base;

import java.io.IOException;

public interface BasePlay {
    void start(String url) throws IOException;

    void pause();

    void stop();

    void underway(int time,int duration);

    void urlSeek(int time);
}
