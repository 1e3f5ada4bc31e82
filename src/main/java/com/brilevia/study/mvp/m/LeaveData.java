/*
 * Holds one message exchange: a numeric reply flag, the teacher's message and the reply text.
 */
package com.brilevia.study.mvp.m;

public class LeaveData {
    private int reply;
    private String teacher_message;
    private String reply_message;

    /**
     * Only reply_message is set here, so a LeaveData built this way has reply 0, isReply false and
     * teacher_message null.
     */
    public LeaveData(String reply_message) {
        this.reply_message = reply_message;
    }

    /**
     * Any nonzero value counts as replied; 1 and 2 both give true.
     */
    public boolean isReply() {
        return reply != 0;
    }

    public String getReply_message() {
        return reply_message;
    }

    public String getTeacher_message() {
        return teacher_message;
    }
}
