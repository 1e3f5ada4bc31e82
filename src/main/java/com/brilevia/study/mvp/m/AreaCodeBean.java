/*
 * Wraps a list of area and code string pairs as a BaseBean payload, one AreaCode per entry.
 */
package com.brilevia.study.mvp.m;

import com.brilevia.study.base.BaseBean;

import java.util.List;

public class AreaCodeBean extends BaseBean<List<AreaCodeBean.AreaCode>> {

    public static class AreaCode {
        public String area;
        public String code;
    }
}
