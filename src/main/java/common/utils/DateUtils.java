/*
 * Formats and compares dates held as strings, using SimpleDateFormat patterns in the default
 * locale and time zone. getInstance hands out one shared, lazily created instance. The comparison
 * methods parse both sides with one pattern, and the current time is first formatted with that
 * pattern, so fields the pattern lacks are dropped before comparing. Parse failures are printed,
 * and the comparison returns false.
 */
package common.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static DateUtils dateUtils;
	private Context context;

	public DateUtils(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's Context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static DateUtils getInstance(Context context) {
		if (dateUtils == null) {
			dateUtils = new DateUtils(context);
		}
		return dateUtils;
	}

	public String getCurrentDateByFormat(String dateFormat) {

		Date date = new Date();
		SimpleDateFormat SDF = new SimpleDateFormat(dateFormat);
		return SDF.format(date);
	}

	/**
	 * Chooses the input pattern by length. Exactly 10 characters is read as "yyyy-MM-dd" and
	 * printed as day plus short month name. Anything else is read with the date-time pattern, and
	 * hours and minutes are added to the output. Unparseable input returns the text "Input Date
	 * invalid" instead of throwing.
	 */
	public String convertDateToStringFormat(String dateToFormat) {
		DateFormat currentFormate = null;
		DateFormat destinationFormat = null;
		Date date = null;
		if (dateToFormat.length() == 10) {
			currentFormate = new SimpleDateFormat("yyyy-MM-dd");
			destinationFormat = new SimpleDateFormat("dd-MMM");
		} else {
			currentFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");
			destinationFormat = new SimpleDateFormat("dd-MMM HH:mm");
		}
		try {
			date = currentFormate.parse(dateToFormat);
		} catch (ParseException e) {
			return "Input Date invalid";
		}
		String convertedDate = destinationFormat.format(date);
		return convertedDate;
	}

	/**
	 * Days may be negative to go back. Calendar carries over month and year boundaries, e.g.
	 * adding 1 on the last day of a year gives the first day of the next.
	 */
	public String getDatePastorFutureByFormate(String dateFormat, int Days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, Days);
		Date newDate = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		String date = sdf.format(newDate);
		return date;
	}

	/**
	 * True only when dateToCheck is strictly before now, at the precision of format. With
	 * "yyyy-MM-dd", today's own date returns false because both sides truncate to the same value.
	 */
	public boolean isPastDate(String format, String dateToCheck) {
		String currentDate = getCurrentDateByFormat(format);
		SimpleDateFormat dfDate = null;
		if (dateToCheck.length() == 10) {
			dfDate = new SimpleDateFormat(format);
		} else {
			dfDate = new SimpleDateFormat(format);
		}
		boolean flag = false;
		try {
			Date currentDate_d = dfDate.parse(dateToCheck);
			Date inputDate_d = dfDate.parse(currentDate);
			if (currentDate_d.before(inputDate_d)) {
				flag = true;
			} else if (currentDate_d.after(inputDate_d)) {
				flag = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * True when now, at the precision of format, is on or after dateToCheck, so an equal date
	 * counts. This is the inclusive counterpart of isPastDate.
	 */
	public boolean isMyPas(String format, String dateToCheck) {

		boolean itOk = false;
		try {

			SimpleDateFormat sdf = new SimpleDateFormat(format);

			Date strDate = sdf.parse(getCurrentDateByFormat(format));

			Date endDate = sdf.parse(dateToCheck);

			if (strDate.compareTo(endDate) >= 0) {

				itOk = true;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return itOk;

	}

	/**
	 * True when dateToCheck is on or after todate under the same pattern. A parse failure on
	 * either side returns false.
	 */
	public boolean isMyPasTwoDates(String format, String dateToCheck,
			String todate) {

		boolean itOk = false;
		try {

			SimpleDateFormat sdf = new SimpleDateFormat(format);

			Date strDate = sdf.parse(dateToCheck);

			Date endDate = sdf.parse(todate);

			if (strDate.compareTo(endDate) >= 0) {

				itOk = true;

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return itOk;

	}

	/**
	 * Same strict test as isPastDate, but against the given endDate instead of now.
	 */
	public boolean isPastDate1(String format, String dateToCheck, String endDate) {

		SimpleDateFormat dfDate = null;
		if (dateToCheck.length() == 10) {
			dfDate = new SimpleDateFormat(format);
		} else {
			dfDate = new SimpleDateFormat(format);
		}
		boolean flag = false;
		try {
			Date currentDate_d = dfDate.parse(dateToCheck);
			Date inputDate_d = dfDate.parse(endDate);
			if (currentDate_d.before(inputDate_d)) {
				flag = true;
			} else if (currentDate_d.after(inputDate_d)) {
				flag = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Input that MyUtilities.hasValue rejects is returned unchanged. A parse failure returns an
	 * empty string, not the input.
	 */
	public String formateDateFromstring(String inputFormat,
			String outputFormat, String inputDate) {
		if (!MyUtilities.hasValue(inputDate)) {
			return inputDate;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(inputFormat,
				Locale.getDefault());
		SimpleDateFormat output = new SimpleDateFormat(outputFormat,
				Locale.getDefault());
		Date d = null;
		String formatted = "";
		try {
			d = sdf.parse(inputDate);
			formatted = output.format(d);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatted;

	}
}
