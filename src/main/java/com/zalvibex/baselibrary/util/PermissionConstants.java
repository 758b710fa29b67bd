package com.zalvibex.baselibrary.util;

/**
 * Permissions a screen needs before it can take photos or pick them from the album.
 */
public final class PermissionConstants {
    public static final String[] REQUIRED_PERMISSIONS = Permissions.permission;

    private PermissionConstants() {
    }
}
