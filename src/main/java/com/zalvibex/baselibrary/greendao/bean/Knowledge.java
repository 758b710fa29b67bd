/*
 * A plain bean: a no-argument constructor for filling through setters, and a constructor that sets
 * every field. None of the methods checks or converts a value, so nulls pass straight through in
 * both directions.
 */
package com.zalvibex.baselibrary.greendao.bean;

/**
 * A knowledge article as the server lists it and as it is cached. Only reqType 1 items open: url,
 * or docUrl when url is empty. isCollected is 1 when the user has collected it. The counters are
 * boxed and may be null.
 */
public class Knowledge {

    /**
     * A boxed Long, so it can be null before the article is stored.
     */
    private Long id;
    private String title;
    private String image;
    private String url;
    private String docUrl;
    private String author;
    /**
     * Unboxing a null reqType, for example with reqType == 1L, throws NullPointerException.
     * Comparing with equals avoids that.
     */
    private Long reqType;
    private Long readNum;
    private Long collectNum;
    private Long praiseNum;
    /**
     * The same null care applies here. getIsCollected() == 1 throws when the value is null.
     */
    private Long isCollected;
    private Long cateId;
    private String desc;

    public Knowledge() {
    }

    /**
     * The arguments follow field order. The three strings url, docUrl and author sit side by side,
     * so swapping two of them still compiles.
     */
    public Knowledge(Long id, String title, String image, String url, String docUrl, String author, Long reqType, Long readNum, Long collectNum, Long praiseNum, Long isCollected, Long cateId, String desc) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.url = url;
        this.docUrl = docUrl;
        this.author = author;
        this.reqType = reqType;
        this.readNum = readNum;
        this.collectNum = collectNum;
        this.praiseNum = praiseNum;
        this.isCollected = isCollected;
        this.cateId = cateId;
        this.desc = desc;
    }

    /**
     * The getters and setters below copy values as they are. Setting url to null, for example,
     * makes a reader fall back to docUrl.
     */
    public String getAuthor() {
        return author;
    }

    public Long getCateId() {
        return cateId;
    }

    public Long getCollectNum() {
        return collectNum;
    }

    public String getDesc() {
        return desc;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public Long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Long getIsCollected() {
        return isCollected;
    }

    public Long getPraiseNum() {
        return praiseNum;
    }

    public Long getReadNum() {
        return readNum;
    }

    public Long getReqType() {
        return reqType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCateId(Long cateId) {
        this.cateId = cateId;
    }

    public void setCollectNum(Long collectNum) {
        this.collectNum = collectNum;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsCollected(Long isCollected) {
        this.isCollected = isCollected;
    }

    public void setPraiseNum(Long praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setReadNum(Long readNum) {
        this.readNum = readNum;
    }

    public void setReqType(Long reqType) {
        this.reqType = reqType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
