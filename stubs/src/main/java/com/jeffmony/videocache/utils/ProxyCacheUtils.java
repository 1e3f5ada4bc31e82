/* Stand-in for JeffVideoCache's ProxyCacheUtils (the library is not served): MD5 of a string, the cache settings, and the local address a cached video is played from. */
package com.jeffmony.videocache.utils;

import android.net.Uri;

import com.jeffmony.videocache.common.VideoCacheConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class ProxyCacheUtils {
    private static VideoCacheConfig config;

    /** MD5 of the UTF-8 bytes as 32 lowercase hex digits. */
    public static String computeMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static VideoCacheConfig getConfig() {
        return config;
    }

    public static void setConfig(VideoCacheConfig config) {
        ProxyCacheUtils.config = config;
    }

    /** The URL's folder in the cache: <cache folder>/<md5 of the url>. */
    public static File getCacheDir(String url) {
        return new File(config.getFilePath(), computeMD5(url));
    }

    /** The downloaded video file of the URL. */
    public static File getVideoFile(String url) {
        String md5 = computeMD5(url);
        return new File(new File(config.getFilePath(), md5), md5 + ".video");
    }

    /**
     * The address to play the URL from the cache: a file:// URI of its downloaded file (headers
     * and extra parameters are not needed for a local file).
     */
    public static String getProxyUrl(String url, Map<String, String> headers, Map<String, Object> cacheParams) {
        return Uri.fromFile(getVideoFile(url)).toString();
    }
}
