/*
 * Screen built on BasePlayerActivity that supplies only its layout, back behaviour and a start
 * helper passing a string in the "data" extra.
 */
package com.brilevia.study.activity;

import android.content.Intent;

import com.brilevia.study.R;
import com.brilevia.study.base.BasePlayerActivity;
import com.brilevia.study.utils.AppManager;

public class VideoParseOpenActivity extends BasePlayerActivity {


    @Override
    public void onBackPressed() {
        // Finishes at once on back, without the default back handling.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.avtivity_video_parse;
    }

    @Override
    public void bindView() {
        // Keeps the base class binding.
        super.bindView();

    }

    @Override
    public void updateData() {
    }

    public static void start(String data) {
        Intent intent = new Intent(AppManager.getAppManager().currentActivity(), VideoParseOpenActivity.class);
        intent.putExtra("data", data);
        AppManager.getAppManager().start(intent);
    }

    public static final String IS_RESULT = "result";
}
