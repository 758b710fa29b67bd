/*
 * A Parcelable with no fields. It writes nothing, and its constructor reads nothing from the
 * Parcel.
 */
package com.selvato.model;

import android.os.Parcel;
import android.os.Parcelable;

// 由 PrimaryParcelCreator 从 Parcel 创建的实体；没有调用方读写它的字段，所以 Parcel 里不含数据
public final class PrimaryParcelEntity implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PrimaryParcelCreator();

	PrimaryParcelEntity(Parcel parcel) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
