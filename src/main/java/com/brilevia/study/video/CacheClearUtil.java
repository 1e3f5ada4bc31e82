/*
 * Deletes video cache entries that no saved video still points to. It hashes the URL of every
 * stored VideoMessage with ProxyCacheUtils.computeMD5, then deletes each child of MyApp.parentFile
 * whose name is not one of those hashes.
 */
package com.brilevia.study.video;

import com.jeffmony.videocache.utils.ProxyCacheUtils;
import com.brilevia.study.utils.MyApp;
import com.brilevia.study.utils.Phone;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CacheClearUtil {

    //清理没用到的视频缓存
    public void clear() {
        List<VideoMessage> list = VideoMessage.select().find(VideoMessage.class);
        Set<String> set=new HashSet<>();
        for (VideoMessage message : list) {
            String md5 = ProxyCacheUtils.computeMD5(message.getUrl());
            set.add(md5);
        }
        File[] files = MyApp.parentFile.listFiles();
        // listFiles gives null when the directory is absent or unreadable, so there is nothing to
        // compare.
        if (files == null) {
            return;
        }
        for (File file:files) {
            if(!set.contains(file.getName())){
                Phone.deleteFile(file);
            }
        }
    }
}
