/*
 * Shows a single zoomable image whose location comes from the fragment arguments, and closes the
 * hosting activity when the image is tapped.
 */
package com.brilevia.study.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.brilevia.study.R;
import com.brilevia.study.base.BaseFragment;
import com.brilevia.study.utils.MyGlideUrl;
import com.xuexiang.xui.widget.imageview.photoview.PhotoView;
import com.xuexiang.xui.widget.imageview.photoview.PhotoViewAttacher;

/**
 * 功能: 图片预览
 */
public class PhotoFragment extends BaseFragment {
    public static final String URL = "url";
    @BindView(R.id.photoView)
    PhotoView photoView;

    /**
     * Stores the location under URL so that bindView can read it after the fragment is recreated.
     */
    public static PhotoFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(URL,url);
        PhotoFragment fragment= new PhotoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public void bindView() {
        String url = getArguments().getString(URL);
        // Any location containing http is wrapped in MyGlideUrl before loading; other strings go
        // to Glide unchanged.
        if (url.contains("http")) {
            Glide.with(photoView).load(new MyGlideUrl(url)).fitCenter().into(photoView);
        }else {
            Glide.with(photoView).load(url).fitCenter().into(photoView);
        }
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });
    }

    @Override
    public void updateData() {

    }
}
