/*
 * Install log entry: user id, download channel, install type, install time and app version, built
 * either empty and filled by setters or all at once.
 */
package com.ixsatia.teacherhelper.bean;

public class LogInstall {
    private String userId;//用户Id;
    private String downLoadChannel; //下载渠道网址  可为空
    /**
     * Boxed Long, so it can be null when built with the empty constructor.
     */
    private Long installType;     //1新安装，2更新
    private Long installTime;         //安装时间
    /**
     * Version kept as text, unrelated to the AppVersion type used by the request wrappers.
     */
    private String appVersion;      //版本号

    public LogInstall() {
    }

    /**
     * Arguments go straight into the fields with no checks; a null channel is stored as null.
     */
    public LogInstall(String userId, String downLoadChannel, Long installType, Long installTime, String appVersion) {
        this.userId = userId;
        this.downLoadChannel = downLoadChannel;
        this.installType = installType;
        this.installTime = installTime;
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDownLoadChannel() {
        return downLoadChannel;
    }

    public Long getInstallTime() {
        return installTime;
    }

    public Long getInstallType() {
        return installType;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDownLoadChannel(String downLoadChannel) {
        this.downLoadChannel = downLoadChannel;
    }

    public void setInstallTime(Long installTime) {
        this.installTime = installTime;
    }

    public void setInstallType(Long installType) {
        this.installType = installType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
