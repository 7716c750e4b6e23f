package utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/** The date formatted with a SimpleDateFormat pattern. */
	public static String dateToStr(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
