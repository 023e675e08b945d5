/*
 * Builds one text record per log call: a level letter, the local date and time with milliseconds,
 * the thread name, the tag, the message and a newline, then the stack trace when a throwable is
 * given. FileLogWriter buffers these strings unchanged.
 */
package com.tencent.open.log;

import android.text.format.Time;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class LogFormatter {

	public static final LogFormatter INSTANCE;

	static {
        AppMethodBeat.i(21535);
        INSTANCE = new LogFormatter();
        AppMethodBeat.o(21535);
	}

	public String format(int levelFlag, Thread thread, long timeMillis, String tagName, String msg, Throwable thr) {
        AppMethodBeat.i(21534);
        // Milliseconds are padded to three digits: 7 prints as "007", 45 as "045", and 123 as
        // "123".
        long millis = timeMillis % 1000;
		Time time = new Time();
		time.set(timeMillis);

		StringBuilder buffer = new StringBuilder();

		// levelTag / date time
		buffer.append(levelTag(levelFlag));
		buffer.append('/');
		buffer.append(time.format("%Y-%m-%d %H:%M:%S"));
		buffer.append('.');
		if (millis < 10) {
			buffer.append("00");
		} else if (millis < 100) {
			buffer.append('0');
		}
		buffer.append(millis);

		// ThreadName
		buffer.append(' ');
		buffer.append('[');
		// A null thread is shown as N/A.
		if (thread == null) {
			buffer.append("N/A");
		} else {
			buffer.append(thread.getName());
		}
		buffer.append(']');

		// tagName / message body
		buffer.append('[');
		buffer.append(tagName);
		buffer.append(']');
		buffer.append(' ');
		buffer.append(msg);
		buffer.append('\n');

		if (thr != null) {
			buffer.append("* Exception : \n");
			buffer.append(Log.getStackTraceString(thr));
			buffer.append('\n');
		}
        String string = buffer.toString();
        AppMethodBeat.o(21534);
        return string;
	}

	/**
	 * Maps each single-bit level to a letter; any other value, including combined bits, gives "-".
	 */
	public final String levelTag(int levelFlag) {
		switch (levelFlag) {
		case 1:
			return "V";
		case 2:
			return "D";
		case 4:
			return "I";
		case 8:
			return "W";
		case 16:
			return "E";
		case 32:
			return "A";
		}
		return "-";
	}
}
