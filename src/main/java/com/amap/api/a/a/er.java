/*
 * Builds the path of the named library file in the app's native library folder, turning any
 * failure into null.
 */
package com.amap.api.a.a;

import android.content.Context;

import java.io.File;

/**
 * 本地库路径
 */
public final class er {
	/**
	 * 应用本地库目录下指定库文件的路径；取不到目录时返回null
	 */
	public static String a(Context context, String libName) {
		try {
			String dir = context.getApplicationInfo().nativeLibraryDir;
			return dir == null ? null : new File(dir, libName).getPath();
		} catch (Throwable throwable) {
			return null;
		}
	}
}
