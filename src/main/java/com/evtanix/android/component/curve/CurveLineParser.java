/*
 * Builds one line description from configuration strings: the constructor creates an
 * EQCurveLineDesc, and each parse method takes one raw field value plus a separator, skips null or
 * empty input, converts the text and stores it on that shared description through the nested
 * class's static setters. Because empty input leaves a field untouched, calling a parser again
 * only overwrites fields whose strings are present. Most numeric parsers let Integer.parseInt or
 * Float.parseFloat throw on malformed text, while the color parser logs and substitutes 0. Callers
 * read the result with getLineDesc once every needed field has been parsed.
 */
package com.evtanix.android.component.curve;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.Logger3;

public class CurveLineParser {

	/**
	 * Returns true only when the string is non-null and trim() leaves something, so "  " is blank
	 * and " a " is not.
	 */
	public static boolean isNonBlank(String s) {
		return (s != null && !"".equals(s.trim())) ? true : false;
	}

	/**
	 * The single description every parse method writes into; it is public, so outside code may
	 * also replace it or read it before parsing finishes.
	 */
	public EQCurveLineDesc lineDesc = null;

	public CurveLineParser() {
		lineDesc = new EQCurveLineDesc();
	}

	public EQCurveLineDesc getLineDesc() {
		return lineDesc;
	}

	/**
	 * Serializable value object for one curve line, holding display strings, numeric settings,
	 * parameter arrays and a flags word that all the is* checks read.
	 */
	public static class EQCurveLineDesc implements Serializable {

		public static final long serialVersionUID = 1L;

		/* 曲线画法 mask */
		public static final int CURVE_PARAM_BEGIN = 0x00000000; // 线型开始绘制标
		/* 曲线画法 mask */
		public static final int CURVE_PARAM_TYPE_MASK = 0x0000000F; // 线型mask
		/**
		 * The low four bits of flags (the type mask) hold a line kind from 0 to 5 rather than
		 * independent bits, so the kind checks below compare the masked value with ==, while the
		 * other constants are tested as bit masks.
		 */
		public static final int CURVE_PARAM_VALUE = 0x00000000; // 绘制曲线
		public static final int CURVE_PARAM_PRICE = 0x00000001; // 绘制K线
		public static final int CURVE_PARAM_SCALE = 0x00000002; // 绘制比例
		public static final int CURVE_PARAM_SCALE100 = 0x00000003; // 绘制百分比
		public static final int CURVE_PARAM_VOL = 0x00000004; // 绘制成交量
		public static final int CURVE_PARAM_TIME = 0x00000005; // 时间线
		/* 其它 */
		public static final int CURVE_PARAM_NOTSHOWGRAPH = 0x00000040; // 仅显示数字，不绘图
		public static final int CURVE_PARAM_USESERVER_DECIMAL = 0x00000080; // 使用服务器给定的小数位数
		public static final int CURVE_PARAM_USERISEDOWN_COLOR = 0x00000100; // 是否使用红绿作为颜色
		public static final int CURVE_PARAM_USEFIXED_COLOR = 0x00000200; // 是否使用固定颜色，以便实现超过
																			// 8
																			// 个的画法
		public static final int CURVE_PARAM_NOTCALCULATE_VALUE = 0x00000400; // 不计算线值，只画图
		public static final int CURVE_PARAM_REFERENCE_CALUM = 0x00000800; // 使用参照数据列计算
		public static final int CURVE_PARAM_SCALEDEPEND = 0x00001000; // 不显示在曲线冗余图例中
		public static final int CURVE_PARAM_USEEXTDATA = 0x00008000; // 使用线以外的数据
		public static final int CURVE_PARAM_FLOATERDEPEND_X = 0x00002000; // 浮动窗口z跟随游标线移动
		/* 最大值最小值计算 */
		public static final int CURVE_PARAM_CALCULATE_MAXMIN = 0x00000010; // 将该线纳入计算最大最小值的参考
		public static final int CURVE_PARAM_HASSUBSCALE = 0x00010000; // 带刻度
		public static final int CURVE_PARAM_USELASTEST = 0x00004000; // 是否使用最新数据(在k线中使用)
		public static final int CURVE_PARAM_MAXMIN_SINGLE = 0x00400000; // 最小值非零
		public static final int CURVE_PARAM_MINORMAX = 0x00800000; // 属于最大值上限或最小值下限
		public static final int CURVE_PARAM_NOTCOVER_MAXMIN = 0x00080000;// 不参与最大最小值的计算
		/* 浮动窗口 */
		public static final int CURVE_PARAM_FLOATERDEPEND_Y = 0x00100000; // 浮动窗口z跟随曲线上下移动
		/* 指针 */
		public static final int CURVE_PARAM_CURSORDEPEND = 0x00020000; // 仅用于游标
		/* 曲线标题相关 */
		public static final int CURVE_PARAM_HIDDEN_TARGETNAME = 0x00040000; // 是否在主图的坐标系中显示标题
		/* 是否在画图框内显示标题 */
		public static final int CURVE_PARAM_SHOWTEXT_VER = 0x10000000; // 在画图区域的水平方向显示标题
		public static final int CURVE_PARAM_SHOWTEXT_HORI = 0x00200000; // 在画图区域的垂直方向显示标题
		public static final int CURVE_PARAM_SHOWTEXT = 0x00000020;
		/* 零轴相关 */
		public static final int CURVE_PARAM_ZEROAXIS = 0x01000000; // 显示零轴
		public static final int CURVE_PARAM_RELAYZEROAXIS = 0x02000000; // 显示零轴
		public static final int CURVE_PARAM_ZERO_IS_DOTTED = 0x40000000; // 零轴需画虚直线
		/* 在前缀有后缀 */
		public static final int CURVE_PARAM_SHOW_PARAM_WHEN_NOVALUE = 0x20000000;
		/**
		 * This mask spans two bits, 0x80 and 0x10, so isUseExtColor is true only when both the
		 * server-decimal bit and the max/min bit are set.
		 */
		public static final int CURVE_PARAM_USE_EXT_COLOR = 0x00000090;
		/**
		 * Covers bits 4 through 27, leaving out the four line-type bits and the top four bits.
		 */
		public static final int CURVE_PARAM_USE_MASK = 0x0FFFFFF0;
		public static final int CURVE_PARAM_LABELONLY = 0x08000000;
		public static final int CURVE_PARAM_DRAWPOINT = 0x04000000;
		public static final int CURVE_PARAM_END = 0x0008FFFF;

