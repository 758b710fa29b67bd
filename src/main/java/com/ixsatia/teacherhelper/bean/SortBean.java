package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Bean with the letter it is listed under ("A" to "Z", or "#"). Beans sort by that letter, with
 * "#" after every letter; beans under the same letter keep their order.
 */
public class SortBean extends Bean implements Comparable<SortBean> {
    public String sortLetters;

    @Override
    public int compareTo(SortBean other) {
        boolean hash = "#".equals(sortLetters);
        boolean otherHash = "#".equals(other.sortLetters);
        if (hash || otherHash) {
            return hash == otherHash ? 0 : hash ? 1 : -1;
        }
        String a = sortLetters == null ? "" : sortLetters;
        String b = other.sortLetters == null ? "" : other.sortLetters;
        return a.compareTo(b);
    }

    public static final Parcelable.Creator<SortBean> CREATOR = new Parcelable.Creator<SortBean>() {
        @Override
        public SortBean createFromParcel(Parcel source) {
            return readFromBean(source, new SortBean());
        }

        @Override
        public SortBean[] newArray(int size) {
            return new SortBean[size];
        }
    };
}
