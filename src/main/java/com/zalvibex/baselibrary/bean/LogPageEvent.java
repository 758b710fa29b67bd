/*
 * Mutable record of one page event: its type and ids, the user and page involved, start and end
 * times, a duration, a parameters string and the LogDevice it came from. Fields are set through
 * the full constructor or through setters after the empty one. Nothing derives during from the two
 * times or checks that the three agree.
 */
package com.zalvibex.baselibrary.bean;

public class LogPageEvent {
    private String type;
    private String recordId;
    private String eventId;
    private String userId;
    private String pageId;
    /**
     * Times and duration are boxed Longs, so each may be null when unset.
     */
    private Long startTime;
    private Long endTime;
    private Long during;
    private String parameters;
    /**
     * Holds the LogDevice reference itself, so later changes to that object show through
     * getDevice.
     */
    private LogDevice device;

    public LogDevice getDevice() {
        return device;
    }

    public Long getDuring() {
        return during;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getEventId() {
        return eventId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getParameters() {
        return parameters;
    }

    public String getRecordId() {
        return recordId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setDevice(LogDevice device) {
        this.device = device;
    }

    public void setDuring(Long during) {
        this.during = during;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public LogPageEvent() {
    }

    /**
     * Arguments follow field declaration order, with device last.
     */
    public LogPageEvent(String type, String recordId, String eventId, String userId, String pageId, Long startTime, Long endTime, Long during, String parameters, LogDevice device) {
        this.type = type;
        this.recordId = recordId;
        this.eventId = eventId;
        this.userId = userId;
        this.pageId = pageId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.during = during;
        this.parameters = parameters;
        this.device = device;
    }
}
