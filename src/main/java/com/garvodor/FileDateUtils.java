package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class FileDateUtils {

private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

static long currentDayStart() {

	return dayStart(System.currentTimeMillis());
}

/**
 * Rounds down to a multiple of 24 hours since the epoch: 90,000,000 gives 86,400,000, and
 * dayNumber gives 1 for the same value.
 */
static long dayStart( long millis ) {

	return (millis / ONE_DAY_MILLIS) * ONE_DAY_MILLIS;
}

static long dayNumber( long millis ) {

	return millis / ONE_DAY_MILLIS;
}

static long endOfDayMillis( String yearMonthDay ) {

	// parse year, month, day
	int year = Integer.parseInt(yearMonthDay.substring(0, 4));
	// Expects four year digits, then a two-digit month and day at positions 5 and 8; shorter text
	// throws. The text month is 1-based, while Calendar months start at 0.
	int month = Integer.parseInt(yearMonthDay.substring(5, 7));
	int day = Integer.parseInt(yearMonthDay.substring(8, 10));

	// create calendar with date from year, month, day
	Calendar cal = new GregorianCalendar(year, month - 1, day);
	cal.setTimeZone(TimeZone.getTimeZone(StringTable.getString(512)));

	// go to end of day
	cal.add(Calendar.DAY_OF_MONTH, 1);
	// One day forward and one second back gives the last second of the given day.
	cal.add(Calendar.SECOND, -1);

	return cal.getTimeInMillis();
}

public static String formatDate( long date ) {
	// A new formatter is made per call, so no instance is shared between threads.
	SimpleDateFormat formatter = new SimpleDateFormat(StringTable.getString(513 ));
	formatter.setTimeZone(TimeZone.getTimeZone(StringTable.getString(512)));
	return formatter.format(new Date(date));
}

/**
 * Read bytes from given file and remove UTF8-BOM if present.
 */
public static byte[] readFileBytes( File file ) throws IOException
{
	try( FileInputStream in = new FileInputStream(file) )
	{
		byte[] b = new byte[in.available()];
		in.read(b);

		// convert stream from UTF-8 with BOM to UTF-8
		if( b.length > 3 && b[0] == (byte)0xef && b[1] == (byte)0xbb && b[2] == (byte)0xbf ) {
			// Drops the three UTF-8 byte order mark bytes EF BB BF.
			byte[] b2 = new byte[b.length - 3];
			System.arraycopy(b, 3, b2, 0, b2.length);
			b = b2;
		}

		return b;
	}
}

/**
 * Returns a system property as bytes in a given encoding.
 * Returns an empty array, if the system property
 * is not set or if the encoding is unsupported.
 */
static byte[] getSystemPropertyBytes() {

	// read through the properties, which give null for a name they do not hold (an empty one too)
	String s = System.getProperties().getProperty( StringTable.getString(10 ));
	if( s != null ) {
		try {
			return s.getBytes( StringTable.getString(9) );
		} catch( UnsupportedEncodingException ex ) {
			// fall through to empty array
		}
	}
	return new byte[0];
}

}
