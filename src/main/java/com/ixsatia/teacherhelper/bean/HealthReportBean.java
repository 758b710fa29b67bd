/*
 * Parcelable holder for a single report URL, so it can be passed between Android components.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthReportBean implements Parcelable {
    public String url;

    /**
     * Rebuilds the bean by reading the one string that writeToParcel writes; with a single field,
     * write and read cannot fall out of step.
     */
    public static final Parcelable.Creator<HealthReportBean> CREATOR = new Parcelable.Creator<HealthReportBean>() {

        @Override
        public HealthReportBean[] newArray(int size) {
            return new HealthReportBean[size];
        }

        @Override
        public HealthReportBean createFromParcel(Parcel in) {
            HealthReportBean l = new HealthReportBean();
            l.url = in.readString();
            return l;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
