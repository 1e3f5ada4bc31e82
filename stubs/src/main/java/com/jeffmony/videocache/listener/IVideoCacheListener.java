/* Stand-in for JeffVideoCache's IVideoCacheListener (the library is not served): what a download of one URL reports, on the main thread. */
package com.jeffmony.videocache.listener;

import com.jeffmony.videocache.model.VideoCacheInfo;

public interface IVideoCacheListener {

    void onCacheStart(VideoCacheInfo cacheInfo);

    void onCacheProgress(VideoCacheInfo cacheInfo);

    /** errorCode is the HTTP status, or -1 when the connection or the file failed. */
    void onCacheError(VideoCacheInfo cacheInfo, int errorCode);

    /** The server refused the video (HTTP 401/403). */
    void onCacheForbidden(VideoCacheInfo cacheInfo);

    void onCacheFinished(VideoCacheInfo cacheInfo);
}
