/*
 * Describes one guide page entry: its ids, image urls, per-platform maximum client versions,
 * province, title, status and a read flag. It is Parcelable so it can be passed through an Android
 * Parcel. writeToParcel writes the sixteen fields in a fixed order, and the Parcel constructor,
 * called through CREATOR, reads them back in that same order, so the two lists must stay aligned
 * field by field. Boxed numbers and the Boolean go through writeValue/readValue, which carry null
 * across the round trip; strings use writeString/readString, which carry null as well.
 */
package com.zalvibex.baselibrary.greendao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GuildeBean implements Parcelable {

    private Long id;
    private Integer guidePageId;
    /**
     * The field is named UserId with a capital U. The constructor parameter and the setter
     * argument share that name, which is why the assignments use this.UserId.
     */
    private String UserId;
    private String childId;
    /**
     * 年级id
     */
    private Integer kindId;

    private Integer orgType;
    /**
     * 引导页面id
     */
    private String pageId;
    /**
     * 引导页面图片链接
     */
    private String imageUrls;
    /**
     * 客户端Android最大版本
     */
    private String maxAndroidVersion;
    /**
     * 客户端IOS最大版本
     */
    private String maxIosVersion;
    private String orgTypesName;
    private String pageIdName;
    /**
     * 机构：省份
     */
    private Integer provinceId;
    /**
     * 引导页标题
     */
    private String title;
    /**
     * 状态
     */
    private Integer status;
    /**
     * 是否查看过
     */
    private Boolean hasRead;

    public GuildeBean() {
    }

    /**
     * Sets only id and leaves the other fields null. hasRead in particular is null rather than
     * false, so unboxing it in a condition throws.
     */
    public GuildeBean(Long id) {
        this.id = id;
    }

    public GuildeBean(Long id, Integer guidePageId, String UserId, String childId, Integer kindId, Integer orgType, String pageId, String imageUrls, String maxAndroidVersion, String maxIosVersion, String orgTypesName, String pageIdName, Integer provinceId, String title, Integer status, Boolean hasRead) {
        this.id = id;
        this.guidePageId = guidePageId;
        this.UserId = UserId;
        this.childId = childId;
        this.kindId = kindId;
        this.orgType = orgType;
        this.pageId = pageId;
        this.imageUrls = imageUrls;
        this.maxAndroidVersion = maxAndroidVersion;
        this.maxIosVersion = maxIosVersion;
        this.orgTypesName = orgTypesName;
        this.pageIdName = pageIdName;
        this.provinceId = provinceId;
        this.title = title;
        this.status = status;
        this.hasRead = hasRead;
    }

    /**
     * Reads must match writeToParcel exactly, in both order and method: a value written with
     * writeValue is read with readValue and cast, and a string is read with readString. A new
     * field must go in at the same position in both methods; otherwise every later field reads the
     * wrong data. For example, moving title before provinceId only here would read provinceId's
     * encoded value as the title.
     */
    protected GuildeBean(Parcel in) {
        // The cast restores the boxed type, and a null written by writeValue comes back as null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        guidePageId = (Integer) in.readValue(Integer.class.getClassLoader());
        UserId = in.readString();
        childId = in.readString();
        kindId = (Integer) in.readValue(Integer.class.getClassLoader());
        orgType = (Integer) in.readValue(Integer.class.getClassLoader());
        pageId = in.readString();
        imageUrls = in.readString();
        maxAndroidVersion = in.readString();
        maxIosVersion = in.readString();
        orgTypesName = in.readString();
        pageIdName = in.readString();
        provinceId = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        hasRead = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public String getChildId() {
        return childId;
    }

    public Integer getGuidePageId() {
        return guidePageId;
    }

    public Boolean getHasRead() {
        return hasRead;
    }

    public Long getId() {
        return id;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public Integer getKindId() {
        return kindId;
    }

    public String getMaxAndroidVersion() {
        return maxAndroidVersion;
    }

    public String getMaxIosVersion() {
        return maxIosVersion;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public String getOrgTypesName() {
        return orgTypesName;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageIdName() {
        return pageIdName;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return UserId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setGuidePageId(Integer guidePageId) {
        this.guidePageId = guidePageId;
    }

    public void setHasRead(Boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setKindId(Integer kindId) {
        this.kindId = kindId;
    }

    public void setMaxAndroidVersion(String maxAndroidVersion) {
        this.maxAndroidVersion = maxAndroidVersion;
    }

    public void setMaxIosVersion(String maxIosVersion) {
        this.maxIosVersion = maxIosVersion;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    public void setOrgTypesName(String orgTypesName) {
        this.orgTypesName = orgTypesName;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageIdName(String pageIdName) {
        this.pageIdName = pageIdName;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel. Parcelable reserves the
     * CONTENTS_FILE_DESCRIPTOR bit for that case.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(guidePageId);
        dest.writeString(UserId);
        dest.writeString(childId);
        dest.writeValue(kindId);
        dest.writeValue(orgType);
        dest.writeString(pageId);
        dest.writeString(imageUrls);
        dest.writeString(maxAndroidVersion);
        dest.writeString(maxIosVersion);
        dest.writeString(orgTypesName);
        dest.writeString(pageIdName);
        dest.writeValue(provinceId);
        dest.writeString(title);
        dest.writeValue(status);
        dest.writeValue(hasRead);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the object.
     * createFromParcel delegates to the protected Parcel constructor, and newArray returns a typed
     * array of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<GuildeBean> CREATOR = new Parcelable.Creator<GuildeBean>() {
        @Override
        public GuildeBean createFromParcel(Parcel in) {
            return new GuildeBean(in);
        }

        @Override
        public GuildeBean[] newArray(int size) {
            return new GuildeBean[size];
        }
    };
}
