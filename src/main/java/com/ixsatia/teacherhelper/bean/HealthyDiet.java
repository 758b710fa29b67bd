/*
 * Parcelable weekly diet plan: an id, title and creation date plus one food string for each
 * weekday from Monday to Friday. writeToParcel and the CREATOR move the eight strings through a
 * Parcel in the same fixed order.
 */
package com.ixsatia.teacherhelper.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康饮食model
 *
 */
@SuppressLint("ParcelCreator")
public class HealthyDiet implements Parcelable {
    /**
     * 饮食ID
     */
    public String DietId;
    /**
     * 饮食标题
     */
    public String DietTitle;
    /**
     * 创建日期
     */
    public String CreateDate;
    /**
     * 周一
     */
    public String MondayFood;
    /**
     * 周二
     */
    public String TuesdayFood;
    /**
     * 周三
     */
    public String WednesdayFood;
    /**
     * 周四
     */
    public String ThursdFood;
    /**
     * 周五
     */
    public String FridayFood;

    /**
     * Empty constructor used by the CREATOR, which fills the fields one by one after construction.
     */
    public HealthyDiet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight strings in declaration order; any added field must be written and read at the
     * same position, or every later field reads shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.DietId);
        dest.writeString(this.DietTitle);
        dest.writeString(this.CreateDate);
        dest.writeString(this.MondayFood);
        dest.writeString(this.TuesdayFood);
        dest.writeString(this.WednesdayFood);
        dest.writeString(this.ThursdFood);
        dest.writeString(this.FridayFood);
    }

    /**
     * Reads the strings back in exactly the write order; a null written with writeString reads
     * back as null.
     */
    public static final Parcelable.Creator<HealthyDiet> CREATOR = new Parcelable.Creator<HealthyDiet>() {
        @Override
        public HealthyDiet createFromParcel(Parcel source) {
            HealthyDiet diet = new HealthyDiet();
            diet.DietId = source.readString();
            diet.DietTitle = source.readString();
            diet.CreateDate = source.readString();
            diet.MondayFood = source.readString();
            diet.TuesdayFood = source.readString();
            diet.WednesdayFood = source.readString();
            diet.ThursdFood = source.readString();
            diet.FridayFood = source.readString();
            return diet;
        }

        @Override
        public HealthyDiet[] newArray(int size) {
            return new HealthyDiet[size];
        }
    };
}
