package com.amap.api.gesture;

import com.autonavi.amap.mapcore.a.q;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something the map draws over its base layer on the GL thread.
 */
public interface Overlay {
	void stopLoading();

	void setZIndex(float zIndex);

	void draw(GL10 gl);

	void refresh(boolean tryToLoadCachedTile);

	boolean isSameAs(q overlay);

	void clearTiles();

	void setPaused(boolean paused);

	void destroy();

	void setVisible(boolean visible);

	void cancelLoading();

	String getId();

	float getZIndex();

	boolean isVisible();

	int identityHash();
}
