package com.amap.api.gesture;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.util.Pair;

import com.amap.api.a.a.ds;
import com.autonavi.amap.mapcore.FPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapConfig;
import com.autonavi.amap.mapcore.MapProjection;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class CameraUpdateUtil {

	/**
	 * The zoom at which the update's window rectangle fills the view, and the geo point at the
	 * rectangle's middle. Without a rectangle or a config the zoom stays as it is.
	 */
	public static Pair<Float, IPoint> getZoomAndCenter(CameraUpdateBase update,
			MapProjection projection, MapConfig config) {
		float zoom = projection.getMapZoomer();
		if (config != null && update.width > 0 && update.height > 0) {
			// Each zoom level doubles the scale: a rectangle a quarter of the view wide gives +2.
			double fit = Math.min(config.getMapWidth() / update.width,
					config.getMapHeight() / update.height);
			zoom = ds.a(config, zoom + (float) (Math.log(fit) / Math.log(2)));
		}
		FPoint mapPoint = new FPoint();
		IPoint center = new IPoint();
		projection.win2Map((int) (update.left + update.width / 2), (int) (update.top + update.height / 2), mapPoint);
		projection.map2Geo(mapPoint.x, mapPoint.y, center);
		return new Pair<Float, IPoint>(zoom, center);
	}

	/**
	 * The smallest power of two not below value; 200 gives 256 and 256 stays 256.
	 */
	public static int nextPowerOfTwo(int value) {
		int power = 1;
		while (power < value) {
			power <<= 1;
		}
		return power;
	}

	public static FloatBuffer createFloatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}

	/**
	 * Refills the buffer when it has room for the values, else makes a new one.
	 */
	public static FloatBuffer updateFloatBuffer(float[] values, FloatBuffer buffer) {
		if (buffer == null || buffer.capacity() < values.length) {
			return createFloatBuffer(values);
		}
		buffer.clear();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}

	/**
	 * Always a new bitmap, even at the same size, since callers recycle the input.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		return scaled != bitmap ? scaled : bitmap.copy(bitmap.getConfig(), false);
	}

	/**
	 * Uploads the bitmap as a new 2D texture and returns its id (0 if none could be made).
	 */
	public static int loadTexture(GL10 gl, Bitmap bitmap) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		if (ids[0] == 0) {
			return 0;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		return ids[0];
	}
}
