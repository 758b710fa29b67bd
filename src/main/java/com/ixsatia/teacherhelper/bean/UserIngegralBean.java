/*
 * Parcelable holding current and total points as two ints, restored through the protected
 * constructor that CREATOR calls.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 当前用户积分 bean 类
 */
public class UserIngegralBean implements Parcelable {
    public int pointsCurrent;
    public int pointsTotal;

    public UserIngegralBean() {
    }

    protected UserIngegralBean(Parcel in) {
        // Order matters: pointsCurrent is written first, so it must be read first; swapping these
        // reads would quietly exchange the two values, since both are ints.
        pointsCurrent = in.readInt();
        pointsTotal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(pointsCurrent);
        parcel.writeInt(pointsTotal);
    }

    public static final Creator<UserIngegralBean> CREATOR = new Creator<UserIngegralBean>() {
        @Override
        public UserIngegralBean createFromParcel(Parcel in) {
            return new UserIngegralBean(in);
        }

        @Override
        public UserIngegralBean[] newArray(int size) {
            return new UserIngegralBean[size];
        }
    };
}
