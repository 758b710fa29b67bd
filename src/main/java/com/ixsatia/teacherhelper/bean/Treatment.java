/*
 * Parcelable holding an int type, a name and a selection flag, rebuilt from a Parcel through the
 * protected constructor that CREATOR calls.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 诊疗记录
 */
public class Treatment implements Parcelable {

    public int type;
    public String name;

    public boolean isSelected;

    public Treatment() {
    }

    protected Treatment(Parcel in) {
        type = in.readInt();
        name = in.readString();
        // Reads back in the order writeToParcel writes; any nonzero byte means selected, matching
        // the 1 or 0 written.
        isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeString(name);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<Treatment> CREATOR = new Creator<Treatment>() {
        @Override
        public Treatment createFromParcel(Parcel in) {
            return new Treatment(in);
        }

        @Override
        public Treatment[] newArray(int size) {
            return new Treatment[size];
        }
    };
}
