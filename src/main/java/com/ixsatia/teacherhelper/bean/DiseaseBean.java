/*
 * Holds one disease record's id, name, sort letters and selection flag, and passes all four
 * through a Parcel. The protected Parcel constructor, used by CREATOR, reads them back.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 常见疾病的javabean类
 */
public class DiseaseBean implements Parcelable {
    public int orgDiseaseID;            //机构内常见病表主键
    public String diseaseName;          //疾病名称

    public String sortLetters;         //显示数据拼音的首字母
    public boolean isSelector;             //是否选择

    public DiseaseBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSortLetters() {
        return this.sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Reads the four values in the order writeToParcel wrote them. Any nonzero byte becomes true,
     * so only 0 gives false.
     */
    protected DiseaseBean(Parcel in) {
        this.orgDiseaseID = in.readInt();
        this.diseaseName = in.readString();
        this.sortLetters = in.readString();
        this.isSelector = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orgDiseaseID);
        dest.writeString(this.diseaseName);
        dest.writeString(this.sortLetters);
        // The flag is encoded as one byte, 1 for true and 0 for false. Because sortLetters and the
        // flag are parcelled, a copy keeps its sort key and selection.
        dest.writeByte(this.isSelector ? (byte) 1 : (byte) 0);
    }

    public static final Creator<DiseaseBean> CREATOR = new Creator<DiseaseBean>() {
        @Override
        public DiseaseBean createFromParcel(Parcel source) {
            return new DiseaseBean(source);
        }

        @Override
        public DiseaseBean[] newArray(int size) {
            return new DiseaseBean[size];
        }
    };
}
