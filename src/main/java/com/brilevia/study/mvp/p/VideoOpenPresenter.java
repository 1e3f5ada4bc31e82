/*
 * Reports video playback progress to the server and only logs the result; it has no view
 * interaction.
 */
package com.brilevia.study.mvp.p;

import android.util.Log;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;

public class VideoOpenPresenter extends BasePresenter {

    public void commitPlaySchedule(int lib_id, String goods_sn, int chapter_id, long time) {
        // A zero or negative time returns before any request; otherwise integer division cuts it
        // to whole seconds, so 90500 becomes 90.
        if (time <= 0) return;
        // time is given in milliseconds, the server expects seconds
        addDisposable(apiService().commitPlaySchedule(lib_id, goods_sn, chapter_id, time / 1000), new ApiBack() {
            @Override
            public void onSuccessful(Object data) {
                // Results go only to the log under TAG, since this presenter declares no view
                // type.
                Log.v(TAG, "提交成功");
            }

            @Override
            public void onError(String msg) {
                Log.v(TAG, msg);
            }

            @Override
            public void end() {
            }
        });
    }

}
