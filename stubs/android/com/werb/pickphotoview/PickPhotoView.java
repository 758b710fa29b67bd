// Stand-in for the PickPhotoView picker library (com.werb.pickphotoview.PickPhotoView, not on Maven
// Central): the builder keeps the caller's settings and start() opens PickPhotoActivity, which
// returns the chosen image paths (ArrayList<String> "intent_img_list_select") under PICK_PHOTO_DATA.
package com.werb.pickphotoview;

import android.app.Activity;
import android.content.Intent;

public class PickPhotoView {
    public static final int PICK_PHOTO_DATA = 0x5521;
    public static final String INTENT_IMG_LIST_SELECT = "intent_img_list_select";
    static final String EXTRA_PICK_SIZE = "pick_photo_size";
    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_SHOW_GIF = "show_gif";

    public static class Builder {
        private final Activity activity;
        private boolean clickSelectable;
        private boolean showCamera;
        private int spanCount = 4;
        private boolean lightStatusBar;
        private int statusBarColor;
        private int toolbarColor;
        private int toolbarTextColor;
        private int selectIconColor;
        private boolean showGif;
        private int allPhotoSize = 9;
        private int pickPhotoSize = 9;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setClickSelectable(boolean clickSelectable) {
            this.clickSelectable = clickSelectable;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public Builder setLightStatusBar(boolean lightStatusBar) {
            this.lightStatusBar = lightStatusBar;
            return this;
        }

        public Builder setStatusBarColor(int color) {
            this.statusBarColor = color;
            return this;
        }

        public Builder setToolbarColor(int color) {
            this.toolbarColor = color;
            return this;
        }

        public Builder setToolbarTextColor(int color) {
            this.toolbarTextColor = color;
            return this;
        }

        public Builder setSelectIconColor(int color) {
            this.selectIconColor = color;
            return this;
        }

        public Builder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public Builder setAllPhotoSize(int size) {
            this.allPhotoSize = size;
            return this;
        }

        public Builder setPickPhotoSize(int size) {
            this.pickPhotoSize = size;
            return this;
        }

        public void start() {
            Intent intent = new Intent(activity, PickPhotoActivity.class);
            intent.putExtra(EXTRA_PICK_SIZE, Math.min(pickPhotoSize, allPhotoSize));
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            activity.startActivityForResult(intent, PICK_PHOTO_DATA);
        }
    }
}
