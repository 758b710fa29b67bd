/*
 * Converts between calendar parts, "yyyy-MM-dd" text, packed yyyymmdd integers and epoch
 * milliseconds in the device's default locale and time zone. formatMillis, parseMillis and
 * formatDateTime share two SimpleDateFormat instances; the other methods read Calendar fields or
 * build zero-padded strings by hand.
 */
package com.zalvibex.baselibrary.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DateUtil {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());

	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.getDefault());

	public static String today() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months run 0–11, so one is added before padding; the first month is read as 0
		// and printed as 01.
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		// A single-digit month or day gets a leading zero: month 3 gives 03, while month 11 stays
		// 11.
		return year + "-"
				+ (month < 10 ? "0" + month : month)
				+ "-"
				+ (date < 10 ? "0" + date : date);
	}

	public static String formatYearMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// A zero year or month means the current one, so formatYearMonth(0, 0) gives the current
		// year and month.
		if (year == 0) {
			year = calendar.get(Calendar.YEAR);
		}
		if (month == 0) {
			month = calendar.get(Calendar.MONTH) + 1;
		}
		return year + "-"
				+ (month < 10 ? "0" + month : month);
	}

	public static String formatDate(int year, int month, int date) {
		Calendar calendar = Calendar.getInstance();
		if (year == 0) {
			year = calendar.get(Calendar.YEAR);
		}
		// Only year and month fall back to the current values; a day of 0 is kept and printed as
		// 00.
		if (month == 0) {
			month = calendar.get(Calendar.MONTH) + 1;
		}
		return year + "-"
				+ (month < 10 ? "0" + month : month)
				+ "-"
				+ (date < 10 ? "0" + date : date);
	}

	public static String formatMillis(long millis) {
		return dateFormat.format(new Date(millis));
	}

	/**产生当时的时间戳
	 */
	public static String currentTimeStamp() {
        // Gives twelve digits: a two-digit year, then month, day, 24-hour hour, minute and second.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        return mFormat.format(System.currentTimeMillis());
    }

	public static int encodeDate(int year, int month, int date) {
		// Packs the parts as decimal yyyymmdd, e.g. (1, 2, 3) gives 10000 + 200 + 3 = 10203;
		// numeric order matches date order while month and day stay below 100.
		return year * 10000 + month * 100 + date;
	}

	public static int dateStringToInt(String date) {
		// find() takes the first four-digit, dash-separated run anywhere in the text; with no
		// match, dateArrs stays null and the method returns 0.
		String format = "(\\d{4})-(\\d{1,2})-(\\d{1,2})";
		Pattern pattern = Pattern.compile(format);
		Matcher matcher = pattern.matcher(date);
		String[] dateArrs = null;
		if (matcher.find()) {
			dateArrs = new String[matcher.groupCount()];
			for (int i = 0; i < matcher.groupCount(); i++) {
				dateArrs[i] = matcher.group(i + 1);
				if (dateArrs[i].length() == 1) {
					dateArrs[i] = "0" + dateArrs[i];
				}
			}
		}
		int result = 0;
		if (dateArrs != null) {
			int[] intDateArrs = new int[dateArrs.length];
			for (int i = 0; i < dateArrs.length; i++) {
				if (i < 3) {
					intDateArrs[i] = Integer.valueOf(dateArrs[i]);
				} else {
					break;
				}
			}
			// For example, "0001-2-3" yields the groups 0001, 02 and 03, and so 10203.
			result = encodeDate(intDateArrs[0], intDateArrs[1], intDateArrs[2]);
		}
		return result;
	}

	public static long parseMillis(String date) {
		long millis = 0L;

		try {
			Calendar calendar = Calendar.getInstance();
			// A null, empty or unparseable string lands in the catch and yields 0L; parse stops
			// after the date, so trailing text is ignored.
			calendar.setTime(dateFormat.parse(date));
			millis = calendar.getTimeInMillis();
		} catch (Exception e) {
		}

		return millis;
	}
	
	public static String formatDateTime(long millis) {
		return dateTimeFormat.format(new Date(millis));
	}
}
