/*
 * Produces a restyled copy of a bundled binary map style. buildStyleData parses a JSON list of
 * rules, folds the rules for each known featureType into one StyleElement, files those elements in
 * a StyleSet under numeric string keys, and passes the set to loadStyleData. loadStyleData gunzips
 * the asset and walks its header and record blocks with the shared offset cursor. Each record
 * reader consumes its fields in a fixed order and, when a matching element exists, overwrites
 * selected 4-byte color slots in the buffer. The patched buffer is returned, or null when no
 * element was built or any step throws.
 */
package com.amap.api.gesture;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.autonavi.amap.mapcore.Convert;
import com.autonavi.amap.mapcore.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StyleLoader {
	/**
	 * Used only to open the style asset in loadStyleData.
	 */
	private Context context;

	/**
	 * Versions above this value carry an extra length-prefixed UTF-8 header string after the
	 * version field.
	 */
	public final static Integer STYLE_VERSION_LIMIT = 1111;

	public StyleLoader(Context context) {
		this.context = context;
	}

	/**
	 * A single read cursor shared by every record reader; loadStyleData resets it to byte 0.
	 */
	private int offset = 0;

	/**
	 * Returns the cursor's value before moving it, so callers read at the returned position and
	 * the cursor ends up past the field. advance(0) reports the position without moving it. For
	 * example, with offset 8, advance(4) returns 8 and leaves offset at 12.
	 */
	private int advance(int bytes) {
		int oldOffset = offset;
		offset += bytes;
		return oldOffset;
	}

	/**
	 * 将给定的string byte[] 使用utf-8转换成String类型。
	 * 
	 * @param bytes
	 * @param offset
	 * @param length
	 * @return
	 */
	private static String decodeUtf8(byte[] bytes, int offset, int length) {
		// Returns null only when UnsupportedEncodingException is raised. Other exceptions, such as
		// those from a negative or oversize length, propagate to the caller.
		try {
			return new String(bytes, offset, length, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies a rule's color and visibility into the pair of fields chosen by elementType. A later
	 * rule for the same element overwrites an earlier one, and an unrecognised elementType only
	 * updates featureType. rule.elementType and rule.styler must be non-null here.
	 */
	private static void applyStyleRule(StyleElement s, StyleRule rule) {
		s.featureType = rule.featureType;
		if (rule.elementType.equals("geometry")) {
			s.geometryColor = rule.styler.color;
			s.geometryVisibility = rule.styler.visibility;
		} else if (rule.elementType.equals("geometry.fill")) {
			s.fillColor = rule.styler.color;
			s.fillVisibility = rule.styler.visibility;
		} else if (rule.elementType.equals("geometry.stroke")) {
			s.strokeColor = rule.styler.color;
			s.strokeVisibility = rule.styler.visibility;
		} else if (rule.elementType.equals("labels.text.fill")) {
			s.textFillColor = rule.styler.color;
			s.textFillVisibility = rule.styler.visibility;
		} else if (rule.elementType.equals("labels.text.stroke")) {
			s.textStrokeColor = rule.styler.color;
			s.textStrokeVisibility = rule.styler.visibility;
		}
	}

	/**
	 * Overwrites the 4-byte slot at index only when value is non-empty and parses to a non-zero
	 * int. An empty string, an unparsable value, or a fully transparent black such as #00000000
	 * (which parses to 0) leaves the original bytes untouched.
	 */
	private static void writeColor(byte[] buff, int index, String value) {
		if (!TextUtils.isEmpty(value)) {
			try {
				// Color.parseColor accepts #RRGGBB, #AARRGGBB and named colors, and throws
				// IllegalArgumentException for anything else; the catch turns that into no write.
				int c = Color.parseColor(value);
				if (c != 0) {
					Convert.writeInt(buff, index, c);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析线风格记录
	 * 
	 * @param styleData
	 * @param s
	 */
	private void readLineStyleRecord(byte[] styleData, StyleElement s) {

		new StringBuilder()
				.append("-------------------  readLineStyleRecord start ")
				.append(s != null ? s.featureType : "null")
				.append("------------------------ ");

		// 记录总长度
		int recordLength = Convert.getInt(styleData, advance(4));
		// 可按等级显示集合
		int levelSetNum = Convert.readOneByteToInt(styleData, advance(1));
		// The level set is a one-byte count followed by that many one-byte levels. Every byte is
		// consumed so the cursor stays aligned; for example, a count of 3 advances 4 bytes in all.
		String levels = "";
		for (int i = 0; i < levelSetNum; i++) {
			levels += (Convert.readOneByteToInt(styleData, advance(1)) + ",");
		}

		// This reader reads one fixed layout and never compares the cursor with recordLength, so
		// every field below is always consumed.
		int level = Convert.getShort(styleData, advance(2));
		int align = Convert.readOneByteToInt(styleData, advance(1));
		int backColor = Convert.readOneByteToInt(styleData, advance(1));
		int fill = Convert.readOneByteToInt(styleData, advance(1));
		int width = Convert.readOneByteToInt(styleData, advance(1));
		int style = Convert.readOneByteToInt(styleData, advance(1));
		// 颜色
		int colorIndex = advance(4);
		// Each color slot's position is saved before the read so writeColor can later overwrite
		// that same slot in place.
		int color = Convert.getInt(styleData, colorIndex);

		// 骨架颜色color
		int skeletoncolorIndex = advance(4);
		int skeletoncolor = Convert.getInt(styleData, skeletoncolorIndex);

		// 系列color
		int dashColorIndex = advance(4);
		int dashColor = Convert.getInt(styleData, dashColorIndex);

		// 描边颜色
		int borderColorIndex = advance(4);
		int borderColor = Convert.getInt(styleData, borderColorIndex);

		// Slot mapping: the main color takes fillColor, skeleton takes strokeColor, dash takes
		// textFillColor and border takes textStrokeColor. With s null the record is only skipped.
		if (s != null) {
			s.featureType.equals("local");
			writeColor(styleData, colorIndex, s.fillColor);
			writeColor(styleData, skeletoncolorIndex, s.strokeColor);
			writeColor(styleData, dashColorIndex, s.textFillColor);
			writeColor(styleData, borderColorIndex, s.textStrokeColor);
		}

		// 纹理
		int texid = Convert.getInt(styleData, advance(4));
		// 字体大小
		int fontsize = Convert.getInt(styleData, advance(4));
		// 偏移
		int offset = Convert.getInt(styleData, advance(4));
	}

	/**
	 * 解析点风格记录
	 * 
	 * @param styleData
	 * @param s
	 */
	private void readPoiStyleRecord(byte[] styleData, StyleElement s) {

		new StringBuilder()
				.append("-------------------  readPoiStyleItem start ")
				.append(s != null ? s.featureType : "null")
				.append("------------------------ ");
		// 记录总长度
		int recordLength = Convert.getInt(styleData, advance(4));

		// Marks where the record body starts, just after the length field, so recordLength +
		// offset is the first byte past the record. For a body starting at 100 with recordLength
		// 30, trailing fields are read only while the cursor is below 130. This local shadows the
		// cursor field.
		int offset = advance(0);
		// 可按等级显示集合
		int levelSetNum = Convert.readOneByteToInt(styleData, advance(1));
		// Same level-set layout as in the line record: a one-byte count, then that many one-byte
		// levels.
		String levels = "";
		for (int i = 0; i < levelSetNum; i++) {
			levels += (Convert.readOneByteToInt(styleData, advance(1)) + ",");
		}

		int level = Convert.getShort(styleData, advance(2));

		int align = Convert.readOneByteToInt(styleData, advance(1));
		int backColor = Convert.readOneByteToInt(styleData, advance(1));

		int font = Convert.getShort(styleData, advance(2));

		int fillIndex = advance(4);
		int fill = Convert.getInt(styleData, fillIndex);

		int dashIndex = advance(4);
		int dash = Convert.getInt(styleData, dashIndex);

		// Only text colors apply to point records: the fill slot takes textFillColor and the dash
		// slot takes textStrokeColor.
		if (s != null) {
			writeColor(styleData, fillIndex, s.textFillColor);
			writeColor(styleData, dashIndex, s.textStrokeColor);
		}

		int texid = Convert.getInt(styleData, advance(4));
		// Stays -1 unless the wrap-length field lies within the record.
		int wrapLength = -1;
		// Each trailing field is optional and is read only while the cursor is still inside the
		// record. Records written without the later fields therefore end here without reading into
		// the next record.
		if (recordLength + offset > advance(0)) {
			int width = Convert.readOneByteToInt(styleData, advance(1));
		}
		if (recordLength + offset > advance(0)) {
			int offsetIndex = Convert.getInt(styleData, advance(4));
		}
		if (recordLength + offset > advance(0)) {
			wrapLength = Convert.getInt(styleData, advance(4));
		}
		if (recordLength + offset > advance(0)) {
			// Advancing by wrapLength skips the string bytes; they are decoded from the start
			// position that advance returns.
			String wrap = decodeUtf8(styleData, advance(wrapLength), wrapLength);
		}
		if (recordLength + offset > advance(0)) {
			int mask = Convert.getInt(styleData, advance(4));
		}

	}

	/**
	 * Walks blockCount blocks. Each block header holds a 4-byte level offset, a 4-byte item type,
	 * a 4-byte label type, a 1-byte record kind and a 2-byte item count, and is followed by
	 * itemCount records of that kind, all read through the shared cursor.
	 */
	private void readStyleItems(byte[] styleData, StyleSet styles) {

		int blockCount = Convert.getInt(styleData, advance(4));
		for (int i = 0; i < blockCount; i++) {

			int levelOffset = Convert.getInt(styleData, advance(4));

			int itemType = Convert.getInt(styleData, advance(4));
			int labelType = Convert.getInt(styleData, advance(4));

			int type = Convert.readOneByteToInt(styleData, advance(1));
			short itemCount = Convert.getShort(styleData, advance(2));

			// The default key is the decimal text of itemType followed by that of labelType; for
			// example, itemType 123 and labelType 4 give "1234". getStyle returns null when no
			// element was stored under the key.
			StyleElement s = styles.getStyle(String.valueOf(itemType)
					+ String.valueOf(labelType));
			// Item types 30003, 10001 and 10002, and any type whose decimal text begins with "20",
			// are looked up by itemType alone. Types 20004 through 20008 all share the element
			// stored under "20004". Comparing an int with an Integer unboxes, so these are numeric
			// comparisons.
			if (itemType == Integer.valueOf("30003")
					|| itemType == Integer.valueOf("10001")
					|| itemType == Integer.valueOf("10002")
					|| String.valueOf(itemType).startsWith("20")) {
				s = styles.getStyle(String.valueOf(itemType));
				if (itemType >= Integer.valueOf("20004")
						&& itemType <= Integer.valueOf("20008")) {
					s = styles.getStyle("20004");
				}
			}

			for (int j = 0; j < itemCount; j++) {

				// The record kind picks the reader. A kind outside 0 to 5 reads nothing, so the
				// cursor does not move for those items.
				if (type == 0) {
					readPoiStyleRecord(styleData, s);
				} else if (type == 1) {
					readLineStyleRecord(styleData, s);
				} else if (type == 2) {
					readRegionStyleRecord(styleData, s);
				} else if (type == 3) {
					readBuildingStyleRecord(styleData, s);
				} else if (type == 4) {
					readGuideboardStyleRecord(styleData, s);
				} else if (type == 5) {
					readRoadSurfaceStyleRecord(styleData, s);
				}

			}

		}
	}

	/**
	 * Decompresses the bundled style asset and parses it in place. Returns the patched buffer, or
	 * null if reading, decompressing or parsing throws.
	 */
	private byte[] loadStyleData(Context context, StyleSet styles) {
		byte[] bytes = null;
		try {
			// The whole gzip file is read into memory first, then inflated into a second buffer
			// that replaces bytes.
			bytes = FileUtil.readStream(AssetProvider.getAssets(context).open("map_assets/style_1_7_1445219169.data"));

			ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GzipUtil.gunzip(inputStream, baos);
			bytes = baos.toByteArray();
			baos.flush();
			baos.close();
			inputStream.close();

			// The cursor is a field shared across calls, so it must be reset here; otherwise a
			// second buildStyleData call would start parsing partway through the buffer.
			offset = 0;
			// The header starts with a 4-byte total length and a 4-byte version.
			int totalLen = Convert.getInt(bytes, advance(4));

			int version = Convert.getInt(bytes, advance(4));

			if (version > STYLE_VERSION_LIMIT) { // 此版本之后多一段字符串
				int headerLength = Convert.getInt(bytes, advance(4));
				String header = decodeUtf8(bytes, advance(headerLength), headerLength);
			}
			// Record readers write colors straight into bytes, so once this returns, bytes holds
			// the restyled data.
			readStyleItems(bytes, styles);

			new StringBuilder("strartIndex is ").append(advance(0));

		} catch (Throwable e) {
			e.printStackTrace();
			bytes = null;
		}
		return bytes;
	}

	/**
	 * 解析json风格样式
	 * 
	 * @param filePath
	 * @return
	 */
	private static List<StyleRule> parseStyleRules(String filePath) {

		// Rules are appended one at a time. If an entry lacks featureType, elementType, stylers or
		// color, getString or getJSONObject throws JSONException and the rules parsed so far are
		// returned. An unreadable file gives an empty list.
		List<StyleRule> styleRules = new ArrayList<StyleRule>();
		try {
			byte[] jsonBytes = FileUtil.readFileContents(filePath);
			String json = new String(jsonBytes, "UTF-8");
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				StyleRule styleRule = new StyleRule();
				JSONObject object = jsonArray.getJSONObject(i);
				styleRule.featureType = object.getString("featureType");
				styleRule.elementType = object.getString("elementType");
				StylerValues stylerValues = new StylerValues();
				JSONObject stylers = object.getJSONObject("stylers");
				if (stylers != null) {
					stylerValues.color = stylers.getString("color");
					// Visibility is optional and stays null when absent.
					if (stylers.has("visibility")) {
						stylerValues.visibility = stylers
								.getString("visibility");
					}
					styleRule.styler = stylerValues;
				}
				styleRules.add(styleRule);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return styleRules;
	}

	/**
	 * 解析面风格记录
	 * 
	 * @param styleData
	 * @param s
	 */
	private void readRegionStyleRecord(byte[] styleData, StyleElement s) {

		new StringBuilder()
				.append("-------------------  readRegionStyleRecord start ")
				.append(s != null ? s.featureType : "null")
				.append("------------------------ ");

		// 记录总长度
		int recordLength = Convert.getInt(styleData, advance(4));

		// Marks the start of the record body; optional fields below are read only while the cursor
		// is before recordLength + offset.
		int offset = advance(0);
		// 可按等级显示集合
		int levelSetNum = Convert.readOneByteToInt(styleData, advance(1));
		String levels = "";
		for (int i = 0; i < levelSetNum; i++) {
			levels += (Convert.readOneByteToInt(styleData, advance(1)) + ",");
		}

		int level = Convert.getShort(styleData, advance(2));

		int style = Convert.readOneByteToInt(styleData, advance(1));

		int fillIndex = advance(4);
		int fill = Convert.getInt(styleData, fillIndex);

		// 用填充色覆盖面颜色
		if (s != null) {
			writeColor(styleData, fillIndex, s.fillColor);

		}

		// Order, texture id, width and margin are each 4 bytes, and each is read only while the
		// cursor is still inside the record.
		if (recordLength + offset > advance(0)) {
			int order = Convert.getInt(styleData, advance(4));
		}
		if (recordLength + offset > advance(0)) {
			int texid = Convert.getInt(styleData, advance(4));
		}
		if (recordLength + offset > advance(0)) {
			int Width = Convert.getInt(styleData, advance(4));
		}
		if (recordLength + offset > advance(0)) {
			int margin = Convert.getInt(styleData, advance(4));
		}

	}

	/**
	 * 解析路牌风格记录
	 * 
	 * @param styleData
	 * @param s
	 */
	private void readGuideboardStyleRecord(byte[] styleData, StyleElement s) {

		new StringBuilder()
				.append("-------------------  readGuideboardStyleRecord start ")
				.append(s != null ? s.featureType : "null")
				.append("------------------------ ");

		// 记录总长度
		int recordLength = Convert.getInt(styleData, advance(4));

		// Marks the start of the record body, for the same end-of-record checks used by the other
		// readers.
		int offset = advance(0);
		// 可按等级显示集合
		int levelSetNum = Convert.readOneByteToInt(styleData, advance(1));
		String levels = "";
		for (int i = 0; i < levelSetNum; i++) {
			levels += (Convert.readOneByteToInt(styleData, advance(1)) + ",");
		}

		// Guideboard records are read only to advance the cursor; no slot is rewritten, whatever s
		// holds.
		fill: {
			int level = Convert.getShort(styleData, advance(2));
			int align = Convert.readOneByteToInt(styleData, advance(1));

			int arrow = Convert.getInt(styleData, advance(4));

			int back = Convert.getInt(styleData, advance(4));

			int background = Convert.getShort(styleData, advance(2));

			if (recordLength + offset > advance(0)) {
				// The title is a 4-byte length followed by that many UTF-8 bytes.
				int titleLength = Convert.getInt(styleData, advance(4));
				String title = decodeUtf8(styleData, advance(titleLength), titleLength);
			}

			if (recordLength + offset > advance(0)) {
				int titleWidth = Convert.getInt(styleData, advance(4));
			}
			if (recordLength + offset > advance(0)) {
				int icon = Convert.getInt(styleData, advance(4));
			}

		}
	}

	/**
	 * 解析障碍物（建筑物）风格记录
	 * 
	 * @param styleData
	 * @param s
	 */
	private void readBuildingStyleRecord(byte[] styleData, StyleElement s) {

		new StringBuilder()
				.append("-------------------  readBuildingStyleRecord start ")
				.append(s != null ? s.featureType : "null")
				.append("------------------------ ");

		// 记录总长度
		int recordLength = Convert.getInt(styleData, advance(4));

		// Marks the start of the record body for the optional trailing fields.
		int offset = advance(0);
		// 可按等级显示集合
		int levelSetNum = Convert.readOneByteToInt(styleData, advance(1));
		String levels = "";
		for (int i = 0; i < levelSetNum; i++) {
			levels += (Convert.readOneByteToInt(styleData, advance(1)) + ",");
		}

		int level = Convert.getShort(styleData, advance(2));

		int colorIndex = advance(4);
		int color = Convert.getInt(styleData, colorIndex);

		int wallColorIndex = advance(4);
		int wallColor = Convert.getInt(styleData, wallColorIndex);

		// The main color slot takes fillColor and the wall color slot takes strokeColor.
		if (s != null) {
			writeColor(styleData, colorIndex, s.fillColor);
			writeColor(styleData, wallColorIndex, s.strokeColor);
		}

		int level1 = Convert.getInt(styleData, advance(4));
		int face = Convert.getInt(styleData, advance(4));

		int style = Convert.readOneByteToInt(styleData, advance(1));

		// The optional tail is a 4-byte order followed by one-byte roof style, outline and split
		// values, each read only while the cursor is still inside the record.
		if (recordLength + offset > advance(0)) {
			int order = Convert.getInt(styleData, advance(4));
		}
		if (recordLength + offset > advance(0)) {
			int roofStyle = Convert.readOneByteToInt(styleData, advance(1));
		}
		if (recordLength + offset > advance(0)) {
			int outLine = Convert.readOneByteToInt(styleData, advance(1));
		}
		if (recordLength + offset > advance(0)) {
			int split = Convert.readOneByteToInt(styleData, advance(1));
		}

	}

	/**
	 * 解析路面记录
	 * 
	 * @param styleData
	 * @param s
	 */
	private void readRoadSurfaceStyleRecord(byte[] styleData, StyleElement s) {

		new StringBuilder()
				.append("-------------------  readRoadSurfaceStyleRecord start ")
				.append(s != null ? s.featureType : "null")
				.append("------------------------ ");

		// 记录总长度
		int recordLength = Convert.getInt(styleData, advance(4));

		// The body start is recorded, but this reader reads a fixed layout without any
		// end-of-record check.
		int offset = advance(0);
		// 可按等级显示集合
		int levelSetNum = Convert.readOneByteToInt(styleData, advance(1));
		String levels = "";
		for (int i = 0; i < levelSetNum; i++) {
			levels += (Convert.readOneByteToInt(styleData, advance(1)) + ",");
		}

		// After the level set, a road surface record is read as one fixed sequence of 97 bytes,
		// and no color slot is rewritten.
		int level = Convert.getShort(styleData, advance(2));

		int align = Convert.readOneByteToInt(styleData, advance(1));
		int fontsize = Convert.getShort(styleData, advance(2));

		int mask = Convert.getInt(styleData, advance(4));
		int colorIndex = Convert.getInt(styleData, advance(4));
		int backcolorIndex = Convert.getInt(styleData, advance(4));

		int level1 = Convert.getShort(styleData, advance(2));
		int color = Convert.getInt(styleData, advance(4));
		int backcolor = Convert.getInt(styleData, advance(4));
		int levelcolor = Convert.getInt(styleData, advance(4));

		int level2 = Convert.getShort(styleData, advance(2));
		int color1 = Convert.getInt(styleData, advance(4));
		int backcolor1 = Convert.getInt(styleData, advance(4));
		int levelcolor1 = Convert.getInt(styleData, advance(4));

		int level3 = Convert.readOneByteToInt(styleData, advance(1));
		int level4 = Convert.getShort(styleData, advance(2));
		int color2 = Convert.getInt(styleData, advance(4));
		int backcolor2 = Convert.getInt(styleData, advance(4));
		int levelcolor2 = Convert.getInt(styleData, advance(4));
		int Width = Convert.getInt(styleData, advance(4));

		int level5 = Convert.readOneByteToInt(styleData, advance(1));
		int level6 = Convert.getShort(styleData, advance(2));
		int color3 = Convert.getInt(styleData, advance(4));
		int backcolor3 = Convert.getInt(styleData, advance(4));
		int levelcolor3 = Convert.getInt(styleData, advance(4));
		int Width1 = Convert.getInt(styleData, advance(4));
		int fillcolor = Convert.getInt(styleData, advance(4));
		int outcolor = Convert.getInt(styleData, advance(4));

		int bridge = Convert.getShort(styleData, advance(2));
		int order = Convert.getInt(styleData, advance(4));

	}

	/**
	 * 构造生成地图风格数据
	 * 
	 * @param jsonFilePath
	 * @return
	 */
	public final byte[] buildStyleData(String jsonFilePath) {
		// Unreadable or malformed JSON yields an empty or partial rule list, which can leave every
		// element null and make this method return null.
		List<StyleRule> rules = parseStyleRules(jsonFilePath);

		// One element per supported featureType, created on first use, so types with no rules stay
		// null and get no key.
		StyleElement land = null;// 陆地
		StyleElement water = null;// 水体
		StyleElement green = null;// 绿地
		StyleElement manmade = null;// 人造地物
		StyleElement building = null;// 建筑物面
		StyleElement highway = null;// 高速
		StyleElement arterial = null;// 城市主干道
		StyleElement local = null; // 普通道路
		StyleElement railway = null;
		StyleElement subway = null;// 地铁
		StyleElement boundary = null;// 国界
		StyleElement poilabel = null;// POI标注
		StyleElement districtlable = null;// 行政区划标注

		// Rules are grouped by featureType: the first rule of a type creates its element, and
		// later rules add to or overwrite its fields. Unlisted featureTypes are ignored, and
		// rule.featureType must be non-null.
		for (StyleRule rule : rules) {

			if (rule.featureType.equals("land")) {

				if (land == null) {
					land = new StyleElement();
				}

				applyStyleRule(land, rule);
			} else if (rule.featureType.equals("water")) {

				if (water == null) {
					water = new StyleElement();
				}
				applyStyleRule(water, rule);

			} else if (rule.featureType.equals("green")) {

				if (green == null) {
					green = new StyleElement();
				}
				applyStyleRule(green, rule);

			} else if (rule.featureType.equals("manmade")) {

				if (manmade == null) {
					manmade = new StyleElement();
				}
				applyStyleRule(manmade, rule);

			} else if (rule.featureType.equals("building")) {

				if (building == null) {
					building = new StyleElement();
				}
				applyStyleRule(building, rule);

			} else if (rule.featureType.equals("highway")) {

				if (highway == null) {
					highway = new StyleElement();
				}
				applyStyleRule(highway, rule);

			} else if (rule.featureType.equals("arterial")) {

				if (arterial == null) {
					arterial = new StyleElement();
				}
				applyStyleRule(arterial, rule);

			} else if (rule.featureType.equals("local")) {

				if (local == null) {
					local = new StyleElement();
				}
				applyStyleRule(local, rule);

			} else if (rule.featureType.equals("railway")) {

				if (railway == null) {
					railway = new StyleElement();
				}
				applyStyleRule(railway, rule);

			} else if (rule.featureType.equals("subway")) {

				if (subway == null) {
					subway = new StyleElement();
				}
				applyStyleRule(subway, rule);

			} else if (rule.featureType.equals("boundary")) {

				if (boundary == null) {
					boundary = new StyleElement();
				}
				applyStyleRule(boundary, rule);

			} else if (rule.featureType.equals("poilabel")) {

				if (poilabel == null) {
					poilabel = new StyleElement();
				}
				applyStyleRule(poilabel, rule);

			} else if (rule.featureType.equals("districtlable")) {

				if (districtlable == null) {
					districtlable = new StyleElement();
				}
				applyStyleRule(districtlable, rule);

			}

		}

		// Elements are filed under the same keys that readStyleItems builds from block headers.
		StyleSet styles = new StyleSet();
		if (land != null) {
			styles.putStyle("300011", land); // 陆地
		}

		if (water != null) {
			styles.putStyle("300012", water); // 水体
		}

		if (green != null) {
			styles.putStyle("300013", green); // 绿地
		}

		if (building != null) {
			styles.putStyle("500011", building); // 建筑物面
		}

		// One highway element is stored under three keys, so those item types share the same
		// colors.
		if (highway != null) {
			styles.putStyle("20001", highway); // 高速
			styles.putStyle("20003", highway);
			styles.putStyle("20002", highway);

		}

		// Only "20004" is stored here; readStyleItems redirects item types 20005 to 20008 to this
		// key.
		if (local != null) {
			styles.putStyle("20004", local); // 普通道路
			// 20005-20008
		}

		if (railway != null) {
			styles.putStyle("20010", railway); // 铁路
		}

		if (subway != null) {
			styles.putStyle("30003", subway); // 地铁
		}

		if (boundary != null) {
			styles.putStyle("20016", boundary); // 国界
		}

		if (poilabel != null) {
			styles.putStyle("10001", poilabel); // POI标注
		}

		if (districtlable != null) {
			styles.putStyle("10002", districtlable); // 行政区划标注
		}

		// When no element was registered, the asset is never read and null is returned.
		if (styles.styles.size() > 0) {
			return loadStyleData(context, styles);
		}

		return null;
	}

}
