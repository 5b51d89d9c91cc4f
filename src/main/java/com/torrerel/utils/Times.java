/*
 * Converts between date strings and epoch-second strings using SimpleDateFormat in the device's
 * default time zone. getTime parses "yyyy/MM/dd/HH" into seconds. getStrTime, getStrTimenu,
 * getStrTimecomputer and mytime go the other way: each turns a seconds string into milliseconds
 * and formats it, with minutes, with seconds, as a date only, or with 时/分/秒 labels.
 * getFormatDateByString returns a Date instead, and main prints a sample conversion.
 */
package com.torrerel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Times {


	public static void main(String[] args) {
		String time="2010年12月08日11时17分00秒";

		System.out.println(time);

		String re_str =getTime(time);
		System.out.println(re_str);

		System.out.println(android.R.attr.data);
}
		/**
		 * HH reads a 24-hour clock. On a parse failure the current time is returned, not null.
		 */
		public static Date getFormatDateByString(String timestring)
	  {
	    SimpleDateFormat format = new SimpleDateFormat(
	        "yyyy/MM/dd HH:mm:ss");
	    Date date = new Date();
	    try {
	      date = format.parse(timestring);
	    } catch (ParseException e) {
	      e.printStackTrace();
	    }
	    return date;
	  }
	/**
	 * 日期转换成时间撮
	 *
	 * @param user_time
	 *            "2014/10/04/02"
	 * @return 秒级时间戳，解析失败时为null
	 */
	public static String getTime(String user_time) {
		String re_time = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);

			// Keeping the first ten of the millisecond value's 13 digits divides by 1000, so
			// 1412359200000 becomes "1412359200".
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
		}

		return re_time;
	}

	/**
	 * 返回文字描述的国际标准日期
	 *
	 * @param cc_time
	 * @return
	 */
	public static String getStrTime(String cc_time) {
		@SuppressWarnings("unused")
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		getTime(cc_time);
		// cc_time must be a decimal seconds count, or Long.valueOf throws NumberFormatException;
		// the value is then scaled to milliseconds for Date.
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = formats.format(new Date(lcc_time * 1000));
		return re_StrTime;
	}
	/**
	 * 返回文字描述的国际标准日期
	 *
	 * @param cc_time
	 * @return
	 */
	public static String getStrTimenu(String cc_time) {
		@SuppressWarnings("unused")
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		getTime(cc_time);
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = formats.format(new Date(lcc_time * 1000));
		return re_StrTime;
	}
	/**
	 * 时间戳转换为日期
	 *
	 * @param cc_time
	 * @return
	 */
	public static String getStrTimecomputer(String cc_time) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		getTime(cc_time);
		long lcc_time = Long.valueOf(cc_time);
		// Only the date part is kept, with slashes.
		re_StrTime = sdf.format(new Date(lcc_time * 1000));
		return re_StrTime;
	}

	public static String mytime(String time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd/HH时mm分ss秒");
		Long.valueOf(time);
		// parseInt limits time to the int range, and the 1000L factor widens the product to long
		// before multiplying, so it cannot overflow.
		int i = Integer.parseInt(time);
		String times = dateFormat.format(new java.util.Date(i* 1000L));
		return times;
	}
}
