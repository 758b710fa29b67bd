package com.amap.api.gesture;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the overlays of one map. Texture ids queued in textureIdsToDelete are deleted by the
 * renderer on its GL thread, which also owns the list of overlays.
 */
public abstract class OverlayManager {
	public final Context context;
	public final MapController mapController;
	public final List<Integer> textureIdsToDelete = new CopyOnWriteArrayList<Integer>();

	public OverlayManager(Context context, MapController mapController) {
		this.context = context;
		this.mapController = mapController;
	}

	public void redraw() {
		mapController.requestRedraw();
	}

	public abstract void removeOverlay(Overlay overlay);
}
