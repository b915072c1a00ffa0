/*
 * Converts a solar date to a Chinese lunar date and renders a short label for it. The date becomes
 * an epoch day, and convert steps through year and month lengths from LUNAR_INFO, counting from
 * BASE_DAY. The result goes into instance fields that getLunarDateText then reads. The label
 * picks, in order, a lunar festival, 除夕, a solar festival, a solar term, the month name on day 1,
 * and otherwise the day name. Each call overwrites the fields left by the previous one.
 */
package com.alsator.wifiwork_android.adapter;

/**
 * Chinese lunar calendar for the solar dates 1900-01-31 to the end of lunar year 2100.
 */
public class LunarCalendar {

	private static final int MIN_YEAR = 1900;
	private static final int MAX_YEAR = 2100;

	/**
	 * One entry per lunar year from 1900. Bits 0-3: the leap month (0 = none). Bits 15 down to 4:
	 * months 1 to 12, set for a 30-day month. Bit 16: set when the leap month has 30 days.
	 */
	private static final int[] LUNAR_INFO = {
		0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
		0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
		0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
		0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
		0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
		0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
		0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
		0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
		0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
		0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
		0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
		0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
		0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
		0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
		0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
		0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
		0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
		0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
		0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
		0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
		0x0d520 // 2100
	};

	/** Minutes from the first solar term (小寒) of a year to each of its 24 terms. */
	private static final int[] TERM_MINUTES = {
		0, 21208, 42467, 63836, 85337, 107014, 128867, 150921, 173149, 195551, 218072, 240693,
		263343, 285989, 308563, 331033, 353350, 375494, 397447, 419210, 440795, 462224, 483532, 504758
	};

	private static final String[] TERM_NAMES = {
		"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
		"小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"
	};

	private static final String[] MONTH_NAMES = {
		"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"
	};
	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	private static final String[] TENS = { "初", "十", "廿", "三" };
	private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
	private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

	/** Lunar festivals as MMDD of the lunar date; 除夕 is handled apart. */
	private static final String[][] LUNAR_FESTIVALS = {
		{ "0101", "春节" }, { "0115", "元宵" }, { "0505", "端午" }, { "0707", "七夕" },
		{ "0815", "中秋" }, { "0909", "重阳" }, { "1208", "腊八" }
	};
	/** Solar festivals as MMDD of the solar date. */
	private static final String[][] SOLAR_FESTIVALS = {
		{ "0101", "元旦" }, { "0501", "劳动节" }, { "1001", "国庆节" }
	};

	/** Epoch day (days since 1970-01-01) of 1900-01-31, the first day of lunar year 1900. */
	private static final long BASE_DAY = epochDay(1900, 1, 31);

	/** Leap month of the lunar year of the last converted date, 0 when it has none. */
	public int leapMonth = 0;

	private int lunarYear;
	private int lunarMonth;
	private int lunarDay;
	private boolean isLeapMonth;

	public LunarCalendar() {
	}

