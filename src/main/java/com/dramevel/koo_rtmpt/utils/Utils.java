/*
 * Static helpers that turn strings into numbers: one keeps the text before the first dot and
 * parses it as an int, and the others parse a date-time string into epoch milliseconds.
 */
package com.dramevel.koo_rtmpt.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/**
	 * 字符型转Int
	 * @param value 原值
	 */
	public static int str2Int(String value){
        AppMethodBeat.i(36621);
		if(null != value){
			// Cuts at the first dot and parses the rest, which truncates toward zero: "12.7" gives
			// 12 and "-3.9" gives -3, while ".5", "abc", "3000000000" and null all end as 0.
			int dotIndex = value.indexOf(".");
			String integerPart;

			if(dotIndex < 0){
				integerPart = value.substring(0,value.length());
			}else{
				integerPart = value.substring(0,dotIndex);
			}
			try{
				return Integer.parseInt(integerPart);
			}catch (Exception e){
				e.printStackTrace();
			}catch (Throwable e){
				// any other throwable also yields 0
			}finally {
                AppMethodBeat.o(36621);
            }
		}else{
			AppMethodBeat.o(36621);
		}

		return 0;
	}

	/**
	 * 根据时间获取时间戳
	 * @param time 时间
	 */
	public static long getTimeStmp(String time) {
        AppMethodBeat.i(36622);
		long timesmp = getStringToDate(time,"yyyy-MM-dd HH:mm:ss");
        AppMethodBeat.o(36622);
		return timesmp;
	}

	public static long getStringToDate(String dateString, String pattern) {
        AppMethodBeat.i(36623);
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		Date date = new Date();
		// On a parse failure, date keeps the current time, so that instant is returned instead of
		// an error.
		try{
			date = dateFormat.parse(dateString);
		}catch(ParseException e){
			e.printStackTrace();
		}
		long milliseconds = date.getTime();
        AppMethodBeat.o(36623);
		return milliseconds;
	}
}
