/*
 * Window callbacks for loading and for committing LeaveData; each success receives a LeaveData and
 * each failure a message string.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseWindow;
import com.brilevia.study.mvp.m.LeaveData;

public interface LeaveView extends BaseWindow {

    void loadLeaveSucceed(LeaveData leaveData);

    void loadLeaveError(String msg);

    void commitLeaveCommitSucceed(LeaveData leaveData);

    void commitLeaveCommitError(String msg);
}
