/*
 * Window contract with a single load callback that receives one HttpClassDetailsData object.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseWindow;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;

public interface HttpClassDetailsView extends BaseWindow{

    void load(HttpClassDetailsBean.HttpClassDetailsData data);
}
