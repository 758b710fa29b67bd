package com.amap.api.gesture;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Where the map's packaged data (map_assets/...) is read from: the assets of the given context.
 */
public final class AssetProvider {
	public static AssetManager getAssets(Context context) {
		return context.getAssets();
	}
}
