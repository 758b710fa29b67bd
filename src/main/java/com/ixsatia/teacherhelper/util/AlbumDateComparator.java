/*
 * Orders albums by publishMark ascending, and for equal marks by createDate with the newest first,
 * reading dates as "yyyy-MM-dd HH:mm:ss".
 */
package com.ixsatia.teacherhelper.util;

import com.ixsatia.teacherhelper.bean.Album;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public final class AlbumDateComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		int i;
		Album album = (Album) lhs;
		Album album1 = (Album) rhs;
		// Marks -3 and 0 put the -3 album first; the dates are compared only when the marks are
		// equal.
		if (album.publishMark != album1.publishMark) {
			Integer integer = new Integer(album.publishMark);
			i = integer.compareTo(Integer.valueOf(album1.publishMark));
		} else {
			Long long1 = parseDate(album.createDate);
			// The result is negated so later dates sort first. An unparsable date counts as 0, so
			// it sorts after every parsable one.
			i = -(long1.compareTo(parseDate(album1.createDate)));
		}
		return i;
	}

	private static Long parseDate(String dateStr) {
		Long long1;
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long1 = Long.valueOf(simpledateformat.parse(dateStr).getTime());
		} catch (ParseException parseexception) {
			parseexception.printStackTrace();
			long1 = Long.valueOf(0L);
		}
		return long1;
	}
}
