/*
 * Response wrapper whose data payload is a list of VideoTitle questions.
 */
package com.brilevia.study.mvp.m;

import com.brilevia.study.base.BaseBean;

import java.util.List;

public class VideoTitleBean extends BaseBean<List<VideoTitle>> {
}
