/*
 * Holds one teacher's id, picture path, name, sex, a selection flag and a sort key, and copies the
 * first four through an Android Parcel. Sorting and selection live only in memory.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查询出的可以抽查的老师的bean
 */
public class ChooseScrutineerBean implements Parcelable {

    public int teachID;                    //老师ID
    public String headPic;                 //老师头像
    public String userName;                //老师姓名
    public int sex;                        //老师性别
    public boolean isSelector;            //是否选择
    /**
     * Reached only through the accessors. Neither this field nor isSelector is parcelled, so a
     * copy built by CREATOR has a null sort key and is unselected.
     */
    private String sortLetters;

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
        // The parcel layout is teachID, headPic, userName, sex, as two ints and two strings.
        // createFromParcel must read them in this same sequence.
        dest.writeInt(this.teachID);
        dest.writeString(this.headPic);
        dest.writeString(this.userName);
        dest.writeInt(this.sex);
    }

    public static final Creator<ChooseScrutineerBean> CREATOR = new Creator<ChooseScrutineerBean>() {
        public ChooseScrutineerBean createFromParcel(Parcel in) {
            // Builds the copy through the implicit no-arg constructor and assigns fields directly.
            // Fields not read here keep their Java defaults.
            ChooseScrutineerBean contact = new ChooseScrutineerBean();
            contact.teachID = in.readInt();
            contact.headPic = in.readString();
            contact.userName = in.readString();
            contact.sex = in.readInt();
            return contact;
        }

        public ChooseScrutineerBean[] newArray(int size) {
            return new ChooseScrutineerBean[size];
        }
    };

}
