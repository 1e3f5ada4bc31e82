/*
 * Wraps a single Picture as the BaseBean payload; the Picture holds two public strings, picture
 * and url.
 */
package com.brilevia.study.mvp.m;

import com.brilevia.study.base.BaseBean;

public class ContractImageBean extends BaseBean<ContractImageBean.Picture> {
    public static class Picture{
        public String picture;
        public String url;
    }
}
