/*
 * Holds one student's id, picture path, name, status and two selection flags, and copies itself
 * through an Android Parcel. writeToParcel and CREATOR must handle the same fields in the same
 * order.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChooseChildBean implements Parcelable {
    public int stuID;
    public String headPic;
    public String name;

    /**
     * Read and set only through the accessors. This field and isSelector are not written to the
     * parcel, so a copy rebuilt by CREATOR has null here and false for isSelector.
     */
    private String sortLetters;
    public  boolean isSelector;

    public int isObvChecked;//当前观察记录是否被选中
    public String stuStatus;//学生当前状态

    public int describeContents() {
        return 0;
    }

    public String getSortLetters() {
        return this.sortLetters;
    }

    public boolean isSelector() {
        return this.isSelector;
    }

    public void setSelector(boolean check) {
        this.isSelector = check;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The write order is stuID, headPic, name, isObvChecked, stuStatus, and createFromParcel
        // reads in exactly this order. Adding a field on one side only shifts every later read.
        dest.writeInt(this.stuID);
        dest.writeString(this.headPic);
        dest.writeString(this.name);
        dest.writeInt(this.isObvChecked);
        dest.writeString(this.stuStatus);
    }

    public static final Creator<ChooseChildBean> CREATOR = new Creator<ChooseChildBean>() {
        public ChooseChildBean createFromParcel(Parcel in) {
            ChooseChildBean contact = new ChooseChildBean();
            contact.stuID = in.readInt();
            contact.headPic = in.readString();
            contact.name = in.readString();
            contact.isObvChecked = in.readInt();
            contact.stuStatus = in.readString();
            return contact;
        }

        public ChooseChildBean[] newArray(int size) {
            return new ChooseChildBean[size];
        }
    };
}
