/*
 * Holds three strings and passes them through a Parcel. The three-argument constructor rebuilds
 * the object on the reading side.
 */
package com.ixsatia.teacherhelper.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class Contacts implements Parcelable {
    public String id;//学生ID
    public String relation;//关系
    public String phone;//电话号码

    public Contacts(String id, String relation, String phone) {
        this.id = id;
        this.relation = relation;
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(relation);
        dest.writeString(phone);
    }

    public static final Creator<Contacts> CREATOR = new Creator<Contacts>() {
        public Contacts createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads land in id, relation and
            // phone. This matches the write order.
            return new Contacts(in.readString(),in.readString(),in.readString());
        }

        public Contacts[] newArray(int size) {
            return new Contacts[size];
        }
    };
}