	public String getLunarDateText(int year, int month, int day, boolean fullText) {
		// Moves whole years to bring the month into 1 to 12: month 13 gives shift 1 and becomes
		// month 1 of the next year, and month 0 gives shift -1 and becomes month 12 of the year
		// before.
		int shift = floorDiv(month - 1, 12);
		year += shift;
		month -= shift * 12;
		if (!convert(epochDay(year, month, day))) {
			leapMonth = 0;
			return "";
		}
		String monthName = (isLeapMonth ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月";
		if (fullText) {
			// The full form skips festivals and terms, so lunar month 8 day 15 gives 八月十五.
			return monthName + getLunarDayName(lunarDay);
		}
		// Lunar festivals and 除夕 are matched only outside a leap month, so the repeated month
		// never shows them a second time.
		if (!isLeapMonth) {
			String lunarKey = twoDigits(lunarMonth) + twoDigits(lunarDay);
			for (String[] festival : LUNAR_FESTIVALS) {
				if (festival[0].equals(lunarKey)) {
					return festival[1];
				}
			}
			// 除夕 is the last day of month 12, which is day 29 or 30 depending on that year's
			// month-12 bit.
			if (lunarMonth == 12 && lunarDay == monthDays(lunarYear, 12)) {
				return "除夕";
			}
		}
		long date = epochDay(year, month, day);
		// civil normalizes a day that overflows its month, so the festival and term lookups see
		// the real month and day; day 32 of month 1 is read as month 2 day 1.
		int[] solar = civil(date);
		String solarKey = twoDigits(solar[1]) + twoDigits(solar[2]);
		for (String[] festival : SOLAR_FESTIVALS) {
			if (festival[0].equals(solarKey)) {
				return festival[1];
			}
		}
		// Each solar month holds two terms, so only (month - 1) * 2 and the index after it are
		// tried; month 1 tries 小寒 and 大寒.
		for (int term = (solar[1] - 1) * 2; term < solar[1] * 2; term++) {
			if (termDay(solar[0], term) == date) {
				return TERM_NAMES[term];
			}
		}
		// With no special day, day 1 shows the month name, such as 八月 or 闰八月, and every other day
		// shows its day name.
		return lunarDay == 1 ? monthName : getLunarDayName(lunarDay);
	}

	/**
	 * The sexagenary (干支) name of a year, e.g. 2024 gives 甲辰年.
	 */
	public String getLunarYearName(int year) {
		// Subtracting the floored quotient keeps index in 0 to 59 even below year 4. Year 4 gives
		// 0, which is 甲子. Year 3 gives 59, which is 癸 (59 % 10 = 9) and 亥 (59 % 12 = 11).
		int index = (year - 4) - floorDiv(year - 4, 60) * 60;
		return "" + GAN.charAt(index % 10) + ZHI.charAt(index % 12) + "年";
	}

	/**
	 * The name of a lunar day, 1 gives 初一 and 30 gives 三十. Returns "" outside 1 to 30.
	 */
	public String getLunarDayName(int day) {
		if (day < 1 || day > 30) {
			return "";
		}
		// 10, 20 and 30 are handled apart, because the general rule would give 十十 for 10 (TENS[1]
		// plus DIGITS[9]).
		if (day == 10) {
			return "初十";
		}
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		// This is the tens prefix plus the unit digit: 1 gives 初一, 15 gives 十五 and 21 gives 廿一.
		return TENS[day / 10] + DIGITS[(day - 1) % 10];
	}

	/** Fills lunarYear, lunarMonth, lunarDay, isLeapMonth and leapMonth; false when out of range. */
	private boolean convert(long epochDay) {
		long offset = epochDay - BASE_DAY;
		if (offset < 0) {
			return false;
		}
		int year = MIN_YEAR;
		// Testing year <= MAX_YEAR first keeps yearDays from reading past the last LUNAR_INFO
		// entry.
		while (year <= MAX_YEAR && offset >= yearDays(year)) {
			offset -= yearDays(year);
			year++;
		}
		if (year > MAX_YEAR) {
			return false;
		}
		int leap = leapMonthOf(year);
		boolean inLeap = false;
		int month = 1;
		// A leap month follows the regular month with the same number, so it is tried right after
		// that month. The offset is always below the year's length, so the loop breaks before
		// month passes 12.
		for (; month <= 12; month++) {
			int length = monthDays(year, month);
			if (offset < length) {
				break;
			}
			offset -= length;
			if (month == leap) {
				length = leapDays(year);
				if (offset < length) {
					inLeap = true;
					break;
				}
				offset -= length;
			}
		}
		lunarYear = year;
		lunarMonth = month;
		lunarDay = (int) offset + 1;
		isLeapMonth = inLeap;
		leapMonth = leap;
		return true;
	}

	private static int leapMonthOf(int year) {
		return LUNAR_INFO[year - MIN_YEAR] & 0xf;
	}

	private static int leapDays(int year) {
		if (leapMonthOf(year) == 0) {
			return 0;
		}
		return (LUNAR_INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int year, int month) {
		// 0x10000 >> month picks bit 15 for month 1, down to bit 4 for month 12.
		return (LUNAR_INFO[year - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static int yearDays(int year) {
		int days = 0;
		for (int month = 1; month <= 12; month++) {
			days += monthDays(year, month);
		}
		return days + leapDays(year);
	}

	/** Epoch day of solar term number term (0 = 小寒) of a solar year, by the usual approximation. */
	private static long termDay(int year, int term) {
		double millis = 31556925974.7 * (year - 1900) + TERM_MINUTES[term] * 60000L
				+ epochDay(1900, 1, 6) * 86400000L + (2 * 60 + 5) * 60000L;
		// Math.floor rounds downward for times before 1970 as well, where a plain cast to long
		// would round toward zero and give the following day.
		return (long) Math.floor(millis / 86400000d);
	}

	/** Days since 1970-01-01 of a proleptic Gregorian date; day may overflow the month. */
	private static long epochDay(int year, int month, int day) {
		// Years are counted from March, so the leap day falls at their end, and January and
		// February belong to the previous such year.
		long y = month <= 2 ? year - 1 : year;
		long era = floorDiv(y, 400);
		long yearOfEra = y - era * 400;
		// Days from 1 March to the first of the month: month 3 gives 0, and month 1 gives (153 *
		// 10 + 2) / 5 = 306.
		long dayOfYear = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5;
		long dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
		// 146097 is the number of days in 400 Gregorian years. The day is added unchecked, so an
		// overflowing day runs on into the next month.
		return era * 146097 + dayOfEra - 719468 + day - 1;
	}

	/** Year, month and day of an epoch day. */
	private static int[] civil(long epochDay) {
		long z = epochDay + 719468;
		long era = floorDiv(z, 146097);
		long dayOfEra = z - era * 146097;
		long yearOfEra = (dayOfEra - dayOfEra / 1460 + dayOfEra / 36524 - dayOfEra / 146096) / 365;
		long dayOfYear = dayOfEra - (365 * yearOfEra + yearOfEra / 4 - yearOfEra / 100);
		long mp = (5 * dayOfYear + 2) / 153;
		int day = (int) (dayOfYear - (153 * mp + 2) / 5 + 1);
		// mp counts months from March: 0 to 9 are March to December, and 10 and 11 are January and
		// February, which also move the year up by one.
		int month = (int) (mp < 10 ? mp + 3 : mp - 9);
		int year = (int) (yearOfEra + era * 400 + (month <= 2 ? 1 : 0));
		return new int[] { year, month, day };
	}

	/** Math.floorDiv is not available before API 24. */
	private static int floorDiv(long x, long y) {
		long q = x / y;
		// Rounds toward negative infinity: floorDiv(-1, 12) is -1 where -1 / 12 is 0, which month
		// 0 and years below 4 depend on.
		return (int) ((x % y != 0 && (x < 0) != (y < 0)) ? q - 1 : q);
	}

	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
