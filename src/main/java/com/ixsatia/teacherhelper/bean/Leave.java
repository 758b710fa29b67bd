/*
 * Parcelable leave record with ids, student details, type, reasons, audit status, read flag and
 * time. writeToParcel and the CREATOR move the fields in one order.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Leave implements Parcelable {
    public String id;
    public String name;
    public String stuId;
    public String stuNum;
    public String type;
    public String typeText;
    public String reasons;
    public String auditstatus;
    public boolean isRead;
    public String time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.stuId);
        dest.writeString(this.stuNum);
        dest.writeString(this.type);
        dest.writeString(this.typeText);
        dest.writeString(this.reasons);
        dest.writeString(this.auditstatus);
        // The flag is sent as an int, 1 for true and 0 for false.
        dest.writeInt(this.isRead?1:0);
        dest.writeString(this.time);
    }

    /**
     * Reads fields in the exact write order; inserting a field on one side only would shift all
     * later values.
     */
    public static final Parcelable.Creator<Leave> CREATOR = new Parcelable.Creator<Leave>() {
        public Leave createFromParcel(Parcel source) {
            Leave l = new Leave();
            l.id = source.readString();
            l.name = source.readString();
            l.stuId = source.readString();
            l.stuNum = source.readString();
            l.type = source.readString();
            l.typeText = source.readString();
            l.reasons = source.readString();
            l.auditstatus = source.readString();
            // Only 1 gives true; any other int, including 0, reads back false.
            l.isRead = source.readInt() == 1;
            l.time = source.readString();
            return l;
        }

        public Leave[] newArray(int size) {
            return new Leave[size];
        }
    };
}
