/*
 * RecyclerView holder that can limit a bind to chosen views. When the adapter sets a non-empty
 * list of view ids, findViewById and the text, image, click and textColorId overrides act only on
 * ids in that list, except image with a Drawable, which always applies. With a null or empty list
 * every view is bound. Image loads go through Glide, with strings containing "http" wrapped in
 * MyGlideUrl so signed URLs share a cache key.
 */
package com.brilevia.study.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

public class MyViewHolder extends RecyclerViewHolder {

    /**
     * The adapter sets this before each bind, so a full bind clears the filter left by a partial
     * one.
     */
    private List<Integer> payloads;

    public void setPayloads(List<Integer> payloads) {
        this.payloads = payloads;
    }

    public MyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public <T extends View> T findViewById(int viewId) {
        // Skipped ids yield null, so binding code must allow for a null view during a partial
        // bind.
        if (isSkipped(viewId))
            return null;
        return super.findViewById(viewId);
    }

    /**
     * True only when a non-empty id list is set and viewId is not in it: a list holding just the
     * title id skips an image view but not the title.
     */
    public boolean isSkipped(int viewId) {
        if (payloads != null && payloads.size() > 0) {
            if (!payloads.contains(viewId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerViewHolder text(int viewId, CharSequence text) {
        if (isSkipped(viewId))
            return this;
        return super.text(viewId, text);
    }

    @Override
    public RecyclerViewHolder text(int viewId, int tvId) {
        if (isSkipped(viewId))
            return this;
        // The int is shown as its decimal text rather than used as a string resource id.
        return super.text(viewId, tvId + "");
    }

    @Override
    public RecyclerViewHolder image(int viewId, Object res) {
        if (isSkipped(viewId))
            return this;
        ImageView imageView = findViewById(viewId);
        if (res instanceof String) {
            String str = (String) res;
            // Any non-empty string containing "http" is wrapped so Glide keys its cache on the URL
            // without the sign query; other strings and non-string models reach Glide unchanged.
            if (!TextUtils.isEmpty(str) && str.contains("http")) {
                res = new MyGlideUrl(str);
            }
        }
        Glide.with(imageView)
                .load(res)
                .into(imageView);
        return this;
    }

    @Override
    public RecyclerViewHolder image(int viewId, int imgId) {
        if (isSkipped(viewId))
            return this;
        ImageView imageView = findViewById(viewId);
        Glide.with(imageView)
                .load(imgId)
                .into(imageView);
        return this;
    }

    @Override
    public RecyclerViewHolder click(int viewId, View.OnClickListener l) {
        if (isSkipped(viewId))
            return this;
        return super.click(viewId, l);
    }

    @Override
    public RecyclerViewHolder textColorId(int viewId, int colorId) {
        if (isSkipped(viewId))
            return this;
        return super.textColorId(viewId, colorId);
    }

    @Override
    public RecyclerViewHolder image(int viewId, Drawable drawable) {
        // This overload does not check isSkipped, so it sets the drawable even during a partial
        // bind.
        return super.image(viewId, drawable);
    }
}
