/*
 * Holds one page configuration entry. It has the same advertisement position fields as Jdd: page,
 * position group and id, weight, title, image and size, request type, url, description, status and
 * times. On top of these it adds targeting by province, city and area ids, a kind id, a user id,
 * and a start and end date. All twenty-three fields are boxed types or String, so any of them can
 * be null. The class stores them without checking that the ids exist, that endDate follows
 * startDate, or that a time window is current, so any filtering by region or date is left to
 * callers.
 */
package com.zalvibex.baselibrary.greendao.bean;

public class MyPageConfig{

    private  Long configId;
    private  Long status;
    private  String pageID;
    private  String posGroup; //代表位置分组
    private  String posID; //具体的广告位置
    /**
     * As in Jdd, posWeight is text; parse it before ordering entries by weight.
     */
    private  String posWeight;
    private  String title;//配置标题
    private  String titleColor;//标题颜色
    private  String image;
    private  Long width;
    private  Long height;
    private  Long reqType;
    private  String url;
    private  Long createTime;

    private  Long updateTime;
    private  String desc;//内容介绍
    /**
     * The spelling provineId is carried through the constructor, getter and setter, so code that
     * uses the property name must match it exactly.
     */
    private  Long provineId;// 省份id
    private  Long cityId;// 城市id
    private  Long areaId;// 区县id
    private  Long kindId;// 年级id
    /**
     * userId here is a Long, unlike the String user ids held in RecordCache and GuildeBean.
     */
    private  Long userId;// 配置的用户id
    /**
     * startDate and endDate are Long values with no unit fixed here, and both may be null. A
     * caller testing a window such as startDate <= now <= endDate must handle null as a separate
     * case before unboxing.
     */
    private  Long startDate;// 配置广告的开始日期
    private  Long endDate;// 配置广告的结束日期

    public MyPageConfig() {
    }

    /**
     * Sets only configId; the other twenty-two fields stay null.
     */
    public MyPageConfig(Long configId) {
        this.configId = configId;
    }

    /**
     * Twenty-three positional arguments, most of them Long. For example, passing cityId where
     * provineId is expected compiles and silently retargets the entry, so follow the declared
     * order exactly.
     */
    public MyPageConfig(Long configId, Long status, String pageID, String posGroup, String posID, String posWeight, String title, String titleColor, String image, Long width, Long height, Long reqType, String url, Long createTime, Long updateTime, String desc, Long provineId, Long cityId, Long areaId, Long kindId, Long userId, Long startDate, Long endDate) {
        this.configId = configId;
        this.status = status;
        this.pageID = pageID;
        this.posGroup = posGroup;
        this.posID = posID;
        this.posWeight = posWeight;
        this.title = title;
        this.titleColor = titleColor;
        this.image = image;
        this.width = width;
        this.height = height;
        this.reqType = reqType;
        this.url = url;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.desc = desc;
        this.provineId = provineId;
        this.cityId = cityId;
        this.areaId = areaId;
        this.kindId = kindId;
        this.userId = userId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Long getAreaId() {
        return areaId;
    }

    public Long getCityId() {
        return cityId;
    }

    public Long getConfigId() {
        return configId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public Long getEndDate() {
        return endDate;
    }

    public Long getHeight() {
        return height;
    }

    public String getImage() {
        return image;
    }

    public Long getKindId() {
        return kindId;
    }

    public String getPageID() {
        return pageID;
    }

    public String getPosGroup() {
        return posGroup;
    }

    public String getPosID() {
        return posID;
    }

    public String getPosWeight() {
        return posWeight;
    }

    public Long getProvineId() {
        return provineId;
    }

    public Long getReqType() {
        return reqType;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getWidth() {
        return width;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Stores endDate as given without comparing it to startDate, so an end before the start is
     * accepted.
     */
    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setHeight(Long height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKindId(Long kindId) {
        this.kindId = kindId;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public void setPosGroup(String posGroup) {
        this.posGroup = posGroup;
    }

    public void setPosID(String posID) {
        this.posID = posID;
    }

    public void setPosWeight(String posWeight) {
        this.posWeight = posWeight;
    }

    public void setProvineId(Long provineId) {
        this.provineId = provineId;
    }

    public void setReqType(Long reqType) {
        this.reqType = reqType;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWidth(Long width) {
        this.width = width;
    }

}
