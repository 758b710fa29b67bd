package com.amap.api.gesture;

import com.amap.api.gesture.TileOverlayDelegate.Tile;

import java.util.concurrent.Future;

/**
 * A tile's load in flight, kept on the tile (Tile.loadRequest).
 */
public final class TileLoader {

	public static Request find(Tile tile) {
		return tile.loadRequest;
	}

	static Request start(Tile tile, Future<?> future) {
		tile.loadRequest = new Request(future);
		return tile.loadRequest;
	}

	public static final class Request {
		private final Future<?> future;

		Request(Future<?> future) {
			this.future = future;
		}

		/** Stops the load if it is still running. */
		public void cancel() {
			future.cancel(true);
		}

		boolean isCancelled() {
			return future.isCancelled();
		}
	}
}
