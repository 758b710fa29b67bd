package com.zalvibex.baselibrary.greendao.bean;

/**
 * A log row waiting for upload. type holds the id of the user the log belongs to; id is set by the
 * database on insert.
 */
public class LogInfo {

    private Long id;
    private Long type;
    private Long createTime;

    public LogInfo() {
    }

    public LogInfo(Long id, Long type, Long createTime) {
        this.id = id;
        this.type = type;
        this.createTime = createTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public Long getType() {
        return type;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(Long type) {
        this.type = type;
    }
}
