package com.amap.api.gesture;

import android.text.TextUtils;

/**
 * The SDK part an error log belongs to: its name, version, product and the packages whose
 * frames in a stack trace mark an error as its own.
 */
public final class LogRecord {
	final String name;
	final String version;
	final String product;
	private final String[] packageNames;

	private LogRecord(Builder builder) {
		name = builder.name;
		version = builder.version;
		product = builder.product;
		packageNames = builder.packageNames;
	}

	public String[] getPackageNames() {
		return packageNames;
	}

	public static final class Builder {
		private final String name;
		private final String version;
		private final String product;
		private String[] packageNames;

		public Builder(String name, String version, String product) {
			this.name = name;
			this.version = version;
			this.product = product;
		}

		public Builder setPackageNames(String[] packageNames) {
			this.packageNames = packageNames;
			return this;
		}

		public LogRecord build() throws LogException {
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version) || TextUtils.isEmpty(product)) {
				throw new LogException("name, version and product are needed");
			}
			return new LogRecord(this);
		}
	}
}
