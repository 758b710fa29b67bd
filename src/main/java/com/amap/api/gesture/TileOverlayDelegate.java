/*
 * Displays images from a TileProvider as textured quads on the GL map. refresh runs a TileLoadTask
 * whose background step lists the tiles covering the screen at the current zoom. Its onPostExecute
 * hands them to updateTiles, which keeps the textures of tiles still shown, releases the rest and
 * asks the TileDownloader for missing images. Images arrive through Tile.setBitmap, which keeps a
 * power-of-two copy and requests a redraw; draw then uploads pending bitmaps as textures and
 * renders each ready tile. While paused is set, refresh does nothing.
 */
package com.amap.api.gesture;

import android.graphics.Bitmap;

import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.TileProvider;
import com.autonavi.amap.mapcore.FPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;
import com.autonavi.amap.mapcore.a.q;

import java.io.File;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

final public class TileOverlayDelegate implements Overlay {
    private OverlayManager overlayManager;
    private MapController mapView;

    private TileProvider tileProvider;
    private boolean visible;
    private Float zIndex;

    private TileDownloader tileLoader;

    /**
     * These are only defaults; the constructor replaces both with the provider's tile size.
     */
    private int tileWidth = 256;
    private int tileHeight = 256;
    /**
     * Holds the number parsed from this overlay's id, e.g. 1 for TileOverlay1. Every tile stores
     * it in its zoom field, so tiles of overlays with different ids never compare equal.
     */
    private int zoomLevel = -1;

    /**
     * Set only by the three-argument constructor; it turns on the geographic bounds filter in
     * updateTiles.
     */
    private boolean clipToBounds = false;

    /**
     * A CopyOnWriteArrayList iterator works on a snapshot, so draw and destroy can loop over the
     * tiles while updateTiles clears and refills the list.
     */
    CopyOnWriteArrayList<Tile> tiles = new CopyOnWriteArrayList<Tile>();
    private boolean paused = false;
    private TileLoadTask loadTask = null;

    private final String idPrefix = "TileOverlay";
    private String id = null;
    /**
     * Texture coordinates shared by every tile, built once in the constructor.
     */
    private FloatBuffer texCoordBuffer = null;
    /**
     * The counter is static, so ids are numbered across all instances and the first overlay
     * becomes TileOverlay1.
     */
    private static int tileCounter = 0;

    public TileOverlayDelegate(TileOverlayOptions options, OverlayManager overlayManager) {
        this.overlayManager = overlayManager;
        tileProvider = options.getTileProvider();
        tileWidth = tileProvider.getTileWidth();
        tileHeight = tileProvider.getTileHeight();

        // Only the part of the power-of-two texture that holds the tile is sampled. If
        // nextPowerOfTwo gives 256 for a 200-pixel tile, maxX is 200/256 = 0.78125.
        int cx = CameraUpdateUtil.nextPowerOfTwo(tileWidth);
        int cy = CameraUpdateUtil.nextPowerOfTwo(tileHeight);
        float maxX = tileWidth / (float) cx;
        float maxY = tileHeight / (float) cy;
        // Entries pair by index with the four corners that draw emits, starting at the corner at
        // origin.x and origin.y plus the tile span.
        float[] coords = new float[]{
                0, maxY,  // 0 bottom left
                maxX, maxY,  // 1 bottom right
                maxX, 0,  // 2 top right
                0, 0  // 3 top left
        };
        texCoordBuffer = CameraUpdateUtil.createFloatBuffer(coords);
        zIndex = options.getZIndex();
        visible = options.isVisible();
        // getId must run first, because zoomLevel is parsed from the digits after the prefix.
        id = getId();
        mapView = overlayManager.mapController;
        zoomLevel = Integer.parseInt(id.substring(idPrefix.length()));
        //>>>> init cache
        try {
            TileCache.Config cacheConfig = new TileCache.Config(overlayManager.context, id);
            cacheConfig.memoryCacheEnabled = options.getMemoryCacheEnabled();

            cacheConfig.diskCacheEnabled = options.getDiskCacheEnabled();
            cacheConfig.memCacheSize = options.getMemCacheSize();
            int diskCacheSize = options.getDiskCacheSize();
            // A non-positive disk size turns the disk cache off. A null or empty directory leaves
            // the config's own directory in place.
            if (diskCacheSize <= 0){
                cacheConfig.diskCacheEnabled = false;
            }
            cacheConfig.diskCacheSize = diskCacheSize;
            String diskCacheDir = options.getDiskCacheDir();
            if (diskCacheDir != null && !diskCacheDir.equals("")){
                cacheConfig.diskCacheDir = new File(diskCacheDir);
            }
            tileLoader = new TileDownloader(overlayManager.context, tileWidth, tileHeight);
            tileLoader.tileProvider = tileProvider;
            tileLoader.configure(cacheConfig);
        } catch (Throwable e) {
            // If the failure comes before tileLoader is assigned, it stays null and the null
            // checks elsewhere skip all loading.
            e.printStackTrace();//If failed initializing cache, do not use it.
        }
        refresh(true);// first show
    }

