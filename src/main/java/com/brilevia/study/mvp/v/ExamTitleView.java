/*
 * BaseView whose result type is a list of VideoTitle; it declares nothing else.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseView;
import com.brilevia.study.mvp.m.VideoTitle;

import java.util.List;

public interface ExamTitleView extends BaseView<List<VideoTitle>> {

}
