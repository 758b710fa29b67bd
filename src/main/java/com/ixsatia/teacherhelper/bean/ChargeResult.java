/*
 * Mutable data holder that shares ChargeDetail's type, title, points and two flag fields. In place
 * of a detail id, date and phone, it carries a current points value and an item id. It has only
 * getters and setters, with no validation, and the fields default to 0, null or false.
 */
package com.ixsatia.teacherhelper.bean;

public class ChargeResult {

    /**
     * Kept separate from commodityPoints, so the two values can differ independently.
     */
    private int pointsCurrent;
    private int commodityId;
    private int commodityType;
    private String commodityTitle;
    private int commodityPoints;
    private boolean exchangeable;
    private boolean useDiscount;

    public int getPointsCurrent() {
        return pointsCurrent;
    }

    public void setPointsCurrent(int pointsCurrent) {
        this.pointsCurrent = pointsCurrent;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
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
}
