package com.zalvibex.baselibrary.util;

import android.Manifest;

/**
 * Permission groups asked for together.
 */
public final class PermissionGroups {
    /** Reading and writing shared storage (pictures on the device). */
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionGroups() {
    }
}
