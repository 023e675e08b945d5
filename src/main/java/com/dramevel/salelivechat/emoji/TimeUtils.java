/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern, and parses text in that pattern back
 * to whole epoch seconds, both in the default time zone.
 */
package com.dramevel.salelivechat.emoji;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static String formatTime(long time,String pattern){
		AppMethodBeat.i(41039);
		Date date=new Date(time);
		SimpleDateFormat sdf=new SimpleDateFormat(pattern); 
		String dates=sdf.format(date);
		AppMethodBeat.o(41039);
		return dates;
	}
	
	/**
	 * 把pattern格式的时间转换为秒
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String parseTimeToSeconds(String date,String pattern){
		AppMethodBeat.i(41040);
		String strTime;
		try {
			SimpleDateFormat sdf=new SimpleDateFormat(pattern); 
			// Integer division truncates, so 1999 ms becomes 1; any parse failure returns an empty
			// string.
			strTime=String.valueOf(sdf.parse(date).getTime()/1000);
		} catch (Exception e) {
			e.printStackTrace();
			AppMethodBeat.o(41040);
			return "";
		}
		AppMethodBeat.o(41040);
		return strTime;
	}
}
