// Stand-in for the PickPhotoView picker library (com.werb.pickphotoview.PickPhotoView, not on Maven
// Central): the builder keeps the pick size and the gif setting (display settings have no effect
// here) and start() opens PickPhotoActivity, which returns the chosen image paths
// (ArrayList<String> "intent_img_list_select") under PICK_PHOTO_DATA.
package com.werb.pickphotoview;

import android.app.Activity;
import android.content.Intent;

/**
 * Builder keeps the gif flag and two sizes, both 9 until set; start() sends the smaller of the
 * pick and all-photo sizes (set 20 and 9, and 9 is sent) with the gif flag to PickPhotoActivity,
 * whose result comes back to the calling activity's onActivityResult under request code
 * PICK_PHOTO_DATA.
 */
public class PickPhotoView {
    public static final int PICK_PHOTO_DATA = 0x5521;
    public static final String INTENT_IMG_LIST_SELECT = "intent_img_list_select";
    static final String EXTRA_PICK_SIZE = "pick_photo_size";
    static final String EXTRA_SHOW_GIF = "show_gif";

    public static class Builder {
        private final Activity activity;
        private boolean showGif;
        private int allPhotoSize = 9;
        private int pickPhotoSize = 9;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setClickSelectable(boolean clickSelectable) {
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            return this;
        }

        public Builder setLightStatusBar(boolean lightStatusBar) {
            return this;
        }

        public Builder setStatusBarColor(int color) {
            return this;
        }

        public Builder setToolbarColor(int color) {
            return this;
        }

        public Builder setToolbarTextColor(int color) {
            return this;
        }

        public Builder setSelectIconColor(int color) {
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
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            activity.startActivityForResult(intent, PICK_PHOTO_DATA);
        }
    }
}
