/*
 * Rebuilds SecondaryParcelEntity objects from a Parcel through its Parcel constructor, and
 * allocates arrays of that type for unmarshalling.
 */
package com.selvato.model;

import android.os.Parcel;
import android.os.Parcelable;

// 用于从 Parcel 创建实例的 Creator
final class SecondaryParcelCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new SecondaryParcelEntity(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		// The array elements start as null; the framework fills them in.
		return new SecondaryParcelEntity[size];
	}
}
