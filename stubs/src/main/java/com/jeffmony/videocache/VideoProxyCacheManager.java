/* Stand-in for JeffVideoCache's VideoProxyCacheManager (the library is not served): downloads a video URL with OkHttp into <cache folder>/<md5>/ on a background thread, resuming with an HTTP Range from the bytes on disk, and reports to the URL's listener on the main thread. */
package com.jeffmony.videocache;

import android.os.Handler;
import android.os.Looper;

import com.jeffmony.videocache.common.VideoCacheConfig;
import com.jeffmony.videocache.listener.IVideoCacheListener;
import com.jeffmony.videocache.model.VideoCacheInfo;
import com.jeffmony.videocache.utils.ProxyCacheUtils;
import com.jeffmony.videocache.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads each URL as one whole file into <cache folder>/<md5>/ with OkHttp, on a plain thread
 * per URL, resuming from the bytes already on disk with a Range header and keeping the progress in
 * video.info. Listener callbacks are posted to the main thread, with at most one progress report
 * every 300 ms. In this stub initProxyConfig starts no local proxy server, unlike JeffVideoCache,
 * which serves a video to the player through an HTTP proxy on the device while it caches it. Here
 * a video can only be played from the cache as a local file.
 */
public class VideoProxyCacheManager {
    private static final int START = 0, PROGRESS = 1, ERROR = 2, FORBIDDEN = 3, FINISHED = 4;
    /** Shortest time between two progress reports. */
    private static final long PROGRESS_STEP_MS = 300;

    private static final VideoProxyCacheManager instance = new VideoProxyCacheManager();

    /** One listener a URL; adding another replaces it. */
    private final Map<String, IVideoCacheListener> listeners = new ConcurrentHashMap<>();
    /** Running downloads by URL. */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private OkHttpClient client;
    private volatile String playingUrlMd5;

    public static VideoProxyCacheManager getInstance() {
        return instance;
    }

    /** Takes the settings; downloads still running from an earlier setup are stopped. */
    public synchronized void initProxyConfig(VideoCacheConfig config) {
        for (Task task : tasks.values()) {
            task.stop();
        }
        tasks.clear();
        listeners.clear();
        ProxyCacheUtils.setConfig(config);
        client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnTimeOut(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeOut(), TimeUnit.MILLISECONDS)
                .build();
        new File(config.getFilePath()).mkdirs();
    }

    public void addCacheListener(String url, IVideoCacheListener listener) {
        listeners.put(url, listener);
    }

    public void removeCacheListener(String url) {
        listeners.remove(url);
    }

    public String getPlayingUrlMd5() {
        return playingUrlMd5;
    }

    /** Marks the video being played (md5 of its URL), null when none. */
    public void setPlayingUrlMd5(String md5) {
        playingUrlMd5 = md5;
    }

    /** Starts or resumes the download of the URL; nothing happens while it already runs. */
    public synchronized void startRequestVideoInfo(String url) {
        if (tasks.containsKey(url)) {
            return;
        }
        Task task = new Task(url, client);
        tasks.put(url, task);
        new Thread(task, "video-cache-" + task.info.getMd5()).start();
    }

    /** Stops the download; the bytes and the info stay, so a later start resumes. */
    public void pauseCacheTask(String url) {
        Task task = tasks.remove(url);
        if (task != null) {
            task.stop();
        }
    }

    /** Stops the download; the bytes and the info stay. */
    public void stopCacheTask(String url) {
        pauseCacheTask(url);
    }

    /** Stops the download and forgets the URL's listener. */
    public void releaseProxyReleases(String url) {
        pauseCacheTask(url);
        listeners.remove(url);
    }

    /** True when the URL's whole file is downloaded. */
    public boolean isMp4Completed(String url) {
        VideoCacheInfo info = StorageUtils.readVideoCacheInfo(new File(ProxyCacheUtils.getConfig().getFilePath()), url);
        return info != null && info.isCompleted();
    }

