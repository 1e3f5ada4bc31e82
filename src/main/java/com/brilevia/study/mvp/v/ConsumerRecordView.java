/*
 * String-typed BaseView with two list callbacks, loadRecord and loadRefresh, each taking a list of
 * ConsumerRecordDataItem.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseView;
import com.brilevia.study.mvp.m.ConsumerRecordDataItem;

import java.util.List;

public interface ConsumerRecordView extends BaseView<String> {

    void loadRecord(List<ConsumerRecordDataItem> list);

    void loadRefresh(List<ConsumerRecordDataItem> list);
}
