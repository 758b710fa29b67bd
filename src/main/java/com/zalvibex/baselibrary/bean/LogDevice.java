/*
 * Mutable bean describing one device and where it is: hardware and system identifiers, network
 * details, coordinates, and a province, city, country and town hierarchy with an id and a name for
 * each level. Every field is a String except the Long id. It can be built empty, with only an id,
 * or with every field at once. Each getter and setter simply returns or stores the field with no
 * checks. LogPageEvent carries one of these as its device.
 */
package com.zalvibex.baselibrary.bean;

public class LogDevice {

    private String address;

    private String carrier;

    private String city;

    private String cityId;

    private String country;

    private String countryId;

    private String deviceId;

    /**
     * Boxed, so it is null after the no-argument constructor and may also be null through the
     * other two.
     */
    private Long id;

    private String imei;

    private String ipAddress;

    /**
     * Coordinates are held as strings, so no numeric range or format is checked here; both stay
     * null until set.
     */
    private String latidute;

    private String longitude;

    private String macAddress;

    private String model;

    private String network;

    /**
     * Each place level has separate id and name fields, and nothing keeps the two in step, so
     * setting one leaves the other as it was.
     */
    private String province;

    private String provinceId;

    private String resolution;

    private String systemName;

    private String systemType;

    private String systemVersion;

    private String town;
    private String townId;

    /**
     * Leaves every field null, to be filled in through the setters.
     */
    public LogDevice() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public LogDevice(Long id) {
        this.id = id;
    }

    /**
     * Parameter order differs from the field order above. After id come the device and system
     * details, then network, with longitude before latidute. The place pairs follow with the id
     * before the name, running province, city, country, town, and address comes last, so
     * positional callers must follow this list.
     */
    public LogDevice(Long id, String deviceId, String imei, String model, String systemType, String systemName, String systemVersion, String macAddress, String ipAddress, String resolution, String network, String carrier, String longitude, String latidute, String provinceId, String province, String cityId, String city, String countryId, String country, String townId, String town, String address) {
        this.id = id;
        this.deviceId = deviceId;
        this.imei = imei;
        this.model = model;
        this.systemType = systemType;
        this.systemName = systemName;
        this.systemVersion = systemVersion;
        this.macAddress = macAddress;
        this.ipAddress = ipAddress;
        this.resolution = resolution;
        this.network = network;
        this.carrier = carrier;
        this.longitude = longitude;
        this.latidute = latidute;
        this.provinceId = provinceId;
        this.province = province;
        this.cityId = cityId;
        this.city = city;
        this.countryId = countryId;
        this.country = country;
        this.townId = townId;
        this.town = town;
        this.address = address;
    }

    /**
     * Getters return the stored reference as is, null included.
     */
    public String getAddress() {
        return this.address;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityId() {
        return this.cityId;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCountryId() {
        return this.countryId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public Long getId() {
        return this.id;
    }

    public String getImei() {
        return this.imei;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public String getLatidute() {
        return this.latidute;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getModel() {
        return this.model;
    }

    public String getNetwork() {
        return this.network;
    }

    public String getProvince() {
        return this.province;
    }

    public String getProvinceId() {
        return this.provinceId;
    }

    public String getResolution() {
        return this.resolution;
    }

    public String getSystemName() {
        return this.systemName;
    }

    public String getSystemType() {
        return this.systemType;
    }

    public String getSystemVersion() {
        return this.systemVersion;
    }

    public String getTown() {
        return this.town;
    }

    public String getTownId() {
        return this.townId;
    }

    /**
     * Setters store the argument without any check, so null or empty values are kept.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(Long id) {
        this.id = id;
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

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }
}
