package com.amap.api.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.gesture.TileOverlayDelegate.Tile;
import com.amap.api.maps.model.TileProvider;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Loads tile images from the tile provider (or the cache) on worker threads and hands the decoded
 * bitmaps to the tiles on the main thread.
 */
public final class TileDownloader {
	public TileProvider tileProvider;
	/** While false no new loads start. */
	public volatile boolean loading = true;
	private volatile boolean paused;
	private TileCache cache;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Set<TileLoader.Request> requests = ConcurrentHashMap.newKeySet();

	/** The tile's size is not needed here: the tile scales the bitmap itself (Tile.setBitmap). */
	public TileDownloader(Context context, int tileWidth, int tileHeight) {
	}

	public void configure(TileCache.Config config) {
		cache = new TileCache(config);
	}

	/**
	 * Starts loading the tile's image; with useCache the cache is asked before the provider.
	 */
	public void loadTile(boolean useCache, Tile tile) {
		if (!loading || paused || tileProvider == null || executor.isShutdown()) {
			return;
		}
		Load load = new Load(useCache, tile);
		FutureTask<Void> task = new FutureTask<Void>(load, null);
		load.request = TileLoader.start(tile, task);
		requests.add(load.request);
		executor.execute(task);
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/** Cancels the loads in flight. */
	public void stop() {
		for (TileLoader.Request request : requests) {
			request.cancel();
		}
		requests.clear();
	}

	public void release() {
		stop();
		executor.shutdownNow();
	}

	private final class Load implements Runnable {
		private final boolean useCache;
		private final Tile tile;
		TileLoader.Request request;

		Load(boolean useCache, Tile tile) {
			this.useCache = useCache;
			this.tile = tile;
		}

		@Override
		public void run() {
			String key = tile.toString();
			byte[] data = useCache && cache != null ? cache.get(key) : null;
			if (data == null) {
				com.amap.api.maps.model.Tile image = tileProvider.getTile(tile.x, tile.y, tile.size);
				data = image != null ? image.data : null;
				if (data != null && cache != null) {
					cache.put(key, data);
				}
			}
			Bitmap bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
			final Bitmap result = bitmap;
			main.post(new Runnable() {
				@Override
				public void run() {
					requests.remove(request);
					if (!request.isCancelled()) {
						// A null bitmap makes the tile retry.
						tile.setBitmap(result);
					}
				}
			});
		}
	}
}
