/*
 * Binds a SetMessageView to BasePresenter and adds no requests of its own.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.v.SetMessageView;

public class SetMessagePresenter extends BasePresenter<SetMessageView> {
}
