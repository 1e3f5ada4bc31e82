/*
 * String-typed BaseView with no methods of its own.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseView;

public interface PayView extends BaseView<String> {

}
