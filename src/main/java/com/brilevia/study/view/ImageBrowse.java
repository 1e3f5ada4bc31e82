/*
 * Opens picture viewing and picking screens from static helpers. The two openBrowse overloads pass
 * either a URL list with a start index or a single URL to ImageBrowseActivity.start, and do
 * nothing for null, empty or blank input. The openSelect methods launch an EasyPhotos album on the
 * activity that AppManager reports as current, with Glide loading each thumbnail and REQUEST as
 * the request code.
 */
package com.brilevia.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.brilevia.study.activity.ImageBrowseActivity;
import com.brilevia.study.utils.AppManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowse {
    /**
     * Request code the album is started with, so the caller can match the picked photos when they
     * come back.
     */
    public static int REQUEST = 12341;
    public static void openBrowse(ImageView imageView, List<String> imageUrl, int index) {
        // The list must be an ArrayList, since it is cast for the activity; an empty list opens
        // nothing.
        if (imageUrl != null&&imageUrl.size()!=0) {
            ImageBrowseActivity.start(imageView, (ArrayList<String>) imageUrl, index);
        }
    }
    public static void openBrowse(ImageView imageView, String imageUrl){
        // Trimming makes a URL of only spaces count as empty, so it is skipped.
        if (imageUrl!=null&&!imageUrl.trim().equals("")){
            ImageBrowseActivity.start(imageView, imageUrl);
        }
    }
    public static void openSelect(){
       // Without a count, the picker allows up to four photos.
       openSelect(4);
    }
    public static void openSelect(int count){

        EasyPhotos.createAlbum(AppManager.getAppManager().currentActivity(), true, false, new ImageEngine() {
           @Override
           public void loadPhoto(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
               Glide.with(imageView).load(uri).into(imageView);
           }

           @Override
           public void loadGifAsBitmap(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
               Glide.with(imageView).load(uri).into(imageView);
           }

           @Override
           public void loadGif(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
               Glide.with(imageView).load(uri).into(imageView);
           }

           @NonNull
           @Override
           public Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri uri, int width, int height) throws Exception {

               // Decodes the picture through the resolver, as the uri may be a content one, and
               // halves the requested size, e.g. 200x100 gives a 100x50 bitmap (at least 1x1).
               try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                   return Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), Math.max(1, width/2), Math.max(1, height/2), true);
               }
           }

       }).setFileProviderAuthority("com.brilevia.study.fileprovider").setCount(count).start(REQUEST);

    }

}
