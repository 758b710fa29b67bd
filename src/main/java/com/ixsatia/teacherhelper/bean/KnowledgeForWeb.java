/*
 * Parcelable copy of a knowledge article's fields. setKnowledge fills it from a stored Knowledge
 * entity, and writeToParcel and the CREATOR move all ten fields in one fixed order, passing the
 * Long fields through writeLong and readLong.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvibex.baselibrary.greendao.bean.Knowledge;

public class KnowledgeForWeb implements Parcelable {
    public Long id; // ID(必填)
    public String title; // 标题(必填)
    public String url; //  url(必填)
    public String image; // 默认图片(必填)
    public Long isCollected; // 是否收藏(必填)
    public String desc;
    public Long collectNum;
    public Long readNum; //阅读量
    public Long praiseNum; // 点赞数量
    public String author; // 作者

    /**
     * Copies nine fields from the entity; desc is not copied and keeps its current value.
     */
    public void setKnowledge(Knowledge knowledge){
        id = knowledge.getId();
        title = knowledge.getTitle();
        url = knowledge.getUrl();
        image = knowledge.getImage();
        isCollected = knowledge.getIsCollected();
        readNum = knowledge.getReadNum();
        collectNum = knowledge.getCollectNum();
        praiseNum = knowledge.getPraiseNum();
        author = knowledge.getAuthor();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Long fields go through writeLong, which takes a primitive, so each is unboxed here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.image);
        dest.writeLong(this.isCollected);
        dest.writeString(this.desc);
        dest.writeLong(this.collectNum);
        dest.writeLong(this.readNum);
        dest.writeLong(this.praiseNum);
        dest.writeString(this.author);
    }

    /**
     * Reads in the same order as writeToParcel: long, three strings, long, string, three longs,
     * string. Changing one side without the other shifts every later field.
     */
    public static final Parcelable.Creator<KnowledgeForWeb> CREATOR = new Parcelable.Creator<KnowledgeForWeb>() {

        @Override
        public KnowledgeForWeb[] newArray(int size) {
            return new KnowledgeForWeb[size];
        }

        @Override
        public KnowledgeForWeb createFromParcel(Parcel in) {
            KnowledgeForWeb knowledgeForWeb = new KnowledgeForWeb();
            // readLong returns a primitive that is boxed into the Long field, so read-back ids are
            // never null.
            knowledgeForWeb.id = in.readLong();
            knowledgeForWeb.title = in.readString();
            knowledgeForWeb.url = in.readString();
            knowledgeForWeb.image = in.readString();
            knowledgeForWeb.isCollected = in.readLong();
            knowledgeForWeb.desc = in.readString();
            knowledgeForWeb.collectNum = in.readLong();
            knowledgeForWeb.readNum = in.readLong();
            knowledgeForWeb.praiseNum = in.readLong();
            knowledgeForWeb.author = in.readString();
            return knowledgeForWeb;
        }

    };
}
