package com.zalvibex.baselibrary.util;

import android.Manifest;

/**
 * Permissions a screen needs before it can take photos or pick them from the album.
 */
public final class PermissionConstants {
    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionConstants() {
    }
}
