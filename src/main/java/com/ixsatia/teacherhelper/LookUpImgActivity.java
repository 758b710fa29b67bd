/*
 * Shows one image full screen from the "path" string extra, using the shared ImageLoaderHelper
 * loader with its failOptions. The loading listener shows the progress bar when loading starts and
 * hides it on completion or failure, and tapping the image closes the screen.
 */
package com.ixsatia.teacherhelper;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Description :Activity 查看大图
 */
public class LookUpImgActivity extends BaseActivity {
    private String imagePath;
    private ImageView imageView;
    ProgressBar loadingBar;

    @Override
    public void onClick(View view) {
        // Only the image is handled; other clicks are ignored, with no call to BaseActivity's
        // handler.
        if (view.getId() == R.id.image) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateBase(savedInstanceState);
        setContentView(R.layout.item_pager_image);
        imagePath = getIntent().getStringExtra("path");
        imageView = (ImageView) findViewById(R.id.image);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        ImageLoaderHelper.imageLoader.displayImage(imagePath, imageView, ImageLoaderHelper.failOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loadingBar.setVisibility(View.GONE);
            }
        });
        // Set in onCreate right after the load starts, so the image can be tapped away even while
        // it is still loading.
        imageView.setOnClickListener(this);
    }
}
