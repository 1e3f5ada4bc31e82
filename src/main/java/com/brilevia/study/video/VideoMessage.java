/*
 * Stores a video as a LitePal row with its chapterId and a cache folder path, and carries it
 * between Android components as a Parcelable. Videos are found either by videoId or by URL with
 * the sign query removed, so a URL with a renewed token still finds the same row. Deleting a video
 * may delete its chapter, which may in turn delete its goods.
 */
package com.brilevia.study.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jeffmony.videocache.utils.ProxyCacheUtils;
import com.brilevia.study.utils.MyApp;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

public class VideoMessage extends DataSupport implements Parcelable {
    public VideoMessage(int videoId, String videoName, String url) {
        this.videoId = videoId;
        this.videoName = videoName;
        // Keeps the part before ?sign=, so a/v.mp4?sign=x becomes a/v.mp4; a URL without that
        // marker is kept whole.
        this.noTokenUrl = url.split("\\?sign=")[0];
        this.url=url;
        // The folder name is the MD5 of the full URL including the sign, the same hash that
        // CacheClearUtil computes from getUrl.
        File file = new File(MyApp.getInstance().getExternalCacheDir(),"video-cache/"+ProxyCacheUtils.computeMD5(url));
        folder=file.getPath();
    }


    private int videoId;
    private int chapterId;
    private String videoName;
    private String noTokenUrl;
    private String url;
    private String folder;

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }



    public String getNoTokenUrl() {
        return noTokenUrl;
    }


    public String getUrl() {
        return url;
    }

    public String getFolder() {
        return folder;
    }

    public int getChapterId() {
        return chapterId;
    }

    /**
     * Changes only url; noTokenUrl and folder keep the values derived from the constructor's URL.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }


    public static VideoMessage  get(int videoId){

        List<VideoMessage> videoMessages = DataSupport.where("videoId ='" + videoId + "'").find(VideoMessage.class);
        if(videoMessages!=null&&videoMessages.size()>0){
            return videoMessages.get(0);
        }
        return null;
    }

    public static VideoMessage  get(String url){
        // Strips the sign the same way the constructor does, so the lookup matches on noTokenUrl.
        List<VideoMessage> videoMessages = DataSupport.where("noTokenUrl=?", url.split("\\?sign=")[0]).find(VideoMessage.class);
        if(videoMessages!=null&&videoMessages.size()>0){
            return videoMessages.get(0);
        }
        return null;
    }

    @Override
    public synchronized int delete() {
        Chapter chapter = Chapter.get(getChapterId());
        Log.v("videoMessage delete",""+chapter);
        if(chapter!=null&&chapter.noVideoExist()){
            chapter.delete();
        }
        return super.delete();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(videoId);
        parcel.writeString(videoName);
        parcel.writeString(noTokenUrl);
        parcel.writeString(url);
        parcel.writeString(folder);
        parcel.writeInt(chapterId);
    }

    public void readFromParcel( Parcel parcel) {
        videoId=parcel.readInt();
        videoName=parcel.readString();
        noTokenUrl=parcel.readString();
        url=parcel.readString();
        folder=parcel.readString();
        chapterId= parcel.readInt();
    }

    public static final Creator<VideoMessage> CREATOR = new Creator<VideoMessage>() {
        @Override
        public VideoMessage createFromParcel(Parcel in) {
            return new VideoMessage(in);
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };

    protected VideoMessage(Parcel in) {
        videoId = in.readInt();
        videoName = in.readString();
        noTokenUrl = in.readString();
        url = in.readString();
        folder = in.readString();
        chapterId = in.readInt();
    }

    public VideoMessage() {
    }
}
