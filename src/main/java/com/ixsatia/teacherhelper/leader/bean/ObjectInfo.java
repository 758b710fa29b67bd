/*
 * Describes one selectable recipient with an id, a name and a chosen flag, on top of the Bean
 * fields. It parcels the Bean part first and its own three fields after, and it sorts by recipient
 * id.
 */
package com.ixsatia.teacherhelper.leader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixsatia.teacherhelper.bean.Bean;

public class ObjectInfo extends Bean implements Comparable<ObjectInfo> {
    public static final Parcelable.Creator<ObjectInfo> CREATOR = new Parcelable.Creator<ObjectInfo>(){
        public final ObjectInfo createFromParcel(Parcel parcel) {
            ObjectInfo objinfo = new ObjectInfo();
            ObjectInfo.readFromBean(parcel, objinfo);
            objinfo.pId = parcel.readInt();
            objinfo.pName = parcel.readString();
            // The boolean travels as an int: 1 means chosen, and any other value reads back as
            // false.
            objinfo.isChosed = parcel.readInt() == 1;
            return objinfo;
        }
        public final ObjectInfo[] newArray(int i) {
            return new ObjectInfo[ i ];
        }
    };

    public int    pId; // 接受对象id
    public String pName; // 接受对象名字
    public boolean isChosed; // 是否选择

    public int compareTo(ObjectInfo objinfo){
        int tagFirst = this.pId;
        int tagLast = objinfo.pId;
        // Compares the ids instead of subtracting them, so extreme ids such as Integer.MIN_VALUE
        // and 1 cannot overflow into a wrong sign.
        return tagFirst < tagLast ? -1 : tagFirst == tagLast ? 0 : 1;
    }

    public void writeToParcel(Parcel parcel, int i){
        super.writeToParcel(parcel, i);
        parcel.writeInt(pId);
        parcel.writeString(pName);
        parcel.writeInt(isChosed ? 1 : 0);
    }

}
