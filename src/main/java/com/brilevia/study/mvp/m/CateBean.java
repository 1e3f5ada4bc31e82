/*
 * Types a BaseBean payload as a list of CateData entries.
 */
package com.brilevia.study.mvp.m;

import com.brilevia.study.base.BaseBean;

import java.util.List;

public class CateBean extends BaseBean<List<CateData>> {
}
