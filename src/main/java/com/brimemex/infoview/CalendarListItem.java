/*
 * A plain record whose public fields are all set by one constructor and stay writable afterwards;
 * dates, times, month names and years are kept as strings, while the month numbers, mode and
 * calendar flag are primitives.
 */
package com.brimemex.infoview;

/**
 * One event of the calendar list, as built by CalendarFragment from calendar.json and shown by
 * CalendarList. mode 1 marks the first event of a month, which shows the month header.
 */
public class CalendarListItem {

	public String id;
	public String start_date;
	public String end_date;
	public String start_time;
	public String end_time;
	public String start_month;
	public String end_month;
	public String end_short_month;
	public String start_year;
	public String end_year;
	public String title;
	public String place;
	public String content;
	public String website;
	public int mode;
	/**
	 * The month numbers are not checked against start_month and end_month; the constructor stores
	 * whatever it is given.
	 */
	public int startMonthNumber;
	public int endMonthNumber;
	public boolean isAddedToCalendar;

	/**
	 * Arguments are positional and many adjacent ones are Strings, so two swapped arguments still
	 * compile and silently land in the wrong fields.
	 */
	public CalendarListItem(String id, String start_date, String end_date,
			String start_time, String end_time, String start_month,
			String end_month, String end_short_month, String start_year,
			String end_year, String title, String place, String content,
			String website, int mode, int startMonthNumber,
			int endMonthNumber, boolean isAddedToCalendar) {
		this.id = id;
		this.start_date = start_date;
		this.end_date = end_date;
		this.start_time = start_time;
		this.end_time = end_time;
		this.start_month = start_month;
		this.end_month = end_month;
		this.end_short_month = end_short_month;
		this.start_year = start_year;
		this.end_year = end_year;
		this.title = title;
		this.place = place;
		this.content = content;
		this.website = website;
		this.mode = mode;
		this.startMonthNumber = startMonthNumber;
		this.endMonthNumber = endMonthNumber;
		this.isAddedToCalendar = isAddedToCalendar;
	}
}
