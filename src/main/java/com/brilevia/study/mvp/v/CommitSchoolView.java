/*
 * Extends BaseView typed to VideoMessageBean and adds load, which receives one
 * HttpClassDetailsData.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseView;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;
import com.brilevia.study.mvp.m.VideoMessageBean;

public interface CommitSchoolView extends BaseView<VideoMessageBean> {

    void load(HttpClassDetailsBean.HttpClassDetailsData data);
}
