/*
 * Stores a chapter as a LitePal row, linked to its goods by goodsSn and to its videos by
 * chapterId. Goods.getChapter creates chapters and getVideo creates videos on first request.
 * Deletes cascade upward, so removing a chapter's last video removes the chapter, and removing the
 * last chapter removes the goods.
 */
package com.brilevia.study.video;

import android.util.Log;

import java.util.List;

import org.litepal.crud.DataSupport;

public class Chapter extends DataSupport {
    private int chapterId;
    private String goodsSn;

    public String getGoodsSn() {
        return goodsSn;
    }

    private String chapterName;

    public Chapter(int chapterId, String chapterName) {
        this.chapterName = chapterName;
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterId() {
        return chapterId;
    }


    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public List<VideoMessage> getVideoList() {
        List<VideoMessage> videoMessages = VideoMessage.where("chapterId = '" + chapterId + "'").find(VideoMessage.class);
        return videoMessages;
    }

    public void addVideo(VideoMessage videoMessage) {
        videoMessage.setChapterId(chapterId);
        boolean save = videoMessage.save();
        Log.v("message","sava "+save);
    }

    public static Chapter get(int chapterId){
        List<Chapter> chapters = DataSupport.where("chapterId ='" + chapterId + "'").find(Chapter.class);
        if(chapters!=null&&chapters.size()>0){
            return chapters.get(0);
        }
        return null;
    }


    /**
     * Looks the video up by videoId alone, so an existing video is returned even if it belongs to
     * another chapter; only a newly created one is tagged with this chapterId and saved.
     */
    public VideoMessage getVideo(int videoId, String videoName, String url) {
        VideoMessage videoMessage = VideoMessage.get(videoId);
        if (videoMessage == null) {
            videoMessage = new VideoMessage(videoId, videoName, url);
            videoMessage.setChapterId(chapterId);
            videoMessage.save();
        }
        return videoMessage;
    }

    /**
     * VideoMessage.delete calls this before its own row is removed, so a count of one means the
     * video being deleted is the last.
     */
    public boolean noVideoExist() {
        List<VideoMessage> videoList = getVideoList();
        Log.v("Chapter noVideoExist",videoList+"  "+(videoList!=null?videoList.size():0) );
        return videoList==null||videoList.size()<=1;
    }

    @Override
    public synchronized int delete() {
        Goods goods = Goods.get(goodsSn);
        Log.v("Chapter delete",""+goods);
        if(goods!=null&&goods.noVideoExist()){
            goods.delete();
        }
        return super.delete();
    }
}
