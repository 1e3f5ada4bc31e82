/*
 * Nests a list of ConsumerRecordDataItem records inside a data object, and that object forms the
 * BaseBean payload.
 */
package com.brilevia.study.mvp.m;

import com.brilevia.study.base.BaseBean;

import java.util.List;

public class ConsumerRecordBean extends BaseBean<ConsumerRecordBean.ConsumerRecordData> {

    /**
     * This is a non-static inner class, so code that creates one with new needs an enclosing
     * ConsumerRecordBean.
     */
    public class ConsumerRecordData {
        private List<ConsumerRecordDataItem> data;

        public List<ConsumerRecordDataItem> getData() {
            return data;
        }
    }
}
