/*
 * Stand-in for AMap's tile source (the map SDK, not served): the size of its tiles in pixels and
 * the encoded image of one tile (null when it has none).
 */
package com.amap.api.maps.model;

public interface TileProvider {
    Tile getTile(int x, int y, int zoom);

    int getTileWidth();

    int getTileHeight();
}
