/*
 * Holds a snapshot of one device's identity, system, network and location details, all as nullable
 * Strings. They are passed in through the constructors or setters and returned unchanged. Even
 * numeric-looking values such as the coordinates, resolution and ip address stay text, so any
 * parsing or formatting happens outside this class.
 */
package com.zalvibex.baselibrary.greendao.bean;

public class Device{

    private  String deviceId;// 设备id
    private  String imei; //机器唯一标示码
    private  String model;  // 设备型号
    private  String systemType;// 操作系统
    private  String systemVersion; //操作系统版本号
    private  String macAddress;// mac地址
    private  String ipAddress;//  ip
    private  String resolution;// 屏幕分辨率
    private  String network;// 当前网络链接方式
    private  String carrier;//   运营商
    /**
     * Longitude and latidute are kept as strings, so a value such as "116.40" is never checked to
     * be a number or in range here.
     */
    private  String longitude;// 经度
    /**
     * The field keeps the spelling latidute, and its getter and setter follow it. Code that looks
     * the property up by name must use that spelling.
     */
    private  String latidute;// 纬度

    public Device() {
    }

    /**
     * Sets only deviceId; the other eleven fields stay null.
     */
    public Device(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * All twelve parameters are String and are assigned by position, so callers must pass them in
     * exactly this order. For example, swapping longitude and latidute compiles and stores the
     * coordinates reversed.
     */
    public Device(String deviceId, String imei, String model, String systemType, String systemVersion, String macAddress, String ipAddress, String resolution, String network, String carrier, String longitude, String latidute) {
        this.deviceId = deviceId;
        this.imei = imei;
        this.model = model;
        this.systemType = systemType;
        this.systemVersion = systemVersion;
        this.macAddress = macAddress;
        this.ipAddress = ipAddress;
        this.resolution = resolution;
        this.network = network;
        this.carrier = carrier;
        this.longitude = longitude;
        this.latidute = latidute;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getLatidute() {
        return latidute;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getModel() {
        return model;
    }

    public String getNetwork() {
        return network;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSystemType() {
        return systemType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLatidute(String latidute) {
        this.latidute = latidute;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}
