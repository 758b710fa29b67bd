package com.ixsatia.teacherhelper.bean;

/**
 * One food of the day's recipe, under its meal (diningType orders the meals, diningName names it).
 */
public class NewRecipe {

    public int diningType;
    public String diningName;
    public String foodName;
}
