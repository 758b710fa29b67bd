/*
 * Stand-in for AMap's tile image (the map SDK, not served): the encoded bytes (PNG, JPEG...) of one
 * tile.
 */
package com.amap.api.maps.model;

public final class Tile {
    public final byte[] data;

    public Tile(byte[] data) {
        this.data = data;
    }
}
