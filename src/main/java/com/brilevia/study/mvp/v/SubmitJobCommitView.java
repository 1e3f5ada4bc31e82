/*
 * Window callbacks reporting a commit's success or failure, each with a message string.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseWindow;

public interface SubmitJobCommitView extends BaseWindow {

    void commitSucceed(String msg);

    void commitError(String msg);
}
