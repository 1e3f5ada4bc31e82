/*
 * Activity that inflates activity_demo through BaseActivity's getLayoutId and adds no binding or
 * loading of its own.
 */
package com.brilevia.study.activity;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;

public class DemoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    public void updateData() {

    }

    @Override
    public void bindView() {

    }
}
