/* Stand-in for JeffVideoCache's StorageUtils (the library is not served): reads and writes a URL's download state as JSON (video.info) in the URL's md5 folder. */
package com.jeffmony.videocache.utils;

import com.google.gson.Gson;
import com.jeffmony.videocache.model.VideoCacheInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class StorageUtils {
    public static final String INFO_FILE = "video.info";
    private static final Gson gson = new Gson();

    /** The saved state of the URL's download under dir, or null when it never started. */
    public static VideoCacheInfo readVideoCacheInfo(File dir, String url) {
        File file = new File(new File(dir, ProxyCacheUtils.computeMD5(url)), INFO_FILE);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, VideoCacheInfo.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Writes the info into its save path, through a temporary file so a reader never sees half of it. */
    public static void saveVideoCacheInfo(VideoCacheInfo info) throws IOException {
        File dir = new File(info.getSavePath());
        File tmp = new File(dir, INFO_FILE + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            gson.toJson(info, writer);
        }
        if (!tmp.renameTo(new File(dir, INFO_FILE))) {
            throw new IOException("cannot write " + new File(dir, INFO_FILE));
        }
    }
}
