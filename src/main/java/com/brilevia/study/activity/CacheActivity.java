/*
 * Puts a new CacheFragment into the layoutFragment container when the view binds. It uses replace
 * rather than add, so the container holds only that one fragment.
 */
package com.brilevia.study.activity;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.fragment.CacheFragment;

/**
 * 我的缓存: hosts CacheFragment.
 */
public class CacheActivity extends BaseActivity {

    @Override
    public void bindView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layoutFragment, new CacheFragment())
                .commit();
    }

    @Override
    public void updateData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cache_list;
    }
}
