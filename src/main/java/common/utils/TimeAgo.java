package common.utils;

import java.util.Date;

/*
 * Supports:
 * now - minutes - hours - yesterday - days
 * 
 * Doesn't support "ago" or "about a" 
 * Period should be added separately.
 * 
 */
public class TimeAgo {

	private static final int SECOND_MILLIS = 1000;
	private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
	private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
	private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

	public static String getTimeAgo(long time) {
		// Values below 10^12 are read as seconds. For example, 1600000000 becomes 1600000000000
		// ms.
		if (time < 1000000000000L) {
			// if timestamp given in seconds, convert to millis
			time = time * 1000;
		}
		Date now = null;
		long now1 = new Date().getTime();
		now = new Date(now1 );
		// Future and non-positive times both show as "Now".
		if (time > now.getTime() || time <= 0) {
			return "Now";
		}
		// TODO: localize
		final long diff = now.getTime() - time;
		String timeago =null;
		if (diff < MINUTE_MILLIS) {
			return "Now";
		} else if (diff < 2 * MINUTE_MILLIS) {
			timeago ="1 min";
		} else if (diff < 50 * MINUTE_MILLIS) {
				 // Integer division truncates, so 49 minutes shows "49 mins". From 50 up to 89
				 // minutes the result is "1 hour".
				 timeago= diff / MINUTE_MILLIS + " mins";
		} else if (diff < 90 * MINUTE_MILLIS) {
			timeago ="1 hour";
		} else if (diff < 24 * HOUR_MILLIS) {
				  timeago = diff / HOUR_MILLIS + " hours";
		} else if (diff < 48 * HOUR_MILLIS) {
			timeago ="yesterday";
		} else {
			// From 48 hours on, whole days are counted. For example, 50 hours gives "2 days".
			timeago = diff / DAY_MILLIS + " days";
		}
		return  timeago==null || timeago.contains("null") || timeago.contains("Null") ? "Now" :timeago;
	}


}