		public String displayName;	// 显示名称
		public String tipText;
		public boolean hidden = false;
		public int unitType;
		/**
		 * Starts at -1 and changes only through setRank.
		 */
		public int rank = -1;
		public int decimalPlaces;
		public float threshold;
		public float lineWidth; // 线宽
		public int labelIndex;
		public String name;
		/**
		 * Filled by parseFlags from hexadecimal text; read by hasFlag and the line-kind checks.
		 */
		public int flags;
		public String[] syncParamName; // 需要数据同步的数值(参数1,参数2,参数3...)
		public String label;
		public int[] colors; // 线的颜色(多线可选)
		public int precision;
		public String unit; // 单位
		public int[] intValues; // 线的参数
		public String[] strValues;
		public String summary; // 摘要
		public int[] extValues; // 额外的参数值
		public int[] altValues; // 变换后的参数值
		public String extText; // 额外的文本
		public int sortIndex;
		public boolean active;

		public boolean isDrawPoint() {
			return hasFlag(CURVE_PARAM_DRAWPOINT);
		}

		public boolean isFloaterDependX() {
			return hasFlag(CURVE_PARAM_FLOATERDEPEND_X);
		}

		public boolean isFloaterDependY() {
			return hasFlag(CURVE_PARAM_FLOATERDEPEND_Y);
		}

		public boolean isLabelOnly() {
			return hasFlag(CURVE_PARAM_LABELONLY);
		}

		public boolean isHidden() {
			return hidden;
		}

		public boolean isActive() {
			return active;
		}

		/**
		 * Masks out everything but the line kind; for flags 0x1013 the masked value is 3, so this
		 * returns true even though the 0x1000 bit is also set.
		 */
		public boolean isScale100() {
			return ((flags & 0x0000000F) == 3);
		}

		public boolean isRelayZeroAxis() {
			return hasFlag(CURVE_PARAM_RELAYZEROAXIS);
		}

