/*
 * Carries one comment entry with an int id, author and reply fields, content and a long creation
 * time, and copies itself through a Parcel. writeToParcel and CREATOR walk the twelve fields in
 * declaration order: one int first, then ten strings, then one long.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Discuss implements Parcelable{
    public int id;
    public String childId;
    public String authorId;
    public String authorPhone;
    public String authorIdentity;

    public String replyId;
    public String replyChildId;
    public String replyUserId;
    public String replyUserPhone;
    public String replyUserIdentity;
    public String content;
    public long createDate;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.childId);
        dest.writeString(this.authorId);
        dest.writeString(this.authorPhone);
        dest.writeString(this.authorIdentity);
        dest.writeString(this.replyId);
        dest.writeString(this.replyChildId);
        dest.writeString(this.replyUserId);
        dest.writeString(this.replyUserPhone);
        dest.writeString(this.replyUserIdentity);
        dest.writeString(this.content);
        // createDate is written as a full 64-bit long, so the reader must use readLong, as CREATOR
        // does. A narrower read would shift nothing else here only because it is the last value.
        dest.writeLong(this.createDate);
    }

    public static final Creator<Discuss> CREATOR = new Creator<Discuss>() {
        public Discuss createFromParcel(Parcel in) {
            // Builds through the implicit no-arg constructor and assigns each field in write
            // order. A change to either list must be mirrored in the other, or every later field
            // reads the wrong value.
            Discuss discuss = new Discuss();
            discuss.id = in.readInt();
            discuss.childId = in.readString();
            discuss.authorId = in.readString();
            discuss.authorPhone = in.readString();
            discuss.authorIdentity = in.readString();
            discuss.replyId = in.readString();
            discuss.replyChildId = in.readString();
            discuss.replyUserId = in.readString();
            discuss.replyUserPhone = in.readString();
            discuss.replyUserIdentity = in.readString();
            discuss.content = in.readString();
            discuss.createDate = in.readLong();
            return discuss;
        }

        public Discuss[] newArray(int size) {
            return new Discuss[size];
        }
    };
}
