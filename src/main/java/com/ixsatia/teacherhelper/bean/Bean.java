/*
 * Parcelable base model with a numeric Id, a string id, text and content. It also works as a
 * Comparator that sorts beans by the numeric Id in ascending order. readFromBean fills an existing
 * instance in the same order that writeToParcel writes, so subclasses can reuse it with their own
 * type.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class Bean implements Parcelable, Comparator<Bean> {
    public long Id;
    public String id;
    public String text;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.Id);
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.content);
    }

    @Override
    public int compare(Bean o1, Bean o2) {
        // Compares with > and == rather than subtraction, so large long values cannot overflow; Id
        // 5 against 9 gives -1.
        return o1.Id > o2.Id ? 1 : o1.Id == o2.Id ? 0 : -1;
    }



    /**
     * Returns null for a null bean, and returns the bean unchanged for a null parcel.
     */
    protected static <T extends Bean> T readFromBean(Parcel in ,T bean ){
        if(bean == null){
            return  null;
        }
        if(in == null){
            return  bean;
        }
        bean.Id = in.readLong();
        bean.id = in.readString();
        bean.text = in.readString();
        bean.content = in.readString();
        return  bean;
    }

    public static final Parcelable.Creator<Bean> CREATOR = new Parcelable.Creator<Bean>() {
        @Override
        public Bean createFromParcel(Parcel source) {
            return readFromBean(source,new Bean());
        }

        @Override
        public Bean[] newArray(int size) {
            return new Bean[size];
        }
    };
}
