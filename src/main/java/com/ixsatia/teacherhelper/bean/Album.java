/*
 * Parcelable model of one album entry: photos, description, audio and video links, author data,
 * praise and comment counts, a deleted flag and a local publish mark. writeToParcel and the Parcel
 * constructor must write and read the fields in the same order and with the same types. A new
 * field therefore has to go in at the same position in both methods, or every later read shifts.
 * getLocalId builds a local key from the album name and the current session user.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvibex.baselibrary.util.UserSession;

import java.util.List;

public class Album implements Parcelable {

    public int type;
    public String albumName;

    /**
     * Written with writeParcelable, so it may be null; it is restored with Bean's class loader.
     */
    public Bean beanType;
    public List<Photo> prePublishPhotoList;
    public String createDate;
    public String createTime;
    public int pariseNum;
    public String praiseUserInfos;
    public int commentNum;
    public int isParised;
    public int isCommented;
    public String author;
    public int userType;
    public String authorImage;
    public String authorSex;
    public int isAuthor;
    /**
     * Stays 0 unless it is set or read back from a parcel.
     */
    public int photoNum = 0;
    public String desc;
    public List<Photo> photoList;
    public List<Discuss> commentList;
    public int audioLength;
    public String audioUrl;
    public int audioFileStatus;
    public String audioDisplayText;
    public int audioPlayMode = 0;

    public int id;
    public boolean isDeleted;
    /**
     * BaseActivity.onNetChange sets this to -2 when it stops an in-progress publish, just before
     * saving the album.
     */
    public int publishMark;

    /**
     * Joins the album name and the current session user id with "||": "Trip" and "42" give
     * "Trip||42". The key follows whoever is logged in at the time of the call, and a null name
     * yields "null||42".
     */
    public String getLocalId(){
        return albumName + "||" + UserSession.userId;
    }

    /**
     * 视频的封面图片url
     */
    public String videoCover;
    /**
     * 视频url
     */
    public String videoUrl;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence here is the parcel layout; the constructor below must read exactly this
        // order.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.albumName);
        dest.writeParcelable(this.beanType, flags);
        dest.writeTypedList(this.prePublishPhotoList);
        dest.writeString(this.createDate);
        dest.writeString(this.createTime);
        dest.writeInt(this.pariseNum);
        dest.writeString(this.praiseUserInfos);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.isParised);
        dest.writeInt(this.isCommented);
        dest.writeString(this.author);
        dest.writeInt(this.userType);
        dest.writeString(this.authorImage);
        dest.writeString(this.authorSex);
        dest.writeInt(this.isAuthor);
        dest.writeString(this.videoCover);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.photoNum);
        dest.writeString(this.desc);
        dest.writeTypedList(this.photoList);
        dest.writeTypedList(this.commentList);
        dest.writeInt(this.audioLength);
        dest.writeString(this.audioUrl);
        dest.writeInt(this.audioFileStatus);
        dest.writeString(this.audioDisplayText);
        dest.writeInt(this.audioPlayMode);
        // The boolean is stored as a single byte, 1 or 0, and read back as true for any non-zero
        // value.
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.publishMark);
    }

    public Album() {
    }

    /**
     * Any mismatch with writeToParcel in order or type corrupts every field read after it.
     */
    protected Album(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.albumName = in.readString();
        this.beanType = in.readParcelable(Bean.class.getClassLoader());
        this.prePublishPhotoList = in.createTypedArrayList(Photo.CREATOR);
        this.createDate = in.readString();
        this.createTime = in.readString();
        this.pariseNum = in.readInt();
        this.praiseUserInfos = in.readString();
        this.commentNum = in.readInt();
        this.isParised = in.readInt();
        this.isCommented = in.readInt();
        this.author = in.readString();
        this.userType = in.readInt();
        this.authorImage = in.readString();
        this.authorSex = in.readString();
        this.isAuthor = in.readInt();
        this.videoCover = in.readString();
        this.videoUrl = in.readString();
        this.photoNum = in.readInt();
        this.desc = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so these
        // list fields can come back null.
        this.photoList = in.createTypedArrayList(Photo.CREATOR);
        this.commentList = in.createTypedArrayList(Discuss.CREATOR);
        this.audioLength = in.readInt();
        this.audioUrl = in.readString();
        this.audioFileStatus = in.readInt();
        this.audioDisplayText = in.readString();
        this.audioPlayMode = in.readInt();
        this.isDeleted = in.readByte() != 0;
        this.publishMark = in.readInt();
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
