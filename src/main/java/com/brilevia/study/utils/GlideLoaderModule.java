/*
 * Configures Glide through the GlideModule interface, giving it a memory cache of one eighth of
 * the heap limit and a disk cache in an Images folder under MyApp.parentFile. It relies on
 * MyApp.onCreate having assigned parentFile first.
 */
package com.brilevia.study.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.module.GlideModule;

import java.io.File;
import java.io.InputStream;

public class GlideLoaderModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();//获取系统分配的内存
        // A 256 MiB heap limit (268435456 bytes) gives a 33554432-byte, 32 MiB, memory cache.
        int memoryCacheSize = maxMemory / 8;//设置 LruCache 缓存内存大小为八分之一
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));

        File parentFile = MyApp.parentFile;
        // The disk cache directory lives inside parentFile, so the folder is created here, along
        // with any missing parents, if it does not exist.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        String cache_dir = "Images";
        // 512 * 1024 * 1024 = 536870912 bytes, a 512 MiB limit, which still fits in an int.
        int disk_cache_size = 512 * 1024 * 1024;
        builder.setDiskCache(new DiskLruCacheFactory(parentFile.getPath(), cache_dir, disk_cache_size));
    }

    /**
     * Adds no loaders, decoders or encoders, so Glide keeps its default registry.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }

    private static class MyHttpGlideUrlLoader implements ModelLoader<MyGlideUrl, InputStream> {

        @Nullable
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull MyGlideUrl model, int width, int height, @NonNull Options options) {
            return null;
        }

        @Override
        public boolean handles(@NonNull MyGlideUrl model) {
            return false;
        }

        public static class Factory implements ModelLoaderFactory<MyGlideUrl, InputStream>, ResourceTranscoder<MyGlideUrl, MyGlideUrl> {

            private final ModelCache<MyGlideUrl, MyGlideUrl> mModelCache = new ModelCache<>(500);

            @NonNull
            @Override
            public ModelLoader<MyGlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                return new MyHttpGlideUrlLoader();
            }

            @Override
            public void teardown() {
            }

            @Nullable
            @Override
            public Resource<MyGlideUrl> transcode(@NonNull Resource<MyGlideUrl> toTranscode, @NonNull Options options) {
                return null;
            }
        }
    }

}
