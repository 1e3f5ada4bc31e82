/** Stand-in for XUI's RecyclerViewHolder (the library is not served): a ViewHolder that caches the views it finds and sets text, images, colours, visibility and clicks on them by id. */
package com.xuexiang.xui.adapter.recyclerview;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Called by XRecyclerAdapter when a row is tapped.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, T item, int position);
    }

    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Every helper below finds its view through this method.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public <T extends View> T getView(int viewId) {
        return findViewById(viewId);
    }

    public <T extends View> T findView(int viewId) {
        return findViewById(viewId);
    }

    public ImageView getImageView(int viewId) {
        return findViewById(viewId);
    }

    public RecyclerViewHolder text(int viewId, CharSequence text) {
        TextView textView = findViewById(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * Sets the text from a string resource.
     */
    public RecyclerViewHolder text(int viewId, int textRes) {
        TextView textView = findViewById(viewId);
        textView.setText(textRes);
        return this;
    }

    public RecyclerViewHolder textColorId(int viewId, int colorId) {
        TextView textView = findViewById(viewId);
        textView.setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));
        return this;
    }

    /**
     * Loads a URL, file, uri, resource id or drawable with Glide.
     */
    public RecyclerViewHolder image(int viewId, Object res) {
        ImageView imageView = findViewById(viewId);
        Glide.with(imageView).load(res).into(imageView);
        return this;
    }

    public RecyclerViewHolder image(int viewId, int imageRes) {
        ImageView imageView = findViewById(viewId);
        imageView.setImageResource(imageRes);
        return this;
    }

    public RecyclerViewHolder image(int viewId, Drawable drawable) {
        ImageView imageView = findViewById(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public RecyclerViewHolder visible(int viewId, int visibility) {
        findViewById(viewId).setVisibility(visibility);
        return this;
    }

    public RecyclerViewHolder click(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
        return this;
    }
}
