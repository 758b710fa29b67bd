/*
 * Carries one telephone visit entry across Android Parcel boundaries as seven public fields, with
 * a static CREATOR that rebuilds it. writeToParcel and createFromParcel must walk the fields in
 * the same order and with the same types, since the Parcel stores no field names.
 */
package com.ixsatia.teacherhelper.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class TelephoneVisitRecord implements Parcelable {

    public String phoneVisitId;
    public long visitDate;
    public String ShowDate;
    public String childId;
    public String childName;
    public String objects;
    public String contents;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(phoneVisitId);
        // visitDate is the only non-string field, so it must use writeLong here and readLong in
        // CREATOR at the same position.
        parcel.writeLong(visitDate);
        parcel.writeString(ShowDate);
        parcel.writeString(childId);
        parcel.writeString(childName);
        parcel.writeString(objects);
        parcel.writeString(contents);
    }

    public static final Creator<TelephoneVisitRecord> CREATOR = new Creator<TelephoneVisitRecord>() {
        @Override
        public TelephoneVisitRecord createFromParcel(Parcel source) {
            // Fields are filled through the implicit no-argument constructor, in write order.
            TelephoneVisitRecord instance = new TelephoneVisitRecord();
            instance.phoneVisitId = source.readString();
            instance.visitDate = source.readLong();
            instance.ShowDate = source.readString();
            instance.childId = source.readString();
            instance.childName = source.readString();
            instance.objects = source.readString();
            instance.contents = source.readString();
            return instance;
        }

        @Override
        public TelephoneVisitRecord[] newArray(int size) {
            return new TelephoneVisitRecord[size];
        }
    };
}
