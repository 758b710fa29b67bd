/*
 * Mutable data holder with private fields and matching getters and setters, and no logic. It holds
 * an integer id, type and points value, a title, two boolean flags and two strings. Nothing is
 * validated or derived, and until a setter runs the fields hold 0, false or null.
 */
package com.ixsatia.teacherhelper.bean;

public class ChargeDetail {

    private int detailId;
    private int commodityType;
    private String commodityTitle;
    private int commodityPoints;
    private boolean exchangeable;
    private boolean useDiscount;

    /**
     * Kept as plain text in whatever format it was set with, so any date parsing is left to the
     * caller.
     */
    private String exchangeDate;
    private String phone;

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public String getCommodityTitle() {
        return commodityTitle;
    }

    public void setCommodityTitle(String commodityTitle) {
        this.commodityTitle = commodityTitle;
    }

    public int getCommodityPoints() {
        return commodityPoints;
    }

    public void setCommodityPoints(int commodityPoints) {
        this.commodityPoints = commodityPoints;
    }

    public boolean isExchangeable() {
        return exchangeable;
    }

    public void setExchangeable(boolean exchangeable) {
        this.exchangeable = exchangeable;
    }

    public boolean isUseDiscount() {
        return useDiscount;
    }

    public void setUseDiscount(boolean useDiscount) {
        this.useDiscount = useDiscount;
    }

    public String getExchangeDate() {
        return exchangeDate;
    }

    public void setExchangeDate(String exchangeDate) {
        this.exchangeDate = exchangeDate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


}
