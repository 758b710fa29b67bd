package com.amap.api.gesture;

import android.content.Context;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;

import com.autonavi.amap.mapcore.FileUtil;

/**
 * Encoded tile images by key, in memory and in files under the disk cache folder, as the config
 * allows. The disk cache size is not enforced.
 */
public final class TileCache {
	private final Config config;
	private final LruCache<String, byte[]> memory;

	public TileCache(Config config) {
		this.config = config;
		this.memory = config.memoryCacheEnabled && config.memCacheSize > 0
				? new LruCache<String, byte[]>(config.memCacheSize) {
					@Override
					protected int sizeOf(String key, byte[] value) {
						return value.length;
					}
				} : null;
	}

	public byte[] get(String key) {
		byte[] data = memory != null ? memory.get(key) : null;
		if (data == null && config.diskCacheEnabled) {
			File file = new File(config.diskCacheDir, key);
			try {
				data = file.exists() ? FileUtil.readFileContents(file.getPath()) : null;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public void put(String key, byte[] data) {
		if (memory != null) {
			memory.put(key, data);
		}
		if (config.diskCacheEnabled) {
			config.diskCacheDir.mkdirs();
			try (FileOutputStream out = new FileOutputStream(new File(config.diskCacheDir, key))) {
				out.write(data);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cache settings of one overlay; the disk cache defaults to a folder named by the overlay id
	 * in the app's cache folder.
	 */
	public static final class Config {
		public boolean memoryCacheEnabled = true;
		public boolean diskCacheEnabled = true;
		public int memCacheSize;
		public int diskCacheSize;
		public File diskCacheDir;

		public Config(Context context, String id) {
			diskCacheDir = new File(context.getCacheDir(), id);
		}
	}
}
