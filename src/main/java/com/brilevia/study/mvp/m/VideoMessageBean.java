/*
 * Describes one video lesson in a chapter: name, order, duration, file id, key and size, task and
 * interaction flags, three time counters, progress, completion flags and a selection flag. The
 * setters for finish_learn, finish_task and is_task let completion state change on the object in
 * memory. For example, the change shows up for every holder of the list that
 * ChapterBean.getVideoList returns.
 */
package com.brilevia.study.mvp.m;

import java.io.Serializable;

public class VideoMessageBean implements Serializable {

    private int id;
    private String chapter_name;
    private int chapter_order;
    /**
     * duration and file_size are strings, while learn_time, task_time and study_time are ints.
     */
    private String duration;
    private int file_id;
    private String file_key;
    private String file_size;
    private int is_task;
    private int is_interaction;
    private int learn_time;
    private int task_time;
    private int study_time;
    private int progress;
    private int finish_learn;
    private int finish_task;
    /**
     * is_choose is a boolean read through isIs_choose, and nothing in the class sets it.
     */
    private boolean is_choose;


    /**
     * Changes only this object; nothing in the class passes the new value anywhere else.
     */
    public void setFinish_learn(int finish_learn) {
        this.finish_learn = finish_learn;
    }

    /**
     * Only the value 1 counts as interactive, so 0, 2 or any other number gives false, unlike
     * LeaveData.isReply, which accepts any nonzero value.
     */
    public boolean isInteraction() {
        return is_interaction == 1;
    }

    public int getId() {
        return id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public int getChapter_order() {
        return chapter_order;
    }

    public String getDuration() {
        return duration;
    }

    public int getFile_id() {
        return file_id;
    }


    public String getFile_key() {
        return file_key;
    }

    public String getFile_size() {
        return file_size;
    }

    /**
     * is_task is a raw int flag; setIs_task overwrites it with whatever value it is given, without
     * range checks.
     */
    public int getIs_task() {
        return is_task;
    }

    public void setIs_task(int is_task) {
        this.is_task = is_task;
    }

    public boolean isIs_choose() {
        return is_choose;
    }

    public int getProgress() {
        return progress;
    }

    public int getFinish_learn() {
        return finish_learn;
    }

    public int getFinish_task() {
        return finish_task;
    }

    public void setFinish_task(int finish_task) {
        this.finish_task = finish_task;
    }

    public int getLearn_time() {
        return learn_time;
    }

    public int getTask_time() {
        return task_time;
    }

    public int getStudy_time() {
        return study_time;
    }
}