    /** Hands a copy of the info to the URL's listener (the one present then) on the main thread. */
    private void report(final String url, VideoCacheInfo info, final int what, final int errorCode) {
        final VideoCacheInfo copy = new VideoCacheInfo(info.getVideoUrl(), info.getMd5(), info.getSavePath());
        copy.setSize(info.getCachedSize(), info.getTotalSize());
        copy.setCompleted(info.isCompleted());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IVideoCacheListener listener = listeners.get(url);
                if (listener == null) {
                    return;
                }
                switch (what) {
                    case START:
                        listener.onCacheStart(copy);
                        break;
                    case PROGRESS:
                        listener.onCacheProgress(copy);
                        break;
                    case ERROR:
                        listener.onCacheError(copy, errorCode);
                        break;
                    case FORBIDDEN:
                        listener.onCacheForbidden(copy);
                        break;
                    default:
                        listener.onCacheFinished(copy);
                }
            }
        });
    }

    private class Task implements Runnable {
        final String url;
        final VideoCacheInfo info;
        final File file;
        final OkHttpClient client;
        volatile boolean stopped;
        volatile Call call;

        Task(String url, OkHttpClient client) {
            this.url = url;
            this.client = client;
            File dir = ProxyCacheUtils.getCacheDir(url);
            VideoCacheInfo saved = StorageUtils.readVideoCacheInfo(dir.getParentFile(), url);
            info = saved != null ? saved : new VideoCacheInfo(url, dir.getName(), dir.getAbsolutePath());
            file = ProxyCacheUtils.getVideoFile(url);
        }

        void stop() {
            stopped = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public void run() {
            try {
                download();
            } finally {
                tasks.remove(url, this);
            }
        }

        private void download() {
            if (info.isCompleted() && file.exists()) {
                report(url, info, FINISHED, 0);
                return;
            }
            file.getParentFile().mkdirs();
            report(url, info, START, 0);
            long have = file.exists() ? file.length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (have > 0) {
                request.header("Range", "bytes=" + have + "-");
            }
            try {
                call = client.newCall(request.build());
                if (stopped) {
                    return;
                }
                try (Response response = call.execute()) {
                    int code = response.code();
                    if (code == 416 && have > 0 && have == info.getTotalSize()) {
                        finish(have);
                        return;
                    }
                    if (code == 401 || code == 403) {
                        report(url, info, FORBIDDEN, code);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        report(url, info, ERROR, code);
                        return;
                    }
                    // 206 goes on after the bytes on disk; a whole answer (200) starts the file again
                    boolean append = code == 206;
                    if (!append) {
                        have = 0;
                    }
                    ResponseBody body = response.body();
                    long length = body.contentLength();
                    long total = length < 0 ? -1 : have + length;
                    info.setSize(have, total);
                    StorageUtils.saveVideoCacheInfo(info);
                    long stepTime = System.currentTimeMillis();
                    byte[] buffer = new byte[16 * 1024];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                        int n;
                        while (!stopped && (n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            have += n;
                            long now = System.currentTimeMillis();
                            if (now - stepTime >= PROGRESS_STEP_MS) {
                                out.flush();
                                info.setSize(have, total);
                                StorageUtils.saveVideoCacheInfo(info);
                                report(url, info, PROGRESS, 0);
                                stepTime = now;
                            }
                        }
                    }
                    if (stopped) {
                        info.setSize(have, total);
                        StorageUtils.saveVideoCacheInfo(info);
                        return;
                    }
                    finish(have);
                }
            } catch (IOException e) {
                if (stopped) {
                    // paused: what is on disk is kept and read again on resume
                    info.setSize(file.length(), info.getTotalSize());
                    try {
                        StorageUtils.saveVideoCacheInfo(info);
                    } catch (IOException ignored) {
                    }
                    return;
                }
                report(url, info, ERROR, -1);
            }
        }

        private void finish(long size) throws IOException {
            info.setSize(size, size);
            info.setCompleted(true);
            StorageUtils.saveVideoCacheInfo(info);
            report(url, info, FINISHED, 0);
        }
    }

    /** The settings for initProxyConfig. */
    public static class Builder {
        private String filePath;
        private long connTimeOut = 30 * 1000;
        private long readTimeOut = 30 * 1000;
        private boolean useOkHttp;
        private long expireTime;
        private long maxCacheSize;

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setConnTimeOut(long connTimeOut) {
            this.connTimeOut = connTimeOut;
            return this;
        }

        public Builder setReadTimeOut(long readTimeOut) {
            this.readTimeOut = readTimeOut;
            return this;
        }

        public Builder setUseOkHttp(boolean useOkHttp) {
            this.useOkHttp = useOkHttp;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public VideoCacheConfig build() {
            return new VideoCacheConfig(filePath, connTimeOut, readTimeOut, useOkHttp, expireTime, maxCacheSize);
        }
    }
}
