/*
 * Invite screen whose two buttons both pass the bundled invite image to WxUtil.share, differing
 * only in the second and third arguments. The bitmap is decoded on the first click, reused by
 * later clicks and recycled in destroy().
 */
package com.brilevia.study.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import butterknife.OnClick;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.wxapi.WxUtil;

public class InviteActivity extends BaseActivity {

    private Bitmap inviteBitmap;

    @OnClick(R.id.btInvite)
    public void openInvite(){
        WxUtil.getInstance().share(getInviteBitmap(), 0,"6666", 10);
    }

    @OnClick(R.id.btTransmit)
    public void openTransmit(){
        WxUtil.getInstance().share(getInviteBitmap(), 1,"5555", 10);
    }

    /**
     * Decodes the resource once and caches it, so repeated clicks share one Bitmap instead of
     * decoding again.
     */
    public Bitmap getInviteBitmap() {
        if(inviteBitmap == null){
            inviteBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_invite_wx);
        }
        return inviteBitmap;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null check covers a screen closed before any button was pressed, when nothing was
        // decoded.
        if(inviteBitmap!=null){
            inviteBitmap.recycle();
        }
    }

    @Override
    public void updateData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void bindView() {

    }
}
