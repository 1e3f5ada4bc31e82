package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseWindow;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;
import com.brilevia.study.mvp.m.VideoTitle;

import java.util.List;

/**
 * Error-question list; loadTitle passes back the row index the questions were asked for.
 */
public interface ErrorListView extends BaseWindow{

    void loadSucceed(HttpClassDetailsBean.HttpClassDetailsData data);

    void loadError(String msg);

    void loadTitle(List<VideoTitle> titles, int index);
}
