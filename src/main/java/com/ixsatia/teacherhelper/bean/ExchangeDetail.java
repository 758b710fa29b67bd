/*
 * Keeps one item's id, point price, title, type, two flags, a points value and a discount name
 * behind getters and setters, and copies them through a Parcel. writeToParcel and the protected
 * Parcel constructor used by CREATOR must process the eight fields in the same order.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

//兑换物品详情
public class ExchangeDetail implements Parcelable {
    private int commodityId;        //商品表ID
    private int commodityPoints;    //商品单价点数
    private String commodityTitle;  //商品名称
    private int commodityType;          //商品类型
    private boolean exchangeable;       //是否可兑换
    private int pointsCurrent;      //当前园比例扣点
    private boolean useDiscount;        //是否打折
    private String discountTypeName; //折扣的名字

    /**
     * Leaves numbers at 0, both flags false and both strings null until the setters fill them.
     */
    public ExchangeDetail() {
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public int getCommodityPoints() {
        return commodityPoints;
    }

    public void setCommodityPoints(int commodityPoints) {
        this.commodityPoints = commodityPoints;
    }

    public String getCommodityTitle() {
        return commodityTitle;
    }

    public void setCommodityTitle(String commodityTitle) {
        this.commodityTitle = commodityTitle;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public boolean isExchangeable() {
        return exchangeable;
    }

    public void setExchangeable(boolean exchangeable) {
        this.exchangeable = exchangeable;
    }

    public int getPointsCurrent() {
        return pointsCurrent;
    }

    public void setPointsCurrent(int pointsCurrent) {
        this.pointsCurrent = pointsCurrent;
    }

    public boolean isUseDiscount() {
        return useDiscount;
    }

    public void setUseDiscount(boolean useDiscount) {
        this.useDiscount = useDiscount;
    }

    public String getDiscountTypeName() {
        return discountTypeName;
    }

    public void setDiscountTypeName(String discountTypeName) {
        this.discountTypeName = discountTypeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is commodityId, commodityPoints, commodityTitle, commodityType, exchangeable,
        // pointsCurrent, useDiscount, discountTypeName. Each boolean takes one byte, 1 for true or
        // 0 for false.
        dest.writeInt(this.commodityId);
        dest.writeInt(this.commodityPoints);
        dest.writeString(this.commodityTitle);
        dest.writeInt(this.commodityType);
        dest.writeByte(this.exchangeable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pointsCurrent);
        dest.writeByte(this.useDiscount ? (byte) 1 : (byte) 0);
        dest.writeString(this.discountTypeName);
    }

    /**
     * Mirrors writeToParcel step by step. A nonzero byte reads as true, so a flag written as 1
     * comes back true and 0 comes back false.
     */
    protected ExchangeDetail(Parcel in) {
        this.commodityId = in.readInt();
        this.commodityPoints = in.readInt();
        this.commodityTitle = in.readString();
        this.commodityType = in.readInt();
        this.exchangeable = in.readByte() != 0;
        this.pointsCurrent = in.readInt();
        this.useDiscount = in.readByte() != 0;
        this.discountTypeName = in.readString();
    }

    /**
     * Android finds the unparceling factory through this public static field named CREATOR. It
     * delegates to the protected constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<ExchangeDetail> CREATOR = new Parcelable.Creator<ExchangeDetail>() {
        @Override
        public ExchangeDetail createFromParcel(Parcel source) {
            return new ExchangeDetail(source);
        }

        @Override
        public ExchangeDetail[] newArray(int size) {
            return new ExchangeDetail[size];
        }
    };
}
