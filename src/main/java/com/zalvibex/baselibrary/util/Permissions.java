package com.zalvibex.baselibrary.util;

import android.Manifest;

/**
 * Permission sets asked for before taking a photo or reading the photo album.
 */
public final class Permissions {
    /** Taking a photo: the camera, and storage for the picture file. */
    public static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSIONS = CAMERA;
    /** Taking a photo or picking one from the album. */
    public static final String[] permission = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Permissions() {
    }
}
