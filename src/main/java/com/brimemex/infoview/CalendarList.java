/*
 * Renders a list of calendar events, one inflated row per CalendarListItem, with fonts and colours
 * taken from a CalendarTocBehaviour. getView reuses rows through a ListRowHolder kept in the row's
 * tag. It fills the date, time, title, content and place fields, and decides whether the
 * month/year header, the end date and the calendar icon are shown. A tap on a title that has a
 * website goes to the linkClickedListener. A tap on the icon turns the item's start and end days
 * into epoch milliseconds and passes them to OnEventAddClick. Both listeners are the fragment
 * given to the constructor.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.CalendarTextSetBehaviour;
import com.brimemex.appbehavior.CalendarTocBehaviour;
import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CalendarList extends ArrayAdapter {

    private String result1;
    private String result2;
    private String eventName;
    private Context ctx;
    Activity activity;
    ArrayList<CalendarListItem> calList;
    linkClickedListener linkclickedListener;
    /**
     * Shared by every row. They are overwritten by each getView that checks whether an event is in
     * the future, and by each icon tap, so they only hold the most recent values.
     */
    long startTime, endTime;
    CalendarEvent calendarEventInterface;
    OnEventAddClick onCalendarEventAddClick;
    CalendarTocBehaviour calendarTocBehaviour;

    /**
     * Caches the row's child views in the row tag, so a recycled row skips the findViewById
     * lookups done on first inflation.
     */
    static class ListRowHolder {

        TextView startDate, endDate, startMonth, startYear, endMonth,
                startTime, title, message, place, weblink, endTime;
        ImageView imgCalendarEvent;
        LinearLayout llHeader;
        View hRule;
    }

    public CalendarList(Context con, Activity act, CalendarFragment ff,
                        int resource, ArrayList<CalendarListItem> data,
                        CalendarTocBehaviour calendarTocBehaviour) {

        // The same list is handed to ArrayAdapter and kept as calList, so the item count and the
        // items read in getView come from one list.
        super(con, resource, data);
        ctx = con;
        activity = act;
        calList = data;
        // One fragment serves as both the link listener and the event-add listener, so
        // CalendarFragment must implement both interfaces below.
        linkclickedListener = ff;
        onCalendarEventAddClick = ff;
        this.calendarTocBehaviour = calendarTocBehaviour;
    }

    @Override
    public View getView(final int ItemPosition, View row, ViewGroup parent) {
        ListRowHolder holder;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null row means there is no recycled view, so a new row is inflated and its holder
        // filled. Otherwise the holder stored earlier in the tag is reused.
        if (row == null) {

            holder = new ListRowHolder();

            row = inflater.inflate(R.layout.calendar_block_item, parent,
                    false);
            holder.imgCalendarEvent = (ImageView) row
                    .findViewById(R.id.imgCalenderButton);
            holder.startDate = (TextView) row.findViewById(R.id.startDate);
            holder.startMonth = (TextView) row.findViewById(R.id.startMonth);
            holder.startYear = (TextView) row.findViewById(R.id.startYear);
            holder.startTime = (TextView) row.findViewById(R.id.startTime);

            holder.endDate = (TextView) row.findViewById(R.id.endDate);
            holder.endTime = (TextView) row.findViewById(R.id.endTime);
            holder.endMonth = (TextView) row.findViewById(R.id.endMonth);
            holder.title = (TextView) row.findViewById(android.support.v4.R.id.title);
            holder.message = (TextView) row.findViewById(R.id.message);
            holder.place = (TextView) row.findViewById(R.id.place);
            holder.weblink = (TextView) row.findViewById(R.id.weblink);
            holder.hRule = (View) row.findViewById(R.id.hRule);
            holder.llHeader = (LinearLayout) row.findViewById(R.id.llHeader);
            row.setTag(holder);
        } else {
            holder = (ListRowHolder) row.getTag();
        }
        // Styling is reapplied on every call because recycled rows may carry another row's state.
        // If a colour string cannot be parsed or a behaviour call fails, the exception is logged
        // and the row keeps its previous styling, while the text below is still filled in.
        try {
            row.setBackgroundColor(Color.parseColor(calendarTocBehaviour.gettocListBgColor_hex()));
            holder.llHeader.setBackgroundColor(Color.parseColor(calendarTocBehaviour.geteventMonthYearBarBgColor_hex()));
            // The empty string only applies font style, family, size and colour here, because the
            // real text is set after the try block.
            CalendarTextSetBehaviour.setTextViewBehaviour(holder.startMonth, "", calendarTocBehaviour.geteventMonthYearFontStyle(), calendarTocBehaviour.geteventMonthYearFontFamily(), calendarTocBehaviour.geteventMonthYearFontSize(), calendarTocBehaviour.geteventMonthYearFontColor_hex());
            CalendarTextSetBehaviour.setTextViewBehaviour(holder.startYear, "", calendarTocBehaviour.geteventMonthYearFontStyle(), calendarTocBehaviour.geteventMonthYearFontFamily(), calendarTocBehaviour.geteventMonthYearFontSize(), calendarTocBehaviour.geteventMonthYearFontColor_hex());
            CalendarTextSetBehaviour.setTextViewBehaviour(holder.endMonth, "", calendarTocBehaviour.getendMonthFontStyle(), calendarTocBehaviour.getendMonthFontFamily(), calendarTocBehaviour.getendMonthFontSize(), calendarTocBehaviour.getendMonthFontColor_hex());
            CalendarTextSetBehaviour.setTextViewBehaviour(holder.startDate, "", calendarTocBehaviour.getstartDateFontStyle(), calendarTocBehaviour.getstartDateFontFamily(), calendarTocBehaviour.getstartDateFontSize(), calendarTocBehaviour.getstartDateFontColor_hex());
            CalendarTextSetBehaviour.setTextViewBehaviour(holder.endDate, "", calendarTocBehaviour.getendDateFontStyle(), calendarTocBehaviour.getendDateFontFamily(), calendarTocBehaviour.getendDateFontSize(), calendarTocBehaviour.getendDateFontColor_hex());
            CalendarTextSetBehaviour.setTextViewBehaviour(holder.startTime, "", calendarTocBehaviour.getstartTimeFontStyle(), calendarTocBehaviour.getstartTimeFontFamily(), calendarTocBehaviour.getstartTimeFontSize(), calendarTocBehaviour.getstartTimeFontColor_hex());
            CalendarTextSetBehaviour.setTextViewBehaviour(holder.endTime, "", calendarTocBehaviour.getendTimeFontStyle(), calendarTocBehaviour.getendTimeFontFamily(), calendarTocBehaviour.getendTimeFontSize(), calendarTocBehaviour.getendTimeFontColor_hex());
            CalendarTextSetBehaviour.setTextViewBehaviour(holder.title, "", calendarTocBehaviour.geteventTitleFontStyle(), calendarTocBehaviour.geteventTitleFontFamily(), calendarTocBehaviour.geteventTitleFontSize(), calendarTocBehaviour.geteventTitleFontColor_hex());
            CalendarTextSetBehaviour.setTextViewBehaviour(holder.message, "", calendarTocBehaviour.geteventContentFontStyle(), calendarTocBehaviour.geteventContentFontFamily(), calendarTocBehaviour.geteventContentFontSize(), calendarTocBehaviour.geteventContentFontColor_hex());
            CalendarTextSetBehaviour.setTextViewBehaviour(holder.place, "", calendarTocBehaviour.geteventPlaceFontStyle(), calendarTocBehaviour.geteventPlaceFontFamily(), calendarTocBehaviour.geteventPlaceFontSize(), calendarTocBehaviour.geteventPlaceFontColor_hex());
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
        // Each field below is written on every call, including visibility, so nothing from a
        // recycled row is left over.
        CalendarListItem ll = calList.get(ItemPosition);
        holder.startMonth.setText(Html.fromHtml(ll.start_month));
        holder.startYear.setText(ll.start_year);
        holder.startDate.setText(ll.start_date);
        // A start time of exactly "00:00" is shown as the German all-day label. For example,
        // "09:30" is shown as is, while "00:00" becomes the label and a matching "00:00" end time
        // is blanked below.
        if (ll.start_time.equals("00:00")) {
            holder.startTime.setText(Html.fromHtml("Ganztägig"));
        } else {
            holder.startTime.setText(Html.fromHtml(ll.start_time));
        }
        holder.endDate.setText(ll.end_date);
        if (ll.end_time.equals("00:00")) {
            holder.endTime.setText("");
        } else {
            holder.endTime.setText(Html.fromHtml(ll.end_time));
        }
        // When the start and end years are equal, only end_month is shown. Otherwise the end month
        // is shown as end_short_month followed by a space and end_year, so the year of a
        // multi-year event stays visible.
        if (ll.start_year.equals(ll.end_year)) {
            holder.endMonth.setText(Html.fromHtml(ll.end_month));
            holder.endMonth.setVisibility(View.VISIBLE);
        } else {
            holder.endMonth.setVisibility(View.VISIBLE);
            holder.endMonth.setText(Html.fromHtml(ll.end_short_month + " " + ll.end_year));
        }
        // The tag carries the website, or "" when there is none. The click listener reads the tag
        // at tap time, so a recycled row always acts on its current item.
        if (ll.website.equals("")) {
            holder.title.setText(Html.fromHtml(ll.title));
            holder.title.setTag("");
        } else {
            holder.title.setText(Html.fromHtml("<u><font color=\"#0000ff\">"
                    + ll.title + "</font></u>"));
            holder.title.setTag(ll.website);
        }
        // Taps on titles with an empty tag do nothing. Any other tap passes the fixed mode 101 and
        // the website to the link listener.
        holder.title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String cc = (String) v.getTag();
                if (!cc.equals(""))
                    linkclickedListener.linkClicked(101, cc);
            }
        });
        holder.message.setText(Html.fromHtml(ll.content));
        holder.place.setText(Html.fromHtml(ll.place));
        // When the start and end day strings are equal, the end date and the rule between the two
        // dates are hidden. INVISIBLE keeps their space in the layout, so the row layout does not
        // shift.
        if (ll.start_date.equals(ll.end_date)) {
            holder.endDate.setVisibility(View.INVISIBLE);
            holder.hRule.setVisibility(View.INVISIBLE);
        } else {
            holder.endDate.setVisibility(View.VISIBLE);
            holder.hRule.setVisibility(View.VISIBLE);
        }
        // mode 0 hides the month/year header bar, and any other value shows it.
        if (ll.mode == 0)
            holder.llHeader.setVisibility(View.GONE);
        else
            holder.llHeader.setVisibility(View.VISIBLE);
        // If the event maker is disabled, the icon is always GONE. If the item is already added,
        // the added icon shows whatever the date. If it is not added, the not-added icon shows
        // only for events starting in the future.
        if (calendarTocBehaviour.isEnableCalendarEventMaker()) {
            if (!calList.get(ItemPosition).isAddedToCalendar) {
                // GregorianCalendar takes a zero-based month, so startMonthNumber must already be
                // zero-based (0 is January). With only year, month and day given, the time is
                // midnight at the start of that day.
                Calendar start = new GregorianCalendar(
                        Integer.parseInt(ll.start_year), ll.startMonthNumber,
                        Integer.parseInt(ll.start_date));
                start.setTimeZone(TimeZone.getDefault());
                startTime = start.getTimeInMillis();
                GregorianCalendar gc = new GregorianCalendar();
                long millis = gc.getTimeInMillis();
                // only future events can be added to the calendar
                if (millis < startTime) {
                    // The comparison is strict, so an event starting today has a midnight start
                    // that is already past, and its icon is hidden.
                    holder.imgCalendarEvent.setVisibility(View.VISIBLE);
                    holder.imgCalendarEvent.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(ctx.getResources(), Constants.getCalendarViewImagesPath() + "/" + calendarTocBehaviour.getCalendarEventNotAddedIconName() + ".png", ctx.getResources().getInteger(R.integer.icon_height)));
                } else
                    holder.imgCalendarEvent.setVisibility(View.GONE);
            } else {
                holder.imgCalendarEvent.setVisibility(View.VISIBLE);
                holder.imgCalendarEvent.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(ctx.getResources(), Constants.getCalendarViewImagesPath() + "/" + calendarTocBehaviour.getCalendarEventAddedIconName() + ".png", ctx.getResources().getInteger(R.integer.icon_height)));

            }
        } else
            holder.imgCalendarEvent.setVisibility(View.GONE);

        // These strings must be decimal integers. parseInt throws NumberFormatException otherwise,
        // and these calls are outside the styling try block.
        int startYear = Integer.parseInt(ll.start_year);
        int startMonth = ll.startMonthNumber;
        int startDate = Integer.parseInt(ll.start_date);

        int endYear = Integer.parseInt(ll.end_year);
        int endMonth = ll.endMonthNumber;
        int endDate = Integer.parseInt(ll.end_date);

        String title = ll.title;
        String message = ll.content;
        String place = ll.place;
        // The dates are captured per row, so each icon keeps its own event even though the
        // startTime and endTime fields are shared. The listener is set even when the icon is GONE.
        holder.imgCalendarEvent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar start = new GregorianCalendar(startYear, startMonth, startDate);
                start.setTimeZone(TimeZone.getDefault());
                startTime = start.getTimeInMillis();

                Calendar end = new GregorianCalendar(endYear, endMonth, endDate);
                end.setTimeZone(TimeZone.getDefault());
                endTime = end.getTimeInMillis();
                // Both times are midnight of the start and end days. For a one-day event the two
                // values are equal.
                onCalendarEventAddClick.onEventAddiconClick(ItemPosition, title, message, startTime,
                        endTime, place);

            }
        });

        return row;
    }

    /**
     * Receives a mode and a link string when a title that carries a website is tapped.
     */
    public interface linkClickedListener {
        void linkClicked(int mode, String cc);
    }

    /**
     * Receives the event data needed to add an item to a calendar. ItemPosition is the list index
     * of the tapped row.
     */
    interface OnEventAddClick {
        void onEventAddiconClick(int ItemPosition, String title, String message, long startTime,
                                 long endTime, String place);

        void getCalendarEventIds(int position, String calendarNumber);
    }
}
