/* Stand-in for EasyPhotos' AlbumBuilder (the library is not served): the album's settings, and start, which opens EasyPhotosActivity for a result. */
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {
    /** The engine of the album being shown (not Parcelable, so not passed in the Intent). */
    public static ImageEngine imageEngine;

    private final Activity activity;
    private final boolean showCamera;
    private final ImageEngine engine;
    private String fileProviderAuthority;
    private int count = 1;

    public AlbumBuilder(Activity activity, boolean showCamera, ImageEngine engine) {
        this.activity = activity;
        this.showCamera = showCamera;
        this.engine = engine;
    }

    /** Authority of the app's FileProvider, through which the camera writes a new picture. */
    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
        return this;
    }

    /** Most pictures that can be picked. */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public void start(int requestCode) {
        imageEngine = engine;
        Intent intent = new Intent(activity, EasyPhotosActivity.class)
                .putExtra(EasyPhotosActivity.EXTRA_COUNT, count)
                .putExtra(EasyPhotosActivity.EXTRA_CAMERA, showCamera)
                .putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, fileProviderAuthority);
        activity.startActivityForResult(intent, requestCode);
    }
}
