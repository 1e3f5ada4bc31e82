/*
 * Models one question linked to a video and a course, filled from server data, stored locally
 * through LitePal and passed between components as a Parcelable. Several getters choose between a
 * local field and an http_ field, falling back when the preferred one is empty. setAnswer and
 * addAnswer grade on every write by comparing the whole answer string with right and updating
 * state. save clears the submitted flag before persisting. The Parcel constructor, writeToParcel
 * and readFromParcel share one fixed field order that must stay identical.
 */
package com.brilevia.study.mvp.m;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Sorting with compareTo orders questions by ascending start_time.
 */
public class VideoTitle extends DataSupport implements Comparable<VideoTitle>, Parcelable{
    private String title_desc;

    private String http_title;
    private String title_type;
    private String options_type;
    private String ans_type;
    private String http_answer;
    private int title_duration;
    private List<String> titles;
    private String[] ans;

    private int start_time;
    private int exam_title_id;
    private int is_analysis;
    private String analysis_url;
    private String http_analysis_url;
    private String title;
    private String options;
    private String right;
    private String title_class;
    private String answer;
    /**
     * videoId and goodsId stay -1 until a caller sets them. state stays 0 until an answer is
     * graded, then becomes 1 for right or -1 for wrong.
     */
    private int videoId=-1;
    private int goodsId=-1;
    private int state=0;

    public String getTitle_desc() {
        return title_desc;
    }

    public String[] getAns() {
        return ans;
    }

    public String getHttp_answer() {
        return http_answer;
    }

    public List<String> getTitles() {
        // Null or empty titles fall back to a one-item fixed-size list holding http_title, which
        // may itself be null.
        if (titles==null||titles.size()==0){
            return Arrays.asList(http_title);
        }
        return titles;
    }

    public String getAns_type() {
        return ans_type;
    }

    public int getTitle_duration() {
        return title_duration;
    }

    public String getHttp_title() {
        return http_title;
    }

    public String getTitle_type() {
        // A missing type reads as "word".
        return title_type==null?"word":title_type;
    }

    public String getOptions_type() {
        return options_type;
    }

    /**
     * Submission flag: save resets it to false, and the parcel carries it as a single byte.
     */
    private boolean isCommit;
    /**
     * "audio" and "pic" use http_answer when it is non-empty (answers read back from the server),
     * and every other case uses answer.
     */
    public String getAnswer() {
        if (TextUtils.isEmpty(ans_type)) {
            return answer;
        }else {
            // Example: with ans_type "pic" and http_answer "x.png", this returns "x.png" even
            // after setAnswer("B"), because setAnswer only writes answer.
            if ((ans_type.equals("audio")||ans_type.equals("pic"))&&!TextUtils.isEmpty(http_answer)){
                return http_answer;
            }else {
                return answer;
            }
        }
    }

    /**
     * Parses options as a JSON object and turns each value into a string, so {"A":"1","B":2} gives
     * A->"1" and B->"2". Key order is not kept. Malformed JSON prints the stack trace and returns
     * an empty map.
     */
    public Map<String, String> getOptions() {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(options);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, jsonObject.get(key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
    public VideoTitle() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. The http_ fields, titles, ans and the type
     * fields are not in the parcel, so they keep their defaults here.
     */
    protected VideoTitle(Parcel in) {
        start_time = in.readInt();
        exam_title_id = in.readInt();
        is_analysis = in.readInt();
        analysis_url = in.readString();
        title = in.readString();
        options = in.readString();
        right = in.readString();
        title_class = in.readString();
        answer = in.readString();
        videoId = in.readInt();
        goodsId = in.readInt();
        state = in.readInt();
        isCommit = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<VideoTitle> CREATOR = new Creator<VideoTitle>() {
        @Override
        public VideoTitle createFromParcel(Parcel in) {
            return new VideoTitle(in);
        }

        @Override
        public VideoTitle[] newArray(int size) {
            return new VideoTitle[size];
        }
    };

    public int getGoodsId() {
        return goodsId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
        // Grading is exact string equality with right. A multi-part answer only counts as right
        // when its parts and their order match right exactly.
        if (right.equals(answer)){
            state=1;
        }else {
            state=-1;
        }
    }
    public void addAnswer(String an){
        // Appends with a comma and regrades the whole string: answer "A" followed by
        // addAnswer("C") sets "A,C".
        setAnswer(TextUtils.isEmpty(answer)?an:answer+","+an);
    }

    public int getState() {
        return state;
    }

    public boolean isCommit() {
        return isCommit;
    }

    public void setCommit(boolean commit) {
        isCommit = commit;
    }

    @Override
    public boolean save() {
        // A locally saved question is always marked as not yet submitted.
        isCommit=false;
        return super.save();
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getExam_title_id() {
        return exam_title_id;
    }

    public int getIs_analysis() {
        return is_analysis;
    }

    public String getAnalysis_url() {
        // Example: analysis_url "abc" contains no "http", so http_analysis_url is returned
        // instead.
        if (!TextUtils.isEmpty(analysis_url)&&analysis_url.contains("http")){
            return analysis_url;
        }
        return http_analysis_url;
    }

    public String getTitle() {
        return title;
    }

    public String getRight() {
        return right;
    }

    public String getTitle_class() {
        return title_class;
    }

    public int getVideoId() {
        return videoId;
    }


    @Override
    public int compareTo(VideoTitle o) {
        // Example: start times 30 and 10 give 20, so the first question sorts after the second.
        return this.getStart_time()-o.getStart_time();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract for both readers; adding a field means adding it at
        // the same position in all three places.
        dest.writeInt(start_time);
        dest.writeInt(exam_title_id);
        dest.writeInt(is_analysis);
        dest.writeString(analysis_url);
        dest.writeString(title);
        dest.writeString(options);
        dest.writeString(right);
        dest.writeString(title_class);
        dest.writeString(answer);
        dest.writeInt(videoId);
        dest.writeInt(goodsId);
        dest.writeInt(state);
        dest.writeByte((byte) (isCommit ? 1 : 0));
    }
    /**
     * Refills an existing instance in the writer's order. Fields outside the parcel keep their
     * current values.
     */
    public void readFromParcel(Parcel dest) {
        this.start_time = dest.readInt();
        this.exam_title_id = dest.readInt();
        this.is_analysis = dest.readInt();
        this.analysis_url = dest.readString();
        this.title = dest.readString();
        this.options = dest.readString();
        this.right = dest.readString();
        this.title_class = dest.readString();
        this.answer = dest.readString();
        this.videoId = dest.readInt();
        this.goodsId = dest.readInt();
        this.state = dest.readInt();
        this.isCommit = dest.readByte() != 0;
    }

}
