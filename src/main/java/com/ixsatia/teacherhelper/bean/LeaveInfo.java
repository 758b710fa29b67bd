/*
 * Parcelable leave request: ids, student number and name, type code and name, reason, time and
 * approval state.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveInfo implements Parcelable {
    public long id;
    public long childId;
    public String studentNum;
    public String name;
    public String typeName;
    public int type;//请假类型（1事假，2病假，3公假）
    public String reason;//请假原因
    public String dateTime;
    public int isApproval;//是否确认请假（0未确认，1同意，2拒绝）
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Writes type before typeName, unlike declaration order; the CREATOR reads in this same order,
     * so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.childId);
        dest.writeString(this.studentNum);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeString(this.reason);
        dest.writeString(this.dateTime);
        // isApproval is sent as a raw int, so values outside 0 to 2 pass through unchanged.
        dest.writeInt(this.isApproval);
    }
    /**
     * Builds a fresh instance and reads two longs, two strings, an int, three strings and an int,
     * matching writeToParcel step for step.
     */
    public static final Parcelable.Creator<LeaveInfo> CREATOR = new Parcelable.Creator<LeaveInfo>() {
        public LeaveInfo createFromParcel(Parcel source) {
            LeaveInfo leaveInfo = new LeaveInfo();
            leaveInfo.id = source.readLong();
            leaveInfo.childId = source.readLong();
            leaveInfo.studentNum = source.readString();
            leaveInfo.name = source.readString();
            leaveInfo.type = source.readInt();
            leaveInfo.typeName = source.readString();
            leaveInfo.reason = source.readString();
            leaveInfo.dateTime = source.readString();
            leaveInfo.isApproval = source.readInt();
            return leaveInfo;
        }
        public LeaveInfo[] newArray(int size) {
            return new LeaveInfo[size];
        }
    };
}
