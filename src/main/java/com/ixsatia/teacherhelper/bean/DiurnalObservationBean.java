/*
 * Holds four counters and a list of Observation entries, and copies them through a Parcel. The
 * four ints go first, then the list, and CREATOR reads them back in that order.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//日常观察
public class DiurnalObservationBean implements Parcelable {
    public int checkNum;                                //已观察班级个数
    public int totalNum;                                //需要观察班级总数
    public int zcNum;                                   //当前在册人数
    public int jbNum;                                   //当前缺勤人数
    public List<Observation> list;                      //观察列表

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.checkNum);
        dest.writeInt(this.totalNum);
        dest.writeInt(this.zcNum);
        dest.writeInt(this.jbNum);
        // writeList stores each element with Parcel's generic value writer, so every element must
        // be a type Parcel can write. A null list is written as length -1 and read back as null.
        dest.writeList(this.list);
    }

    public static final Creator<DiurnalObservationBean> CREATOR = new Creator<DiurnalObservationBean>() {
        public DiurnalObservationBean createFromParcel(Parcel in) {
            DiurnalObservationBean bean = new DiurnalObservationBean();
            bean.checkNum = in.readInt();
            bean.totalNum = in.readInt();
            bean.zcNum = in.readInt();
            bean.jbNum = in.readInt();
            // Elements are rebuilt with Observation's class loader, and the result is an ArrayList
            // whatever List type was written.
            bean.list = in.readArrayList(Observation.class.getClassLoader());
            return bean;
        }

        public DiurnalObservationBean[] newArray(int size) {
            return new DiurnalObservationBean[size];
        }
    };
}
