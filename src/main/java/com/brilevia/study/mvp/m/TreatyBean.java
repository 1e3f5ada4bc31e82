/*
 * Wraps a single content string as the BaseBean payload, inside the non-static inner class
 * TreatyData.
 */
package com.brilevia.study.mvp.m;

import com.brilevia.study.base.BaseBean;

public class TreatyBean extends BaseBean<TreatyBean.TreatyData>{
    public class TreatyData{

        String content;

        public String getContent() {
            return content;
        }
    }
}
