/*
 * Joins year, month and day with hyphens, zero-padding month and day below 10, so (7, 3, 12)
 * yields "7-03-12"; the year is never padded.
 */
package com.ixsatia.teacherhelper.util;

/**
 * 日期工具类
 */
public final class DateUtils {

    /**
     * 格式化日期
     */
    public static String formatDate(int year, int month, int day) {
        StringBuilder builder = new StringBuilder();
        builder.append(year);
        builder.append("-");
        builder.append(month < 10 ? "0" + month : month);
        builder.append("-");
        builder.append(day < 10 ? "0" + day : day);
        return builder.toString();
    }
}
