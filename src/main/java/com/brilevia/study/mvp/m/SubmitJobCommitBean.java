/*
 * Builds the body for submitting one answer: theme id, the given answer, goods id, a correctness
 * flag and the question id.
 */
package com.brilevia.study.mvp.m;

public class SubmitJobCommitBean {
    /**
     * theme_id is 105 in every instance; no constructor or method sets another value.
     */
    private int theme_id = 105;
    private String answer;
    private int goods_id;
    private int is_right;
    private int title_id;

    public SubmitJobCommitBean(String answer, int goods_id, int is_right, int title_id) {
        this.answer = answer;
        this.goods_id = goods_id;
        this.is_right = is_right;
        this.title_id = title_id;
    }

    /**
     * is_right is 0 when the given answer equals the right answer and 1 otherwise; for example,
     * answer B with right B gives 0. getAnswer must not return null, because equals is called on
     * it.
     */
    public static SubmitJobCommitBean create(VideoTitle videoTitle){
        return new SubmitJobCommitBean(videoTitle.getAnswer(),videoTitle.getGoodsId(),videoTitle.getAnswer().equals(videoTitle.getRight())?0:1,videoTitle.getExam_title_id());
    }
}
