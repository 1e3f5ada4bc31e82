/*
 * Shows a contract image loaded from the URL in the "data" extra. The next button opens
 * UserMessageFillActivity with the "type" and "goodsSn" extras. start builds the intent with those
 * three extras against the current activity held by AppManager. onActivityResult finishes this
 * screen when a result carries a true "is" extra.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyGlideUrl;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;

public class SignContractActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;

    @BindView(R.id.btNext)
    ShadowButton btNext;

    @Override
    public void updateData() {
    }

    @Override
    public void bindView() {
        // SIZE_ORIGINAL keeps the image at full resolution. RGB_565 uses 2 bytes per pixel instead
        // of 4, halving memory for a large contract image.
        RequestOptions myOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565);

        Glide.with(iv)
                .setDefaultRequestOptions(myOptions)
                .load(new MyGlideUrl(getIntent().getStringExtra("data")))
                .into(iv);

        Log.v(TAG,getIntent().getStringExtra("data"));

        btNext.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
                // type defaults to 1 when the extra is absent.
                UserMessageFillActivity.start(getIntent().getIntExtra("type", 1),getIntent().getStringExtra("goodsSn"));
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or an absent "is" extra keeps this screen open.
        if (data != null && data.getBooleanExtra("is",false)){
            finish();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_contract;
    }

    public static void start(String data,int type,String goodsSn) {
        Log.v("1111111111",data);
        Intent intent = new Intent(AppManager.getAppManager().currentActivity(),SignContractActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("goodsSn",goodsSn);
        intent.putExtra("type",type);
        AppManager.getAppManager().start(intent);
    }
}
