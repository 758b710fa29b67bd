/*
 * Carries one mall good from the server reply to the screens and between them as a Parcelable. The
 * parcel constructor reads the thirteen fields in exactly the order writeToParcel writes them,
 * ints and strings alike, so the two must change together.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One good of the points mall. cPictures holds picture URLs separated by commas, cContent the
 * description as HTML; status 1 means the good can be ordered, and baseSales counts the goods
 * already exchanged out of total.
 */
public class MallItemBean implements Parcelable {
    private int commodityID;
    private int cType;
    private String cTitle;
    private String cPictures;
    private String cContent;
    private String thumbnail;
    private String putawayTime;
    private int baseSales;
    private int total;
    private int status;
    private int sellingPrice;
    /**
     * The discount price and its type name are kept as text, while sellingPrice is a whole number.
     */
    private String discountPrice;
    private String discountTypeName;

    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public MallItemBean() {
    }

    /**
     * Rebuilds a good from a parcel; each read must match the type and position of the matching
     * write, or the later fields come back shifted.
     */
    protected MallItemBean(Parcel in) {
        commodityID = in.readInt();
        cType = in.readInt();
        cTitle = in.readString();
        cPictures = in.readString();
        cContent = in.readString();
        thumbnail = in.readString();
        putawayTime = in.readString();
        baseSales = in.readInt();
        total = in.readInt();
        status = in.readInt();
        sellingPrice = in.readInt();
        discountPrice = in.readString();
        discountTypeName = in.readString();
    }

    public int getCommodityID() {
        return commodityID;
    }

    public int getCType() {
        return cType;
    }

    public String getCTitle() {
        return cTitle;
    }

    public String getCPictures() {
        return cPictures;
    }

    public String getCContent() {
        return cContent;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPutawayTime() {
        return putawayTime;
    }

    public int getBaseSales() {
        return baseSales;
    }

    public int getTotal() {
        return total;
    }

    public int getStatus() {
        return status;
    }

    public int getSellingPrice() {
        return sellingPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountTypeName() {
        return discountTypeName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it at the same position in the parcel
        // constructor.
        dest.writeInt(commodityID);
        dest.writeInt(cType);
        dest.writeString(cTitle);
        dest.writeString(cPictures);
        dest.writeString(cContent);
        dest.writeString(thumbnail);
        dest.writeString(putawayTime);
        dest.writeInt(baseSales);
        dest.writeInt(total);
        dest.writeInt(status);
        dest.writeInt(sellingPrice);
        dest.writeString(discountPrice);
        dest.writeString(discountTypeName);
    }

    /**
     * The platform looks up this static field by name to rebuild goods from a parcel.
     */
    public static final Creator<MallItemBean> CREATOR = new Creator<MallItemBean>() {
        @Override
        public MallItemBean createFromParcel(Parcel in) {
            return new MallItemBean(in);
        }

        @Override
        public MallItemBean[] newArray(int size) {
            // Returns an array of nulls of the asked size for the platform to fill.
            return new MallItemBean[size];
        }
    };
}
