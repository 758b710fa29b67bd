/*
 * Stand-in for AMap's tile-overlay options (the map SDK, not served), with plain defaults: the
 * tile source, z-index, visibility and the memory and disk cache settings.
 */
package com.amap.api.maps.model;

public final class TileOverlayOptions {
    private TileProvider tileProvider;
    private float zIndex;
    private boolean visible = true;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private int memCacheSize = 5 * 1024 * 1024;
    private int diskCacheSize = 20 * 1024 * 1024;
    private String diskCacheDir;

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean getMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public boolean getDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public int getMemCacheSize() {
        return memCacheSize;
    }

    public int getDiskCacheSize() {
        return diskCacheSize;
    }

    public String getDiskCacheDir() {
        return diskCacheDir;
    }
}
