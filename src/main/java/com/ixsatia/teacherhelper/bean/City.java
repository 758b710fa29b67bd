/*
 * Holds three name/id string pairs, joins the names into one display string, and passes all six
 * strings through a Parcel in a fixed order.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class City implements Parcelable {
    public String shengName;
    public String shengId;

    public String shiName;
    public String shiId;

    public String quName;
    public String quId;

    @Override
    public String toString() {
        // Appends each non-empty name in sheng, shi, qu order with no separator. For example,
        // shengName "A", shiName null and quName "C" give "AC". When no name is set, nothing is
        // appended.
        String city = "";
        if (!TextUtils.isEmpty(shengName))
            city += shengName;
        if (!TextUtils.isEmpty(shiName))
            city += shiName;
        if (!TextUtils.isEmpty(quName))
            city += quName;
        return city;
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        public City createFromParcel(Parcel in) {
            City city = new City();
            city.shengName = in.readString();
            city.shengId = in.readString();
            city.shiName = in.readString();
            city.shiId = in.readString();
            city.quName = in.readString();
            city.quId = in.readString();
            return city;
        }

        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each level is written as its name and then its id. createFromParcel reads the six
        // strings back in this same order.
        dest.writeString(shengName);
        dest.writeString(shengId);
        dest.writeString(shiName);
        dest.writeString(shiId);
        dest.writeString(quName);
        dest.writeString(quId);
    }
}
