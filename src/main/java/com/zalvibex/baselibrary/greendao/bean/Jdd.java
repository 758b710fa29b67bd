/*
 * Holds one configured advertisement position record: configId, status, the page and position it
 * belongs to (pageID, posGroup, posID) with a weight, a title and title colour, an image with
 * width and height, a request type, a target url, a description, and created and updated times.
 * The class only stores and returns these values; it does no sorting by weight, status filtering
 * or sizing. Its sixteen fields match, in order, the first sixteen of MyPageConfig, without the
 * region, user and date fields.
 */
package com.zalvibex.baselibrary.greendao.bean;

public class Jdd{

    private  Long configId;

    private  Long status;
    private  String pageID;
    private  String posGroup;//代表位置分组
    private  String posID;//具体的广告位置
    /**
     * posWeight is a String, so any numeric ordering needs parsing first. Compared as text, "10"
     * sorts before "9".
     */
    private  String posWeight;
    private  String title;//配置标题
    /**
     * titleColor is stored as given text; no colour parsing happens here.
     */
    private  String titleColor;//标题颜色
    private  String image;
    /**
     * width and height are plain Long values with no unit conversion in this class.
     */
    private  Long width;
    private  Long height;
    private  Long reqType;
    private  String url;
    private  Long createTime;
    private  Long updateTime;
    private  String desc;//内容介绍

    public Jdd() {
    }

    /**
     * Sets only configId; the other fifteen fields stay null.
     */
    public Jdd(Long configId) {
        this.configId = configId;
    }

    /**
     * Sixteen positional parameters, several of the same type, such as width, height and reqType,
     * which are all Long. Swapping two of them compiles silently, so callers must follow this
     * exact order.
     */
    public Jdd(Long configId, Long status, String pageID, String posGroup, String posID, String posWeight, String title, String titleColor, String image, Long width, Long height, Long reqType, String url, Long createTime, Long updateTime, String desc) {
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

    public Long getHeight() {
        return height;
    }

    public String getImage() {
        return image;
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

    public Long getReqType() {
        return reqType;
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

    public Long getWidth() {
        return width;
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

    public void setHeight(Long height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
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

    public void setReqType(Long reqType) {
        this.reqType = reqType;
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

    public void setWidth(Long width) {
        this.width = width;
    }

}
