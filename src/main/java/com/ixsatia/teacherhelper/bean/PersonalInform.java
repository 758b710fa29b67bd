/*
 * Holds one personal reminder and passes it between screens as a Parcelable, with its comments
 * inside. createFromParcel reads the seven fields back in the order writeToParcel writes them.
 */
package com.ixsatia.teacherhelper.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A personal reminder sent to some of the class's children: title, HTML contents, the children's
 * names joined by ",", and its comments.
 */
@SuppressLint("ParcelCreator")
public class PersonalInform implements Parcelable {

    public String id;
    public String title;
    public String contents;
    public long createDate;
    public String sendChildNames;
    /**
     * The comment count is kept apart from commentList and parcelled as its own int.
     */
    public int commentsNum;
    public List<Discuss> commentList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(contents);
        parcel.writeLong(createDate);
        parcel.writeString(sendChildNames);
        parcel.writeInt(commentsNum);
        // writeList writes each comment as a tagged value, so each element has to be a type Parcel
        // can write; a null list is written as a marker and read back as null.
        parcel.writeList(commentList);
    }

    public static final Creator<PersonalInform> CREATOR = new Creator<PersonalInform>() {
        @Override
        public PersonalInform createFromParcel(Parcel source) {
            PersonalInform inform = new PersonalInform();
            inform.id = source.readString();
            inform.title = source.readString();
            inform.contents = source.readString();
            inform.createDate = source.readLong();
            inform.sendChildNames = source.readString();
            inform.commentsNum = source.readInt();
            // Discuss's class loader lets the parcel find the comment class when it rebuilds the
            // list elements.
            inform.commentList = source.readArrayList(Discuss.class.getClassLoader());
            return inform;
        }

        @Override
        public PersonalInform[] newArray(int size) {
            return new PersonalInform[size];
        }
    };
}
