/*
 * Screen typed to SetMessagePresenter that implements the SetMessageView callbacks for name,
 * avatar and password results and for errors. Every callback body is empty, bindView is empty, and
 * the layout id returned is 0.
 */
package com.brilevia.study.activity;

import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.mvp.p.SetMessagePresenter;
import com.brilevia.study.mvp.v.SetMessageView;

public class SetMessageActivity extends BaseActivity<SetMessagePresenter> implements SetMessageView {
    
    @Override
    public int getLayoutId() {
        return 0;
    }
    
    @Override
    public void bindView() {
    
    }
    
    @Override
    public void setNameSucceed(String name) {
    
    }
    
    @Override
    public void setAvatarSucceed(String url) {
    
    }
    
    @Override
    public void setPwdSucceed(String str) {
    
    }
    
    @Override
    public void setError(String str) {
    
    }
    
    @Override
    public void updateData() {
    
    }
}
