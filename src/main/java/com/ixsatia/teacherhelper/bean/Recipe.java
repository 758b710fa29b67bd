/*
 * Holds one week's schedule or recipe and passes it between screens as a Parcelable;
 * createFromParcel fills a fresh object in the same order writeToParcel writes the nine fields.
 */
package com.ixsatia.teacherhelper.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A week's class schedule (or recipe): its title, details text and comma-separated photo urls.
 */
@SuppressLint("ParcelCreator")
public class Recipe implements Parcelable {

    public String id;
    public String title;
    public String details;
    /** Photo urls joined by ",". */
    public String images;
    /**
     * Whether the week has pictures, parcelled as its own flag next to images.
     */
    public boolean hasPicture;
    /**
     * weekNum, startDate and endDate describe the week; the two dates are kept as text.
     */
    public int weekNum;
    public String startDate;
    public String endDate;
    public boolean thisWeek;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(details);
        parcel.writeString(images);
        // Booleans go in as int 1 or 0 and come back true only for 1.
        parcel.writeInt(hasPicture ? 1 : 0);
        parcel.writeInt(weekNum);
        parcel.writeString(startDate);
        parcel.writeString(endDate);
        parcel.writeInt(thisWeek ? 1 : 0);
    }

    public static final Creator<Recipe> CREATOR = new Creator<Recipe>() {
        @Override
        public Recipe createFromParcel(Parcel source) {
            // Each read must keep the type and position of the matching write, or the later fields
            // come back shifted.
            Recipe recipe = new Recipe();
            recipe.id = source.readString();
            recipe.title = source.readString();
            recipe.details = source.readString();
            recipe.images = source.readString();
            recipe.hasPicture = source.readInt() == 1;
            recipe.weekNum = source.readInt();
            recipe.startDate = source.readString();
            recipe.endDate = source.readString();
            recipe.thisWeek = source.readInt() == 1;
            return recipe;
        }

        @Override
        public Recipe[] newArray(int size) {
            return new Recipe[size];
        }
    };
}
