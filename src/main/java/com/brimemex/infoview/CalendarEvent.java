/*
 * Declares one callback for adding an event to a calendar.
 */
package com.brimemex.infoview;

public interface CalendarEvent {
	public void addEventToCalender();
	}
