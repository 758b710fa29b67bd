/*
 * Sets up shared Universal Image Loader state: init() fetches the ImageLoader singleton, builds
 * three display presets that each show one fallback drawable while loading, for an empty URI and
 * on failure, and creates a scroll listener bound to that loader. Apart from loadingListener, the
 * static fields stay null until init() runs, so it must be called before they are used.
 * FadeInImageListener fades a view in once its bitmap arrives.
 */
package com.ixsatia.teacherhelper.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixsatia.teacherhelper.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 图片加载Helper
 */
public final class ImageLoaderHelper {
    public static ImageLoadingListener loadingListener = new FadeInImageListener();
    public static ImageLoader imageLoader;
    public static DisplayImageOptions failOptions;
    public static DisplayImageOptions failEmptyOptions;
    public static PauseOnScrollListener pauseListener;
    public static DisplayImageOptions contactOptions;

    /**
     * Builds a preset like those in init() for any drawable: resId is shown as the placeholder,
     * for an empty URI and on load failure, and results are cached in memory and on disk.
     */
    public static DisplayImageOptions buildOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showStubImage(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * 图片初始化
     */
    public static void init() {
        loadingListener = new FadeInImageListener();
        imageLoader = ImageLoader.getInstance();
        // 缺省失败图片
        failOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.image_fail)
                .showImageForEmptyUri(R.drawable.image_fail)
                .showImageOnFail(R.drawable.image_fail)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        failEmptyOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.image_fail_empty)
                .showImageForEmptyUri(R.drawable.image_fail_empty)
                .showImageOnFail(R.drawable.image_fail_empty)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // 联系人显示缺省图片
        contactOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.contact_default)
                .showImageForEmptyUri(R.drawable.contact_default)
                .showImageOnFail(R.drawable.contact_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // Both flags pause this loader while a list is scrolling and while it is flinging.
        pauseListener = new PauseOnScrollListener(imageLoader, true, true);
    }

    /**
     * 渐显动画
     */
    public static final class FadeInImageListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The cast requires the listener to be attached only to ImageView targets; a null
                // bitmap skips the 500 ms fade.
                ImageView imageView = (ImageView) view;
                FadeInBitmapDisplayer.animate(imageView, 500);
            }
        }
    }
}