		public boolean isScaleDepend() {
			return hasFlag(CURVE_PARAM_SCALEDEPEND);
		}

		public boolean isScale() {
			return ((flags & 0x0000000F) == 2);
		}

		public boolean isShowTextHori() {
			return hasFlag(CURVE_PARAM_SHOWTEXT_HORI);
		}

		public boolean isShowTextVer() {
			return hasFlag(CURVE_PARAM_SHOWTEXT_VER);
		}

		public boolean isShowParamWhenNoValue() {
			return hasFlag(CURVE_PARAM_SHOW_PARAM_WHEN_NOVALUE);
		}

		public boolean isTime() {
			return ((flags & 0x0000000F) == 5);
		}

		public boolean isZeroAxis() {
			return hasFlag(CURVE_PARAM_ZEROAXIS);
		}

		public boolean isZeroDotted() {
			return hasFlag(CURVE_PARAM_ZERO_IS_DOTTED);
		}

		public boolean isMinOrMax() {
			return hasFlag(CURVE_PARAM_MINORMAX);
		}

		public boolean isCalculateMaxMin() {
			return hasFlag(CURVE_PARAM_CALCULATE_MAXMIN);
		}

		public boolean isMaxMinSingle() {
			return hasFlag(CURVE_PARAM_MAXMIN_SINGLE);
		}

		/**
		 * Inverted test: a line calculates values unless the do-not-calculate bit is present, so
		 * the default flags of 0 mean true. isShowGraph below works the same way.
		 */
		public boolean isCalculateValue() {
			return (!hasFlag(CURVE_PARAM_NOTCALCULATE_VALUE));
		}

		public boolean isNotCoverMaxMin() {
			return hasFlag(CURVE_PARAM_NOTCOVER_MAXMIN);
		}

		public boolean isShowGraph() {
			return (!hasFlag(CURVE_PARAM_NOTSHOWGRAPH));
		}

		public boolean isShowText() {
			return hasFlag(CURVE_PARAM_SHOWTEXT);
		}

		public boolean isUseExtData() {
			return hasFlag(CURVE_PARAM_USEEXTDATA);
		}

		public boolean isUseExtColor() {
			return hasFlag(CURVE_PARAM_USE_EXT_COLOR);
		}

		public boolean isUseFixedColor() {
			return hasFlag(CURVE_PARAM_USEFIXED_COLOR);
		}

		public boolean isUseLatest() {
			return hasFlag(CURVE_PARAM_USELASTEST);
		}

		public boolean isUseRiseDownColor() {
			return hasFlag(CURVE_PARAM_USERISEDOWN_COLOR);
		}

		public boolean isUseServerDecimal() {
			return hasFlag(CURVE_PARAM_USESERVER_DECIMAL);
		}

		/**
		 * Requires every bit of the mask to be set, not just one; this matters for multi-bit masks
		 * such as the extended-color one.
		 */
		private boolean hasFlag(int flag) {
			return (flags & flag) == flag;
		}

		public int[] getIntValues() {
			return intValues;
		}

		public static int[] getIntValues(EQCurveLineDesc lineDesc) {
			return lineDesc.intValues;
		}

		/**
		 * Like the other static setters, it assigns the field on the given description and hands
		 * back the value just stored, so a caller can assign and use the result in one expression.
		 */
		public static int[] setIntValues(EQCurveLineDesc lineDesc,
				int[] intValues) {
			lineDesc.intValues = intValues;
			return intValues;
		}

		public static int[] getExtValues(EQCurveLineDesc lineDesc) {
			return lineDesc.extValues;
		}

		public static int[] setExtValues(EQCurveLineDesc lineDesc,
				int[] extValues) {
			lineDesc.extValues = extValues;
			return extValues;
		}

		public int[] getAltValues() {
			return altValues;
		}

		public void setAltValues(int[] altValues) {
			this.altValues = altValues;
		}

		public static int[] getAltValues(EQCurveLineDesc lineDesc) {
			return lineDesc.altValues;
		}

		public static int[] setAltValues(EQCurveLineDesc lineDesc,
				int[] altValues) {
			lineDesc.altValues = altValues;
			return altValues;
		}

		public String[] getStrValues() {
			return strValues;
		}