    /**
     * The type argument is ignored; this form only turns on clipToBounds.
     */
    public TileOverlayDelegate(TileOverlayOptions options, OverlayManager overlayManager, byte type) {
        this(options, overlayManager);
        this.clipToBounds = true;
    }

    /**
     * One grid cell. x and y are indices at the map zoom held in size, zoom carries the overlay
     * number, origin is the cell's corner in geo units, and ready means textureId names an
     * uploaded texture.
     */
    public final class Tile implements Cloneable {
        public IPoint origin;
        public int textureId = 0;

        public int x;
        public int y;
        public int size;
        public int zoom;
        public boolean ready = false;

        public FloatBuffer texBuffer = null;

        public Bitmap bitmap = null;
        public TileLoader.Request loadRequest = null;
        /**
         * Counts reloads after a missing or failed bitmap; it is capped at 3.
         */
        public int retryCount = 0;

        public Tile(int x, int y, int size, int zoom) {
            this.x = x;
            this.y = y;
            this.size = size;
            this.zoom = zoom;
        }

        private Tile(Tile tile) {
            x = tile.x;
            y = tile.y;
            size = tile.size;
            zoom = tile.zoom;
            origin = tile.origin;
            texBuffer = tile.texBuffer;
        }

        /**
         * The returned value comes from the private constructor, so it shares origin and texBuffer
         * with this tile and starts without a texture, a bitmap or the ready flag.
         */
        private Tile copyTile() {
            try {
                Tile newTile = (Tile) super.clone();
                newTile.x = x;
                newTile.y = y;
                newTile.size = size;
                newTile.zoom = zoom;
                newTile.origin = (IPoint) origin.clone();
                newTile.texBuffer = texBuffer.asReadOnlyBuffer();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return new Tile(this);
        }

        public void release() {
            try {
                // Cancels any pending download and adds an uploaded texture id to
                // overlayManager.textureIdsToDelete instead of deleting it here. Errors are
                // printed and swallowed.
                TileLoader.Request req = TileLoader.find(this);
                if (req != null) req.cancel();

                if (ready) {
                    int tid = textureId;
                    overlayManager.textureIdsToDelete.add(tid);
                }
                ready = false;
                textureId = 0;

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = null;
                if (texBuffer != null) {
                    texBuffer.clear();
                    texBuffer = null;
                }
                loadRequest = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public void setBitmap(Bitmap bitmap){
            // A null or recycled bitmap triggers a reload while retryCount is 0, 1 or 2, so there
            // are at most three retries; any failure after that leaves the tile empty.
            if (bitmap == null || bitmap.isRecycled()){
                if (this.retryCount < 3) {
                    if (tileLoader != null) {
                        tileLoader.loadTile(true, this);
                    }
                    this.retryCount++;
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return;
            }
            try {
                this.loadRequest = null;
                // The stored bitmap is the result of scaleBitmap at power-of-two dimensions, which
                // matches the texture coordinates. draw uploads it on its next pass.
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int cx = CameraUpdateUtil.nextPowerOfTwo(w);
                int cy = CameraUpdateUtil.nextPowerOfTwo(h);
                this.bitmap = CameraUpdateUtil.scaleBitmap(bitmap, cx, cy);
                mapView.requestRedraw();
            } catch (Throwable e) {
                ErrorReporter2.report(e, "TileOverlayDelegateImp", "setBitmap");
                e.printStackTrace();
                if (this.retryCount < 3) {
                    if (tileLoader != null) {
                        tileLoader.loadTile(true, this);
                    }
                    this.retryCount++;
                }
            }
            // The bitmap passed in is recycled after the attempt, whether it succeeded or failed.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        @Override
        public Object clone() {
            return copyTile();
        }

        /**
         * Identity is x, y, size and zoom only, so updateTiles can match freshly built tiles
         * against the current ones regardless of their texture state.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Tile)) return false;
            Tile tile = (Tile) o;
            return x == tile.x && y == tile.y && size == tile.size && zoom == tile.zoom;
        }

        @Override
        public int hashCode() {
            // Example: x 3, y 5, size 10 and zoom 1 give 21 + 55 + 130 + 1 = 207.
            return x * 7 + y * 11 + size * 13 + zoom;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(x)
                    .append("-")
                    .append(y)
                    .append("-")
                    .append(size)
                    .append("-")
                    .append(zoom);
            return builder.toString();
        }
    }// class Tile

    /**
     * Replaces the shown tiles with newTiles. Returns false for null input, an empty list, or a
     * zoom outside the map's range.
     */
    private boolean updateTiles(List<Tile> newTiles, int zoom, boolean tryToLoadLower) {
        if (newTiles == null) {
            return false;
        }

        if (tiles == null) return false;

        // An equal old tile that is ready passes its texture to the new tile, so that tile is not
        // downloaded again. Every other old tile is released, which cancels its load and queues
        // its texture for deletion.
        for (Tile old : tiles) {
            boolean newTileShare = false;
            for (Tile subTile : newTiles) {
                if (old.equals(subTile) && old.ready) {
                    newTileShare = true;
                    subTile.ready = old.ready;
                    subTile.textureId = old.textureId;
                    break;
                }
            }
            if (!newTileShare) {
                old.release();
            }
        }

        tiles.clear();
        // The list is already cleared at this point, so an out-of-range zoom leaves the overlay
        // empty until the next refresh.
        if (zoom > (int) mapView.getMaxZoom() || zoom < (int) mapView.getMinZoom()) return false;

        int count = newTiles.size();
        if (count <= 0) return false;

        for (int i = 0; i < count; i++) {
            Tile tile = newTiles.get(i);
            if (tile == null) {
                continue;
            }
            if (clipToBounds) {
                // When clipping is on, tiles with a map zoom below 10 are dropped outright.
                if (tile.size < 10) {
                    continue;
                }
                // convert the tile position to latitude/longitude and skip tiles outside the bounds
                int lx = tile.x;
                int ly = tile.y;
                // Inverse spherical Mercator with 256-pixel tiles: scale is meters per pixel at
                // this zoom, and the tile corner is turned into latitude uy and longitude ux in
                // degrees. At zoom 10, x index 512 gives 512 * 256 * 152.874 ≈ 2.0037508E7, so ux
                // ≈ 0.
                double scale = 156543.0339 / (1 << tile.size);
                float uy = (float) ((Math.atan(Math.exp((float) ((-ly * 256 * scale + 2.003750834E07) * 180.0
                        / 2.003750834E07) * Math.PI / 180.0)) * 2.0 - Math.PI / 2) * 57.29577951308232);
                float ux = (float) (180.0 * (lx * 256 * scale - 2.003750834E07) / 2.003750834E07);
                if (MapBounds.isOutOfBounds(uy, ux)) {
                    continue;
                }
            }

            tiles.add(tile);

            // Only tiles without a carried-over texture are queued for download, and
            // tryToLoadLower is passed to the loader unchanged.
            if (!tile.ready) {
                if (tileLoader != null) {
                    tileLoader.loadTile(tryToLoadLower, tile);
                }
            }
        }
        return true;
    }

    @Override
    public void stopLoading(){
        if (tileLoader != null){
            tileLoader.loading = false;
            tileLoader.setPaused(false);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        overlayManager.redraw();
    }

    @Override
    public void draw(GL10 gl) {
        if (tiles == null || tiles.size() == 0) {
            return;
        }

        for (Tile tile : tiles) {
            // A pending bitmap is uploaded here, where the GL handle is available. The bitmap
            // reference is dropped either way, so a failed upload (id 0) leaves the tile unready
            // until setBitmap supplies a new bitmap.
            if (!tile.ready) {
                try {
                    IPoint origin = tile.origin;
                    if (tile.bitmap != null && !tile.bitmap.isRecycled() && origin != null) {
                        tile.textureId = CameraUpdateUtil.loadTexture(gl, tile.bitmap);
                        if (tile.textureId != 0) {
                            tile.ready = true;
                        }
                        tile.bitmap = null;
                    }
                } catch (Throwable e) {
                    ErrorReporter2.report(e, "TileOverlayDelegateImp", "drawTiles");
                }
            }
            if (tile.ready) {
                MapProjection proj = mapView.getProjection();
                float size = tile.size;
                int w = tileWidth;
                int h = tileHeight;
                IPoint p = tile.origin;
                int x1 = p.x;
                // 1 << 20 - size parses as 1 << (20 - size), so a tile spans its pixel size times
                // 2^(20 - zoom) geo units, e.g. 256 * 4 = 1024 at zoom 18. y1 is the far edge in
                // y, and the other three corners follow in the order the texture coordinates
                // expect.
                int y1 = p.y + h * (1 << 20 - (int) size);

                // map coordinates of the tile's four corners
                float[] verts = new float[12];
                FPoint out = new FPoint();
                proj.geo2Map(x1, y1, out);
                FPoint outTR = new FPoint();
                proj.geo2Map(x1 + w * (1 << 20 - (int) size), y1, outTR);
                FPoint outBR = new FPoint();
                proj.geo2Map(x1 + w * (1 << 20 - (int) size), y1 - h * (1 << 20 - (int) size), outBR);
                FPoint outBL = new FPoint();
                proj.geo2Map(x1, y1 - h * (1 << 20 - (int) size), outBL);
                verts[0] = out.x;
                verts[1] = out.y;
                verts[2] = 0.0f;

                verts[3] = outTR.x;
                verts[4] = outTR.y;
                verts[5] = 0.0f;

                verts[6] = outBR.x;
                verts[7] = outBR.y;
                verts[8] = 0.0f;

                verts[9] = outBL.x;
                verts[10] = outBL.y;
                verts[11] = 0.0f;

                // tile.texBuffer holds these vertex positions. They are recomputed every frame
                // from the current projection, and the buffer is refilled in place once it has
                // been allocated.
                if (tile.texBuffer == null) {
                    tile.texBuffer = CameraUpdateUtil.createFloatBuffer(verts);
                } else {
                    tile.texBuffer = CameraUpdateUtil.updateFloatBuffer(verts, tile.texBuffer);
                }
                draw(gl, tile.textureId, tile.texBuffer, texCoordBuffer);
            }
        }
    }

    /**
     * Draws one tile as a four-vertex triangle fan, with three floats per vertex and two per
     * texture coordinate.
     */
    private void draw(GL10 gl, int textureId, FloatBuffer vertexBuffer, FloatBuffer texBuffer) {
        if (vertexBuffer == null || texBuffer == null) {
            return;
        }
        gl.glEnable(GL10.GL_BLEND);
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        // Blending with ONE and ONE_MINUS_SRC_ALPHA suits premultiplied-alpha textures, and
        // modulating with opaque white keeps texel colors unchanged.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);

        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

        // Client arrays, texturing and blending are switched off again, so later drawing starts
        // from the default state.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_BLEND);
    }

    @Override
    public void refresh(boolean tryToLoadCachedTile) {
        try {
            // Does nothing while paused. Otherwise it replaces any running load with a new task;
            // any error is printed and swallowed.
            if (paused) return;
            if (loadTask != null && loadTask.status == BackgroundTask.Status.RUNNING) {
                loadTask.cancel();
            }
            loadTask = new TileLoadTask(tryToLoadCachedTile);
            loadTask.execute(new MapController[]{mapView});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*判断是否是同一个 tileOverlay*/
    @Override
    public boolean isSameAs(q tileOverlay) {
        return equals(tileOverlay) || tileOverlay.e().equals(getId());
    }

    @Override
    public void clearTiles() {
        // Marks every tile unready without releasing bitmaps or queuing textures. draw skips these
        // tiles until a refresh lists them again.
        if (tiles == null || tiles.size() == 0) {
            return;
        }
        for (Tile tile : tiles) {
            tile.ready = false;
            tile.textureId = 0;
        }
    }

    @Override
    public void setPaused(boolean paused) {
        // Only an actual change is passed on to the loader. While paused, refresh does nothing.
        if (this.paused != paused) {
            this.paused = paused;
            if (tileLoader != null) {
                tileLoader.setPaused(paused);
            }
        }
    }

    @Override
    public void destroy() {
        // Stops the background task, releases every tile's resources and frees the loader, in that
        // order, then unregisters the overlay and redraws without it.
        if (loadTask != null && loadTask.status == BackgroundTask.Status.RUNNING) {
            loadTask.cancel();
        }
        for (Tile tile : tiles) {
            tile.release();
        }
        tiles.clear();
        if (tileLoader != null) {
            tileLoader.release();
        }
        overlayManager.removeOverlay(this);
        mapView.requestRedraw();
    }

    @Override
    public void setVisible(boolean isVisible) {
        visible = isVisible;
        mapView.requestRedraw();
        // Becoming visible triggers a reload that may use cached tiles.
        if (visible) {
            refresh(true);
        }
    }

    @Override
    public void cancelLoading() {
        if (tileLoader != null) {
            tileLoader.stop();
        }
    }

    @Override
    public String getId() {
        // The id is assigned only once, from the shared counter.
        if (id == null) {
            tileCounter++;
            id = idPrefix + tileCounter;
        }
        return id;
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public int identityHash() {
        // Uses Object's identity-based hash, which ignores any equality defined elsewhere.
        return super.hashCode();
    }

    private final class TileLoadTask extends BackgroundTask {
        private boolean tryToLoadCachedTile;
        /**
         * The map zoom captured when the task runs. It is passed to updateTiles for the range
         * check and is separate from the outer zoomLevel.
         */
        private int zoomLevel;

        public TileLoadTask(boolean tryToLoadCachedTile) {
            this.tryToLoadCachedTile = tryToLoadCachedTile;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadTiles((MapController[]) params);
        }

        @Override
        protected void onPostExecute(Object tiles) {
            List<Tile> result = (List<Tile>) tiles;
            // A null or empty result, such as from a zero-sized map view, leaves the current tiles
            // untouched.
            if(result != null && result.size() > 0) {
                try {
                    updateTiles(result, zoomLevel, tryToLoadCachedTile);
                    result.clear();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        private List<Tile> loadTiles(MapController... p) {
            List<Tile> result = null;
            try {
                int width = p[0].getWidth();
                int height = p[0].getHeight();
                zoomLevel = (int) p[0].getZoomLevel();

                // A view that has not been laid out has no size, so no tiles are computed.
                if (width <= 0 || height <= 0) return null;
                result = loadTiles(zoomLevel, width, height);

            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }

        // collects the tiles covering the screen, in rings around the center tile
        private List<Tile> loadTiles(int zoom, int screenWidth, int screenHeight) {
            MapProjection projection = mapView.getProjection();

            IPoint geoCenter = new IPoint();

            FPoint left_top = new FPoint();
            IPoint dtsLEFT_TOP = new IPoint();

            IPoint geoMAXLT = new IPoint();

            // Projects all four screen corners to geo units. geoMAXLT collects the smallest x and
            // y, and geoMINLT collects the largest, with the first corner's values floored at 0
            // for the latter.
            projection.win2Map(0, 0, left_top);
            projection.map2Geo(left_top.x, left_top.y, dtsLEFT_TOP);
            geoMAXLT.x = Math.min(Integer.MAX_VALUE, dtsLEFT_TOP.x);
            geoMAXLT.y = Math.min(Integer.MAX_VALUE, dtsLEFT_TOP.y);

            IPoint geoMINLT = new IPoint();
            geoMINLT.x = Math.max(0, dtsLEFT_TOP.x);
            geoMINLT.y = Math.max(0, dtsLEFT_TOP.y);

            projection.win2Map(screenWidth, 0, left_top);
            projection.map2Geo(left_top.x, left_top.y, dtsLEFT_TOP);

            geoMAXLT.x = Math.min(geoMAXLT.x, dtsLEFT_TOP.x);
            geoMAXLT.y = Math.min(geoMAXLT.y, dtsLEFT_TOP.y);
            geoMINLT.x = Math.max(geoMINLT.x, dtsLEFT_TOP.x);
            geoMINLT.y = Math.max(geoMINLT.y, dtsLEFT_TOP.y);

            projection.win2Map(0, screenHeight, left_top);
            projection.map2Geo(left_top.x, left_top.y, dtsLEFT_TOP);

            geoMAXLT.x = Math.min(geoMAXLT.x, dtsLEFT_TOP.x);
            geoMAXLT.y = Math.min(geoMAXLT.y, dtsLEFT_TOP.y);
            geoMINLT.x = Math.max(geoMINLT.x, dtsLEFT_TOP.x);
            geoMINLT.y = Math.max(geoMINLT.y, dtsLEFT_TOP.y);

            projection.win2Map(screenWidth, screenHeight, left_top);
            projection.map2Geo(left_top.x, left_top.y, dtsLEFT_TOP);

            geoMAXLT.x = Math.min(geoMAXLT.x, dtsLEFT_TOP.x);
            geoMAXLT.y = Math.min(geoMAXLT.y, dtsLEFT_TOP.y);
            geoMINLT.x = Math.max(geoMINLT.x, dtsLEFT_TOP.x);
            geoMINLT.y = Math.max(geoMINLT.y, dtsLEFT_TOP.y);

            // Starting one tile span before the minimum admits tiles whose corner lies off-screen
            // but which still overlap the view. xEnd and yEnd are the maxima.
            int xStart = geoMAXLT.x - (1 << 20 - zoom) * tileWidth;
            int yStart = geoMAXLT.y - (1 << 20 - zoom) * tileHeight;
            int xEnd = geoMINLT.x;
            int yEnd = geoMINLT.y;
            projection.getGeoCenter(geoCenter);
            // Finds the center tile's index by shifting to pixels at this zoom and dividing by the
            // tile size. At zoom 18 with 256-pixel tiles, x 10,000,000 gives 2,500,000 / 256 =
            // 9765, and origin x (9765 << 2) * 256 = 9,999,360.
            int xi = (geoCenter.x >> 20 - zoom) / tileWidth;
            int yi = (geoCenter.y >> 20 - zoom) / tileHeight;

            int x1 = (xi << 20 - zoom) * tileWidth;
            int y1 = (yi << 20 - zoom) * tileHeight;

            Tile t;

            // The center tile is always included, without the bounds test.
            t = new Tile(xi, yi, zoom, TileOverlayDelegate.this.zoomLevel);
            t.origin = new IPoint(x1, y1);
            List<Tile> tiles = new ArrayList<Tile>();
            tiles.add(t);

            int count = 1;
            boolean flag;
            boolean flag1 = true;

            // Grows square rings around the center. Count 1 adds rows yi±1 for columns xi-1..xi+1,
            // then columns xi±1 at row yi only, eight cells in all, so no corner is repeated. The
            // loop stops after the first ring in which no tile's corner lies strictly inside the
            // bounds.
            while (flag1) {
                flag = false;

                for (int kk = xi - count; kk <= xi + count; kk++) {
                    int ky = yi + count;
                    IPoint p1 = new IPoint((kk << 20 - zoom) * tileWidth, (ky << 20 - zoom) * tileHeight);
                    if (p1.x < xEnd && p1.x > xStart && p1.y < yEnd && p1.y > yStart) {
                        flag = true;
                        t = new Tile(kk, ky, zoom, TileOverlayDelegate.this.zoomLevel);
                        t.origin = p1;
                        tiles.add(t);
                    }
                    ky = yi - count;
                    p1 = new IPoint((kk << 20 - zoom) * tileWidth, (ky << 20 - zoom) * tileHeight);
                    if (p1.x < xEnd && p1.x > xStart && p1.y < yEnd && p1.y > yStart) {
                        flag = true;
                        t = new Tile(kk, ky, zoom, TileOverlayDelegate.this.zoomLevel);
                        t.origin = p1;
                        tiles.add(t);
                    }
                }

                for (int kk = yi + count - 1; kk > yi - count; kk--) {
                    int kx = xi + count;
                    IPoint p1 = new IPoint((kx << 20 - zoom) * tileWidth, (kk << 20 - zoom) * tileHeight);
                    if (p1.x < xEnd && p1.x > xStart && p1.y < yEnd && p1.y > yStart) {
                        flag = true;
                        t = new Tile(kx, kk, zoom, TileOverlayDelegate.this.zoomLevel);
                        t.origin = p1;
                        tiles.add(t);
                    }
                    kx = xi - count;
                    p1 = new IPoint((kx << 20 - zoom) * tileWidth, (kk << 20 - zoom) * tileHeight);
                    if (p1.x < xEnd && p1.x > xStart && p1.y < yEnd && p1.y > yStart) {
                        flag = true;
                        t = new Tile(kx, kk, zoom, TileOverlayDelegate.this.zoomLevel);
                        t.origin = p1;
                        tiles.add(t);
                    }
                }
                count++;
                if (!flag) {
                    flag1 = false;
                }
            }
            return tiles;
        }

    }

}
