/*
 * A calendar view built in code: a header row of weekday names and a 6×7 grid of TextViews that
 * showCalendar refills for any month. Each cell's tag holds its yyyy-MM-dd date, and a tap hands
 * that date with the cell's row and column to the click listener. Two kinds of marking persist
 * across redraws: per-day drawables in dayBgs, and a shaded from…to range. Every marking call
 * redraws the shown month, and every redraw fires the date-changed listener.
 */
package com.ixdavex.zhrw.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month as a grid of six weeks from Sunday, the days of the neighbouring months greyed. It opens
 * on the current month; a tap on a day reports its row, column and yyyy-MM-dd date.
 */
public class MyCalendar extends LinearLayout {
    private static final int ROWS = 6;
    private static final int COLS = 7;
    /**
     * Opaque ARGB colour used to shade days inside the from…to range.
     */
    private static final int RANGE_COLOR = 0xFFFFE0CC;

    /**
     * Filled once in the constructor and reused for every month; only their text, colour,
     * background and tag change.
     */
    private final TextView[][] cells = new TextView[ROWS][COLS];
    /**
     * Date key (yyyy-MM-dd) to drawable resource; such a day ignores the range shading.
     */
    private final Map<String, Integer> dayBgs = new HashMap<String, Integer>();
    /**
     * Compared as yyyy-MM-dd strings: zero-padded fixed-width text sorts in date order, so string
     * comparison gives date comparison; rangeFrom null means no range.
     */
    private String rangeFrom, rangeTo;
    /**
     * calendarMonth is 1 to 12, while java.util.Calendar counts months 0 to 11, hence the ±1 in
     * showCalendar and the constructor.
     */
    private int calendarYear, calendarMonth;
    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    public MyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout week = new LinearLayout(context);
        // Seven headers with Sunday first, so column 0 of every grid row is a Sunday, as
        // showCalendar lays out.
        for (char name : "日一二三四五六".toCharArray()) {
            week.addView(newCell(String.valueOf(name)));
        }
        addView(week);
        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < COLS; col++) {
                // Final copies of the loop indices, so each listener reports its own cell.
                final int r = row, c = col;
                cells[row][col] = newCell("");
                cells[row][col].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCalendarClickListener != null) {
                            // The tag is the cell's date string, set by the latest showCalendar.
                            onCalendarClickListener.onCalendarClick(r, c, (String) v.getTag());
                        }
                    }
                });
                line.addView(cells[row][col]);
            }
            addView(line);
        }
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so +1 gives showCalendar's 1 to 12.
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    private TextView newCell(String text) {
        TextView cell = new TextView(getContext());
        // 40 dp converted to pixels for the screen's density.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new LayoutParams(size, size));
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        return cell;
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    /** 1 to 12. */
    public int getCalendarMonth() {
        return calendarMonth;
    }

    /** Shows the month (1 to 12) of the year. */
    public void showCalendar(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        Calendar day = Calendar.getInstance();
        // clear() drops the current time of day, so only the date set next counts.
        day.clear();
        day.set(year, month - 1, 1);
        // Steps back to the Sunday on or before the 1st: if the 1st is a Wednesday (DAY_OF_WEEK
        // 4), SUNDAY (1) − 4 moves it back 3 days; if the 1st is a Sunday, it moves 0.
        day.add(Calendar.DATE, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                TextView cell = cells[row][col];
                // Zero-padded yyyy-MM-dd, in the same form as the dayBgs keys and range bounds, so
                // the lookups below match.
                String date = String.format(Locale.US, "%1$tY-%1$tm-%1$td", day);
                cell.setTag(date);
                cell.setText(String.valueOf(day.get(Calendar.DATE)));
                // Days of the neighbouring months get the grey colour.
                cell.setTextColor(day.get(Calendar.MONTH) == month - 1 ? 0xFF333333 : 0xFFBBBBBB);
                if (dayBgs.containsKey(date)) {
                    cell.setBackgroundResource(dayBgs.get(date));
                } else if (rangeFrom != null && date.compareTo(rangeFrom) >= 0 && date.compareTo(rangeTo) <= 0) {
                    cell.setBackgroundColor(RANGE_COLOR);
                } else {
                    cell.setBackgroundColor(Color.TRANSPARENT);
                }
                // 42 days in all, so the last row can fall wholly in the next month.
                day.add(Calendar.DATE, 1);
            }
        }
        // Fires on every redraw, including after marking calls, not only when the month changes.
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    /** Shows the month of from (yyyy-MM-dd) with the days from…to marked. */
    public void showCalendar(String from, String to) {
        rangeFrom = from;
        rangeTo = to;
        // Characters 0–3 of from give the year and 5–6 the month, so from must be yyyy-MM-dd.
        showCalendar(Integer.parseInt(from.substring(0, 4)), Integer.parseInt(from.substring(5, 7)));
    }

    /** Gives the day (yyyy-MM-dd) the drawable as its background. */
    public void setCalendarDayBgColor(String date, int drawable) {
        dayBgs.put(date, drawable);
        // Redraws the shown month so the new background appears at once.
        showCalendar(calendarYear, calendarMonth);
    }

    public void removeAllBgColor() {
        dayBgs.clear();
        rangeFrom = null;
        rangeTo = null;
        showCalendar(calendarYear, calendarMonth);
    }

    public void lastMonth() {
        // January steps back to December of the previous year; nextMonth wraps the other way.
        if (calendarMonth == 1) {
            showCalendar(calendarYear - 1, 12);
        } else {
            showCalendar(calendarYear, calendarMonth - 1);
        }
    }

    public void nextMonth() {
        if (calendarMonth == 12) {
            showCalendar(calendarYear + 1, 1);
        } else {
            showCalendar(calendarYear, calendarMonth + 1);
        }
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        onCalendarClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        onCalendarDateChangedListener = listener;
    }
}
