/*
 * Wraps a translation result that stores the request id, target, source and target text, though
 * only the target text has a getter.
 */
package com.brilevia.study.mvp.m;

import com.brilevia.study.base.BaseBean;

import java.io.Serializable;

public class TranslateBean extends BaseBean<TranslateBean.TranslateData> {

    public static class TranslateData implements Serializable {

        private String RequestId;
        private String Target;
        private String Source;
        private String TargetText;

        public String getTargetText() {
            return TargetText;
        }
    }
}
