package com.amap.api.gesture;

import com.amap.api.gesture.TileOverlayDelegate.Tile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * The tile loads in flight, by tile.
 */
public final class TileLoader {
	private static final Map<Tile, Request> REQUESTS = new ConcurrentHashMap<Tile, Request>();

	public static Request find(Tile tile) {
		return REQUESTS.get(tile);
	}

	static Request start(Tile tile, Future<?> future) {
		Request request = new Request(tile, future);
		REQUESTS.put(tile, request);
		return request;
	}

	public static final class Request {
		private final Tile tile;
		private final Future<?> future;

		Request(Tile tile, Future<?> future) {
			this.tile = tile;
			this.future = future;
		}

		/** Stops the load (if still running) and forgets it. */
		public void cancel() {
			future.cancel(true);
			REQUESTS.remove(tile, this);
		}

		boolean isCancelled() {
			return future.isCancelled();
		}

		void done() {
			REQUESTS.remove(tile, this);
		}
	}
}
