/*
 * Holds one downloaded audio entry: its source url, the local file path and two Long times. Values
 * come in through the constructors or setters and go back out through getters unchanged, with no
 * checks or conversion.
 */
package com.zalvibex.baselibrary.greendao.bean;

public class AudioDownLoad{
    private String url;
    private String filePath;
    private Long loadedTime;
    private Long recentPlayTime;

    public AudioDownLoad() {
    }

    /**
     * Sets only url. filePath, loadedTime and recentPlayTime stay null until their setters are
     * called, so callers must check the times for null before unboxing them.
     */
    public AudioDownLoad(String url) {
        this.url = url;
    }

    public AudioDownLoad(String url, String filePath, Long loadedTime, Long recentPlayTime) {
        this.url = url;
        this.filePath = filePath;
        this.loadedTime = loadedTime;
        this.recentPlayTime = recentPlayTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public Long getLoadedTime() {
        return loadedTime;
    }

    public Long getRecentPlayTime() {
        return recentPlayTime;
    }

    public String getUrl() {

        return url;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLoadedTime(Long loadedTime) {
        this.loadedTime = loadedTime;
    }

    public void setRecentPlayTime(Long recentPlayTime) {
        this.recentPlayTime = recentPlayTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
