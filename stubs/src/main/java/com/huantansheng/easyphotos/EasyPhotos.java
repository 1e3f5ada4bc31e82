/* Stand-in for EasyPhotos' EasyPhotos (the library is not served): opens the album of the device's pictures; the picks come back in the result Intent under RESULT_PHOTOS. */
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    /** Result Intent key of the picked ArrayList<Photo>. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /**
     * @param isShowCamera a "拍照" button in the album takes a new picture
     * @param useWidth     kept by the builder; this album does not use it
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera, imageEngine);
    }
}