		public static String[] getStrValues(EQCurveLineDesc lineDesc) {
			return lineDesc.strValues;
		}

		public static String[] setStrValues(EQCurveLineDesc lineDesc,
				String[] strValues) {
			lineDesc.strValues = strValues;
			return lineDesc.strValues;
		}

		public String getDisplayName() {
			// Falls back to the internal name when no display name was parsed, so the result is
			// null only if both are unset.
			return (displayName == null) ? name : displayName;
		}

		public static String setDisplayName(EQCurveLineDesc lineDesc,
				String displayName) {
			lineDesc.displayName = displayName;

			return lineDesc.displayName;
		}

		public String getTipText() {
			return tipText;
		}

		public static String setTipText(EQCurveLineDesc lineDesc, String tipText) {
			lineDesc.tipText = tipText;
			return lineDesc.tipText;
		}

		public int getRank() {
			return rank;
		}

		public static int setRank(EQCurveLineDesc lineDesc, int rank) {
			lineDesc.rank = rank;
			return lineDesc.rank;
		}

		public String getExtText() {
			return extText;
		}

		public static String setExtText(EQCurveLineDesc lineDesc,
				String extText) {
			lineDesc.extText = extText;
			return lineDesc.extText;
		}

		public int getDecimalPlaces() {
			return decimalPlaces;
		}

		public static int setDecimalPlaces(EQCurveLineDesc lineDesc,
				int decimalPlaces) {
			lineDesc.decimalPlaces = decimalPlaces;
			return lineDesc.decimalPlaces;
		}

		public int getUnitType() {
			return unitType;
		}

		public static int setUnitType(EQCurveLineDesc lineDesc, int unitType) {
			lineDesc.unitType = unitType;
			return unitType;
		}

		public float getThreshold() {
			return threshold;
		}

		public static float setThreshold(EQCurveLineDesc lineDesc,
				float threshold) {
			lineDesc.threshold = threshold;
			return lineDesc.threshold;
		}

		public int getLabelIndex() {
			return labelIndex;
		}

		public static int setLabelIndex(EQCurveLineDesc lineDesc, int labelIndex) {
			lineDesc.labelIndex = labelIndex;
			return lineDesc.labelIndex;
		}

		public static float setLineWidth(EQCurveLineDesc lineDesc, float lineWidth) {
			lineDesc.lineWidth = lineWidth;
			return lineDesc.lineWidth;
		}

		public float getLineWidth() {
			return lineWidth;
		}

		public String getName() {
			return name;
		}

		public static String setName(EQCurveLineDesc lineDesc, String name) {
			lineDesc.name = name;
			return lineDesc.name;
		}

		public int getFlags() {
			return flags;
		}

		public static int setFlags(EQCurveLineDesc lineDesc, int flags) {
			lineDesc.flags = flags;
			return lineDesc.flags;
		}

		public String getSummary() {
			return summary;
		}

		public static String setSummary(EQCurveLineDesc lineDesc, String summary) {
			lineDesc.summary = summary;
			return summary;
		}

		public static int[] setColors(EQCurveLineDesc lineDesc, int[] colors) {
			lineDesc.colors = colors;
			return colors;
		}

		public static int[] getColors(EQCurveLineDesc lineDesc) {
			return lineDesc.colors;
		}

		public int[] getColors() {
			return colors;
		}

		public void setColors(int[] colors) {
			this.colors = colors;
		}

		public String[] getSyncParamNames() {
			return syncParamName;
		}

		public String getLabel() {
			return label;
		}

		public static String setLabel(EQCurveLineDesc lineDesc, String label) {
			lineDesc.label = label;
			return label;
		}

		public int getPrecision() {
			return precision;
		}

		public static int setPrecision(EQCurveLineDesc lineDesc, int precision) {
			lineDesc.precision = precision;
			return precision;
		}

		public String getUnit() {
			// Returns an empty string instead of null so callers can append the unit to text
			// without checking.
			if (unit == null)
				return "";
			return unit;
		}

		public static String setUnit(EQCurveLineDesc lineDesc, String unit) {
			lineDesc.unit = unit;
			return unit;
		}

		public boolean hasSubScale() {
			return hasFlag(CURVE_PARAM_HASSUBSCALE);
		}

