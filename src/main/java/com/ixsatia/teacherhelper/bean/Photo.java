package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of an album, a notice or a timetable: its original, middle and small image paths
 * (local files before upload, URLs after), and the state the screens keep for it.
 */
public class Photo implements Parcelable {

    public String pId;
    public String path;
    public String midPath;
    public String smallPath;
    public boolean isChoice;
    public boolean isShowOriginal;
    public int preStuNum;
    public int praiseNum;
    public int discussNum;
    public boolean isZan;
    public String stus;
    public String PraiseUserInfos;

    public Photo() {
    }

    protected Photo(Parcel in) {
        pId = in.readString();
        path = in.readString();
        midPath = in.readString();
        smallPath = in.readString();
        isChoice = in.readByte() != 0;
        isShowOriginal = in.readByte() != 0;
        preStuNum = in.readInt();
        praiseNum = in.readInt();
        discussNum = in.readInt();
        isZan = in.readByte() != 0;
        stus = in.readString();
        PraiseUserInfos = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pId);
        dest.writeString(path);
        dest.writeString(midPath);
        dest.writeString(smallPath);
        dest.writeByte((byte) (isChoice ? 1 : 0));
        dest.writeByte((byte) (isShowOriginal ? 1 : 0));
        dest.writeInt(preStuNum);
        dest.writeInt(praiseNum);
        dest.writeInt(discussNum);
        dest.writeByte((byte) (isZan ? 1 : 0));
        dest.writeString(stus);
        dest.writeString(PraiseUserInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    /**
     * The same picture: same id and same path. The selection and tagging state (isChoice,
     * preStuNum, ...) is left out, so a photo stays found in lists and maps while it changes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Photo)) {
            return false;
        }
        Photo other = (Photo) o;
        return (pId == null ? other.pId == null : pId.equals(other.pId))
                && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return (pId == null ? 0 : pId.hashCode()) * 31 + (path == null ? 0 : path.hashCode());
    }
}
