/*
 * Carries one notification summary across Android Parcels. createFromParcel reads each field back
 * in exactly the order writeToParcel writes it: the strings and ints, then the creation time as a
 * long, and the comment list last. Because the parcel is positional, any field that is added,
 * removed or reordered must change identically in both methods, or every later value is read from
 * the wrong slot.
 */
package com.ixsatia.teacherhelper.leader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixsatia.teacherhelper.bean.Discuss;

import java.util.List;

/**
 * 信息摘要
 *
 */
public class Info implements Parcelable {
    /**
     * Rebuilds an Info from a parcel written by writeToParcel, reading the fields in the same
     * order they were written.
     */
    public static final Creator<Info> CREATOR = new Creator<Info>(){
        public final Info createFromParcel(Parcel parcel) {
            Info info = new Info();
            info.title = parcel.readString();
            info.contents = parcel.readString();
            info.attachment = parcel.readString();
            info.commentsNum = parcel.readInt();
            info.sendObject = parcel.readString();
            info.receiveObject = parcel.readString();
            info.notificationId = parcel.readInt();
            info.notificationObjId = parcel.readInt();
            info.isLook = parcel.readInt();
            info.isDelete = parcel.readInt();
            info.notiType = parcel.readInt();
            info.createDate = parcel.readLong();
            // Passes the Discuss class loader so that the elements written by writeList can be
            // unmarshalled back as Discuss objects.
            info.commentList = parcel.readArrayList( Discuss.class.getClassLoader() );
            return info;
        }
        public final Info[] newArray(int i) {
            return new Info[i];
        }
    };

    public String title;
    /**
     * 消息内容
     */
    public String contents;
    /**
     * 附件Id串
     */
    public String attachment;
    /**
     * 评论数
     */
    public int commentsNum;
    /**
     * 发送对象
     */
    public String sendObject;
    /**
     * 接收对象
     */
    public String receiveObject;
    /**
     * 消息Id
     */
    public int notificationId;
    /**
     * 接受通知对象编号
     */
    public int notificationObjId;
    /**
     * 是否已看
     */
    public int isLook;
    /**
     * 是否删除
     */
    public int isDelete;
    /**
     * 消息类型
     */
    public int notiType;
    /**
     * 时间 类型 long
     */
    public long createDate;

    public List<Discuss> commentList;

    /**
     * Returns 0, so no special objects such as file descriptors are flagged in the parcel.
     */
    public int describeContents(){
        return 0;
    }
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(contents);
        parcel.writeString(attachment);
        parcel.writeInt(commentsNum);
        parcel.writeString(sendObject);
        parcel.writeString(receiveObject);
        parcel.writeInt(notificationId);
        parcel.writeInt(notificationObjId);
        parcel.writeInt(isLook);
        parcel.writeInt(isDelete);
        parcel.writeInt(notiType);
        parcel.writeLong(createDate);
        // Written last to match the final read in createFromParcel.
        parcel.writeList( commentList );
    }
}