		public boolean isHiddenTargetName() {
			return hasFlag(CURVE_PARAM_HIDDEN_TARGETNAME);
		}

		public boolean isCursorDepend() {
			return hasFlag(CURVE_PARAM_CURSORDEPEND);
		}

		public int getSortIndex() {
			return sortIndex;
		}

		public static int setSortIndex(EQCurveLineDesc lineDesc, int sortIndex) {
			lineDesc.sortIndex = sortIndex;
			return sortIndex;
		}

		public static boolean setHidden(EQCurveLineDesc lineDesc, boolean hidden) {
			lineDesc.hidden = hidden;
			return hidden;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public int[] getExtValues() {
			return extValues;
		}

		/**
		 * Returns 0 for a null array or an index outside it instead of throwing, so a missing
		 * parameter reads the same as a zero parameter.
		 */
		public int getIntValue(int i) {
			if (intValues == null || i < 0 || i >= intValues.length) {
				return 0;
			}
			return intValues[i];
		}

		/**
		 * Same bounds handling as getIntValue, but a missing entry comes back as null.
		 */
		public String getStrValue(int i) {
			if (strValues == null || i < 0 || i >= strValues.length) {
				return null;
			}
			return strValues[i];
		}

		public boolean isReferenceCalc() {
			return hasFlag(CURVE_PARAM_REFERENCE_CALUM);
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setIntValues(int[] intValues) {
			this.intValues = intValues;
		}

	}// end EQCurveLineDesc

	/**
	 * Splits on the separator and stores each piece; a piece carrying a bracketed suffix keeps
	 * only the text before "[" as its value, and the suffix becomes the summary. Example with ",":
	 * "MA,5[days]" gives values ["MA","5"] and summary "days". Without the separator the whole
	 * string becomes a one-element array.
	 */
	public void parseStrValues(String strValue, String splitChar) {
		if (strValue != null && strValue.length() != 0 && strValue != null) {
			if (strValue.indexOf(splitChar) >= 0) {
				String[] strValues = strValue.split(splitChar);
				int count = (strValues != null) ? strValues.length : 0;
				EQCurveLineDesc.setStrValues(lineDesc, new String[count]);
				for (int i = 0; i < count; ++i) {
					// Only a "[" after the first character counts; a piece that starts with "[" is
					// stored whole. Each bracketed piece overwrites the summary, so the last one
					// wins.
					if (strValues[i].indexOf("[") > 0) {
						String[] temp = strValues[i].split("\\[");
						EQCurveLineDesc.getStrValues(lineDesc)[i] = temp[0];
						EQCurveLineDesc.setSummary(lineDesc,
								temp[1].replaceFirst("]", ""));
					} else {
						EQCurveLineDesc.getStrValues(lineDesc)[i] = strValues[i];
					}
				}
			} else {
				EQCurveLineDesc.setStrValues(lineDesc,
						new String[] { strValue });
			}
		}

	}

	public static boolean isPeriodParam(String param) {
		return (param.equals("PERIOD0") || param.equals("PERIOD1")
				|| param.equals("PERIOD2") || param.equals("PERIOD3")
				|| param.equals("PERIOD4") || param.equals("PERIOD5"));
	}

	/**
	 * Parses separator-joined decimal integers into the int parameter array, e.g. "5,10,20" with
	 * "," gives [5, 10, 20]; any non-numeric piece makes Integer.parseInt throw and leaves the
	 * array partly filled.
	 */
	public void parseIntValues(String intValue, String splitChar) {
		if (intValue != null && intValue.length() != 0) {
			// indexOf treats the separator as literal text while split treats it as a regular
			// expression, so the separator must mean the same in both. split also drops trailing
			// empty pieces, so "5,10," yields two values.
			if (intValue.indexOf(splitChar) >= 0) {
				String[] intValues = intValue.split(splitChar);
				int count = (intValues != null) ? intValues.length : 0;
				EQCurveLineDesc.setIntValues(lineDesc, new int[count]);
				for (int i = 0; i < count; ++i) {
					EQCurveLineDesc.getIntValues(lineDesc)[i] = Integer
							.parseInt(intValues[i]);
				}
			} else {
				EQCurveLineDesc.setIntValues(lineDesc,
						new int[] { Integer.parseInt(intValue) });
			}
		}
	}

	/**
	 * Stores the text as is; the separator is not used.
	 */
	public void parseExtText(String extText, String splitChar) {
		if (extText != null && extText.length() != 0) {

			EQCurveLineDesc.setExtText(lineDesc, extText);
		}
	}

	public void parseAltValues(String altValue, String splitChar) {
		if (altValue != null && altValue.length() != 0) {
			if (altValue.indexOf(splitChar) >= 0) {
				String[] altValues = altValue.split(splitChar);
				int count = (altValues != null) ? altValues.length : 0;
				EQCurveLineDesc.setAltValues(lineDesc, new int[count]);
				for (int i = 0; i < count; ++i) {
					EQCurveLineDesc.getAltValues(lineDesc)[i] = Integer
							.parseInt(altValues[i]);
				}
			} else {
				EQCurveLineDesc.setAltValues(lineDesc,
						new int[] { Integer.parseInt(altValue) });
			}
		}
	}

	/**
	 * Whitespace-only names are ignored so the getDisplayName fallback to the internal name stays
	 * in effect.
	 */
	public void parseDisplayName(String displayName, String splitChar) {
		if (displayName != null && displayName.length() != 0
				&& isNonBlank(displayName)) {

			EQCurveLineDesc.setDisplayName(lineDesc, displayName);
		}
	}

	public void parseTipText(String tipText, String splitChar) {
		if (tipText != null && tipText.length() != 0) {

			EQCurveLineDesc.setTipText(lineDesc, tipText);
		}

	}

	public void parseUnitType(String string, String splitChar) {
		if (string != null && string.length() != 0) {

			int unitType = Integer.parseInt(string);
			EQCurveLineDesc.setUnitType(lineDesc, unitType);
		}

	}

	/**
	 * Only the integer 1 hides the line; any other integer shows it, and non-numeric text throws
	 * NumberFormatException.
	 */
	public void parseHidden(String hidden, String splitChar) {
		if (hidden != null && hidden.length() != 0) {

			int bHidden = Integer.parseInt(hidden);
			if(bHidden == 1)
				EQCurveLineDesc.setHidden(lineDesc, true);
			else
				EQCurveLineDesc.setHidden(lineDesc, false);
		}

	}

	public void parseLabelIndex(String labelIndex, String splitChar) {
		if (labelIndex != null && labelIndex.length() != 0) {
			EQCurveLineDesc.setLabelIndex(lineDesc, Integer.parseInt(labelIndex));
		}
	}

	public void parseLineWidth(String lineWidth, String splitChar) {
		if (lineWidth != null && lineWidth.length() != 0) {
			EQCurveLineDesc.setLineWidth(lineDesc, Float.parseFloat(lineWidth));
		}
	}

	public void parseName(String name, String splitChar) {
		if (name != null && name.length() != 0 && isNonBlank(name)) {
			EQCurveLineDesc.setName(lineDesc, name);
		}
	}

	/**
	 * The flags text is read in base 16, so "1013" becomes 0x1013: line kind 3 (percentage) plus
	 * the 0x1000 bit.
	 */
	public void parseFlags(String flags, String splitChar) {
		if (flags != null && flags.length() != 0) {
			EQCurveLineDesc.setFlags(lineDesc, Integer.parseInt(flags, 16));
		}
	}

	/**
	 * Unlike the other list parsers, this one always splits; when the split yields fewer than two
	 * pieces, the original string, separator included, is kept as the single element.
	 */
	public void parseSyncParamNames(String syncParam, String splitChar) {
		if (syncParam != null && syncParam.length() != 0) {
			String[] syncParamName = syncParam.split(splitChar);
			if (syncParamName.length > 1) {
				lineDesc.syncParamName = new String[syncParamName.length];
				for (int i = 0; i < syncParamName.length; ++i) {
					lineDesc.syncParamName[i] = syncParamName[i];
				}
			} else {
				lineDesc.syncParamName = new String[] { syncParam };
			}
		}
	}

	/**
	 * Stores the label only when it has non-whitespace content.
	 */
	public void parseLabel(String label, String splitChar) {
		if (label != null && label.length() != 0) {
			if (label != null && !"".equals(label.trim())) {
				EQCurveLineDesc.setLabel(lineDesc, label);
			}
		}
	}

	public void parseDecimalPlaces(String decimalPlaces, String splitChar) {
		if (decimalPlaces != null && decimalPlaces.length() != 0) {
			EQCurveLineDesc.setDecimalPlaces(lineDesc, Integer.parseInt(decimalPlaces));
		}
	}

	public void parseThreshold(String threshold, String splitChar) {
		if (threshold != null && threshold.length() != 0) {
			EQCurveLineDesc.setThreshold(lineDesc, Float.parseFloat(threshold));
		}
	}

	/**
	 * Parses separator-joined decimal color values into the colors array. A piece that fails to
	 * parse is logged and stored as 0, so one bad entry neither aborts the loop nor shifts later
	 * colors out of position.
	 */
	public void parseContentStruct(String contentStruct, String splitChar) {

		if (contentStruct != null && contentStruct.length() != 0
				&& contentStruct != null
				&& !"".equals(contentStruct.trim())) {

			if (contentStruct.indexOf(splitChar) >= 0) {
				// Only a multi-value color list marks the line active; a single color leaves the
				// active flag unchanged.
				lineDesc.setActive(true);
				String colors[] = contentStruct.split(splitChar);
				int count = (colors != null) ? colors.length : 0;
				EQCurveLineDesc.setColors(lineDesc, new int[count]);
				for (int i = 0; i < count; ++i) {

					// Reset to 0 on each pass so a failed parse never inherits the previous color.
					int _color = 0;
					try {
						_color = Integer.parseInt(colors[i]);
					} catch (NumberFormatException nfe) {
						Logger3.error("EQCurveUnitDesc",
								"NumberFormatException addContentStruct");
					} catch (Exception ex) {
						Logger3.error("EQCurveUnitDesc",
								"Exception addContentStruct");
					}
					EQCurveLineDesc.getColors(lineDesc)[i] = _color;
				}
			} else {

				int _color = 0;
				try {
					_color = Integer.parseInt(contentStruct);
				} catch (NumberFormatException nfe) {
					Logger3.error("EQCurveUnitDesc",
							"NumberFormatException addContentStruct");
				} catch (Exception ex) {
					Logger3.error("EQCurveUnitDesc", "Exception addContentStruct");
				}
				EQCurveLineDesc.setColors(lineDesc, new int[] { _color });
			}
		}

	}

	/**
	 * isDigitsOnly rejects signs and decimal points, so "-1" or "2.5" are ignored rather than
	 * thrown on; a digit string beyond the int range still makes parseInt throw.
	 */
	public void parsePrecision(String precision, String splitChar) {
		if (precision != null && precision.length() != 0 && TextUtils.isDigitsOnly(precision)) {
			EQCurveLineDesc.setPrecision(lineDesc, Integer.parseInt(precision));

		}
	}

	public void parseUnit(String unit, String splitChar) {
		if (unit != null && unit.length() != 0 && isNonBlank(unit)) {
			EQCurveLineDesc.setUnit(lineDesc, unit);

		}
	}

	/**
	 * Same splitting and parsing rules as parseIntValues, writing the extra parameter array
	 * instead.
	 */
	public void parseExtValues(String extValue, String splitChar) {
		if (extValue != null && extValue.length() != 0) {
			if (extValue.indexOf(splitChar) >= 0) {
				String[] extValues = extValue.split(splitChar);
				int count = (extValues != null) ? extValues.length : 0;
				EQCurveLineDesc.setExtValues(lineDesc, new int[count]);
				for (int i = 0; i < count; ++i) {
					EQCurveLineDesc.getExtValues(lineDesc)[i] = Integer
							.parseInt(extValues[i]);
				}
			} else {
				EQCurveLineDesc.setExtValues(lineDesc,
						new int[] { Integer.parseInt(extValue) });
			}
		}

	}

	public void parseSortIndex(String sindex, String splitChar) {
		if (sindex != null && sindex.length() != 0) {
			EQCurveLineDesc.setSortIndex(lineDesc, Integer.parseInt(sindex));

		}

	}

	/**
	 * The only path here that sets rank directly, with no string parsing.
	 */
	public void setRank(int rank) {
		EQCurveLineDesc.setRank(lineDesc, rank);
	}

}// end CurveLineParser
