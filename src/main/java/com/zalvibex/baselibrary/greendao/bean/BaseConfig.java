package com.zalvibex.baselibrary.greendao.bean;

/**
 * One app setting from the server, keyed by name. status 0 means the setting is on; content is
 * its value, e.g. JSON for "pictureConfig".
 */
public class BaseConfig {

    private String name;
    private Long status;
    private String content;

    public BaseConfig() {
    }

    public BaseConfig(String name, Long status, String content) {
        this.name = name;
        this.status = status;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public Long getStatus() {
        return status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(Long status) {
        this.status = status;
    }
}
