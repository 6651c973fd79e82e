/*
 * A stopwatch, started at construction, that reports elapsed time as minutes, seconds and
 * milliseconds.
 */
package lv.lu.mii.metaclipse.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class Timer {

	private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("mm:ss.SSS");

	private long time;

	public Timer() {
		this.time = new Date().getTime();
	}

	public String getElapsed() {
		Calendar calendar = Calendar.getInstance();
		// Subtracting the zone offset cancels the formatter's local-time shift, so 75,250 ms
		// prints as 01:15.250.
		long newTime = calendar.getTimeInMillis() - time - calendar.get(Calendar.ZONE_OFFSET);
		synchronized (FORMATTER) {
			return FORMATTER.format(new Date(newTime));
		}
	}

}
