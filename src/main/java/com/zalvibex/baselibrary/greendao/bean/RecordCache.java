/*
 * Holds one cached recording: albumName, its content as a JSON string, the owning user, a publish
 * status and time, and a delete flag. The class never parses jsonData and never changes the flags
 * itself; callers set isDelete and publishStatus through the setters.
 */
package com.zalvibex.baselibrary.greendao.bean;

public class RecordCache{

    private String albumName;
    private String jsonData;
    /**
     * 该录音所属用户
     */
    private String userId;
    /**
     * 发布状态
     */
    private Integer publishStatus;
    /**
     * 发布时的时间
     */
    private Long publishTime;
    /**
     * 假删除字段
     */
    private Boolean isDelete;

    public RecordCache() {
    }

    /**
     * Sets only albumName; jsonData, userId, publishStatus, publishTime and isDelete stay null.
     */
    public RecordCache(String albumName) {
        this.albumName = albumName;
    }

    public RecordCache(String albumName, String jsonData, String userId, Integer publishStatus, Long publishTime, Boolean isDelete) {
        this.albumName = albumName;
        this.jsonData = jsonData;
        this.userId = userId;
        this.publishStatus = publishStatus;
        this.publishTime = publishTime;
        this.isDelete = isDelete;
    }

    public String getAlbumName() {
        return albumName;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public String getJsonData() {
        return jsonData;
    }

    public Integer getPublishStatus() {
        return publishStatus;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setPublishStatus(Integer publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
