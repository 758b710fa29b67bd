/*
 * Holds one daily observation row and passes it between screens as a Parcelable;
 * PinyinComparatorObservation orders rows by its sort letters.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日常观察列表中的一条记录
 */
public class Observation implements Parcelable {
    public int observeID;                   //观察记录ID
    public String name;                     //儿童姓名
    public String lastDiagnose;             //最后诊断

    /**
     * The letter a row is listed under; PinyinComparatorObservation calls equals on it, so every
     * row needs one before sorting.
     */
    private String sortLetters;

    public String getSortLetters() {
        return this.sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.observeID);
        dest.writeString(this.name);
        dest.writeString(this.lastDiagnose);
        dest.writeString(this.sortLetters);
    }

    public static final Creator<Observation> CREATOR = new Creator<Observation>() {
        public Observation createFromParcel(Parcel in) {
            // Fills a fresh object field by field in the order writeToParcel writes them, so both
            // must change together.
            Observation observation = new Observation();
            observation.observeID = in.readInt();
            observation.name = in.readString();
            observation.lastDiagnose = in.readString();
            observation.sortLetters = in.readString();
            return observation;
        }

        public Observation[] newArray(int size) {
            return new Observation[size];
        }
    };
}
