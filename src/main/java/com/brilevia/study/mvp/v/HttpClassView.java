/*
 * Window callbacks: loadCate receives the CateData list, and loadError takes no message.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseWindow;
import com.brilevia.study.mvp.m.CateData;

import java.util.List;

public interface HttpClassView extends BaseWindow{

    void loadCate(List<CateData> list);

    void loadError();
}
