/*
 * Stores one search history entry: an id, the searched text and the search time as a Long, with
 * plain getters and setters and no checks.
 */
package com.zalvibex.baselibrary.greendao.bean;

public class HKSearchHistory {

    private Long id;
    /**
     * 搜索内容
     */
    private String content;
    /**
     * 搜索时间
     */
    private Long searchTime;

    public HKSearchHistory() {
    }

    public HKSearchHistory(Long id) {
        this.id = id;
    }

    /**
     * Any of the three values may be null. The class never sets searchTime itself, so callers must
     * supply the timestamp.
     */
    public HKSearchHistory(Long id, String content, Long searchTime) {
        this.id = id;
        this.content = content;
        this.searchTime = searchTime;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public Long getSearchTime() {
        return searchTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSearchTime(Long searchTime) {
        this.searchTime = searchTime;
    }

}
