/* Stand-in for JeffVideoCache's cache settings (the library is not served): the cache folder and the HTTP timeouts the downloads use. */
package com.jeffmony.videocache.common;

public class VideoCacheConfig {
    private final String filePath;
    private final long connTimeOut;
    private final long readTimeOut;
    /**
     * Stored but never read in this stub. The library uses these to limit its cache.
     */
    private final long expireTime;
    private final long maxCacheSize;
    private boolean useOkHttp;

    public VideoCacheConfig(String filePath, long connTimeOut, long readTimeOut, boolean useOkHttp,
                            long expireTime, long maxCacheSize) {
        this.filePath = filePath;
        this.connTimeOut = connTimeOut;
        this.readTimeOut = readTimeOut;
        this.useOkHttp = useOkHttp;
        this.expireTime = expireTime;
        this.maxCacheSize = maxCacheSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    /** Kept as set; this stand-in always downloads with OkHttp. */
    public void setUseOkHttp(boolean useOkHttp) {
        this.useOkHttp = useOkHttp;
    }
}
