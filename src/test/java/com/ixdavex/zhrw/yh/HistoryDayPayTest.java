/*
 * Tests the history, daily-heat and payment screens reached from the room data screen that company
 * 410811102 opens after login, and also the MyCalendar grid on its own. The history test steps the
 * date with the arrows and with the calendar popup, including across a year boundary. The daily
 * test compares the list with the chart's series, which it reads by reflection. The payment test
 * checks the totals and the dashes shown for a room without payments.
 */
package com.ixdavex.zhrw.yh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavex.zhrw.util.MyCalendar;
import com.ixdavex.zhrw.yh.activity.RoomDataActivity;
import com.ixdavex.zhrw.yh.activity.RoomDataHisActivity;
import com.ixdavex.zhrw.yh.activity.RoomData_DayActivity;
import com.ixdavex.zhrw.yh.activity.RoomData_PayActivity;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class HistoryDayPayTest extends AppTestBase {

    private RoomDataActivity room() throws Exception {
        // Company 410811102 makes login land on RoomDataActivity, which every test here except the
        // calendar test starts from.
        setCompany("410811102");
        return login("13800000001", "123456");
    }

    private static TextView cell(MyCalendar calendar, String date) {
        // Only children 1 to 6 of the calendar are searched, seven cells each; a cell matches when
        // its tag equals the date text, and a date outside the grid fails the test.
        for (int row = 1; row <= 6; row++) {
            ViewGroup line = (ViewGroup) calendar.getChildAt(row);
            for (int col = 0; col < 7; col++) {
                if (date.equals(line.getChildAt(col).getTag())) {
                    return (TextView) line.getChildAt(col);
                }
            }
        }
        throw new AssertionError(date + " is not shown");
    }

    private static int rows(android.app.Activity screen, int list) {
        return ((ListView) screen.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void historyOpensOnTodayAndStepsDaysAcrossMonthsAndYears() throws Exception {
        RoomDataActivity room = room();
        click(room, R.id.ll_his);
        RoomDataHisActivity history = follow();
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), text(history, R.id.tv_date));
        // The seed data gives today one history row and yesterday two.
        assertEquals(1, rows(history, R.id.lv_jssjhis));
        click(history, R.id.tv_rqxz_qian);
        assertEquals(today.minusDays(1).toString(), text(history, R.id.tv_date));
        assertEquals(2, rows(history, R.id.lv_jssjhis));
        // Two forward steps from yesterday reach tomorrow, which has no data, so the screen shows
        // a toast and an empty list.
        click(history, R.id.ll_rqxz_hou);
        click(history, R.id.tv_rqxz_hou);
        assertEquals("没有数据", toast());
        assertEquals(0, rows(history, R.id.lv_jssjhis));

        click(history, R.id.tv_date);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        MyCalendar calendar = popup.getContentView().findViewById(R.id.popupwindow_calendar);
        TextView month = popup.getContentView().findViewById(R.id.popupwindow_calendar_month);
        // The calendar opens on the month of the shown date, with that day's cell marked by the
        // focused background.
        String tomorrow = today.plusDays(1).toString();
        assertEquals(today.plusDays(1).getYear() + "年" + today.plusDays(1).getMonthValue() + "月", month.getText().toString());
        assertEquals(R.drawable.calendar_date_focused, shadowOf(cell(calendar, tomorrow).getBackground()).getCreatedFromResId());
        // Turns back to January of the shown year; if tomorrow is already in January, the loop
        // does not run.
        while (calendar.getCalendarMonth() != 1) {
            popup.getContentView().findViewById(R.id.popupwindow_calendar_last_month).performClick();
        }
        assertEquals(calendar.getCalendarYear() + "年1月", month.getText().toString());
        int year = calendar.getCalendarYear();
        // January's grid also shows the last days of the December before it; picking one of those
        // moves the calendar to December and keeps the popup open, while picking a day of the
        // shown month closes the popup and sets the date.
        cell(calendar, (year - 1) + "-12-31").performClick();
        assertEquals(12, calendar.getCalendarMonth());
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popupwindow_calendar_next_month).performClick();
        cell(calendar, year + "-01-01").performClick();
        settle();
        assertFalse(popup.isShowing());
        assertEquals(year + "-01-01", text(history, R.id.tv_date));
        // One step back from 1 January crosses into the year before.
        click(history, R.id.tv_rqxz_qian);
        assertEquals((year - 1) + "-12-31", text(history, R.id.tv_date));
    }

    @Test
    public void myCalendarGridHoldsTheNeighbouringDaysAndTurnsPagesAcrossAYear() {
        MyCalendar calendar = new MyCalendar(app, null);
        final List<String> shown = new ArrayList<String>();
        calendar.setOnCalendarDateChangedListener(new MyCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                shown.add(year + "-" + month);
            }
        });
        calendar.setOnCalendarClickListener(new MyCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String date) {
                shown.add(row + "," + col + " " + date);
            }
        });
        calendar.showCalendar(2026, 12);
        // The 42 cells of the six-by-seven grid run from 29 Nov 2026 to 9 Jan 2027: two November
        // days, thirty-one December days and nine January days, with the neighbouring days drawn
        // in the lighter colour.
        assertEquals(0xFFBBBBBB, cell(calendar, "2026-11-29").getCurrentTextColor());
        assertEquals(0xFF333333, cell(calendar, "2026-12-01").getCurrentTextColor());
        assertEquals(0xFFBBBBBB, cell(calendar, "2027-01-09").getCurrentTextColor());
        // Clicking a day from a neighbouring month reports the click but does not turn the page;
        // the listener receives month numbers without a leading zero, and row 0, column 0 for both
        // clicks.
        calendar.nextMonth();
        cell(calendar, "2026-12-27").performClick();
        calendar.lastMonth();
        calendar.lastMonth();
        assertEquals("2026-11", calendar.getCalendarYear() + "-" + calendar.getCalendarMonth());
        cell(calendar, "2026-11-01").performClick();
        assertEquals("[2026-12, 2027-1, 0,0 2026-12-27, 2026-12, 2026-11, 0,0 2026-11-01]", shown.toString());
        calendar.setCalendarDayBgColor("2026-11-05", R.drawable.calendar_date_focused);
        // After removeAllBgColor, a cell that was given a drawable has a transparent color
        // background.
        calendar.removeAllBgColor();
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) cell(calendar, "2026-11-05").getBackground()).getColor());
    }

    @Test
    public void dailyHeatListsEachDayAndChartsOnePointADay() throws Exception {
        RoomDataActivity room = room();
        RoomData_DayActivity day = follow(menu(room, R.id.tv_more_day, RoomData_DayActivity.class));
        // Five days of heat are listed, and the first row is four days ago.
        assertEquals(5, rows(day, R.id.lv_rhr_data));
        ListView list = day.findViewById(R.id.lv_rhr_data);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(LocalDate.now().minusDays(4) + " 20.0kW·h", ((TextView) first.findViewById(R.id.tv_rhr_time)).getText()
                + " " + ((TextView) first.findViewById(R.id.tv_rhr_heat)).getText());
        click(day, R.id.tv_rhr_pic);
        LinearLayout chart = day.findViewById(R.id.ll_rhr_zxt);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The chart view keeps its data in a private field named dataset, read here by reflection;
        // each point's x is the day's index and its y is that day's heat.
        Field field = chart.getChildAt(0).getClass().getDeclaredField("dataset");
        field.setAccessible(true);
        XYSeries series = ((XYMultipleSeriesDataset) field.get(chart.getChildAt(0))).getSeriesAt(0);
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < series.getItemCount(); i++) {
            points.append(series.getX(i)).append(':').append(series.getY(i)).append(' ');
        }
        assertEquals("0.0:20.0 1.0:40.0 2.0:40.0 3.0:40.0 4.0:20.0 ", points.toString());
        // Toasts are cleared so the one read next comes from the refresh.
        ShadowToast.reset();
        click(day, R.id.title_setting);
        assertEquals("数据加载完毕", toast());
        // Going back to the list and then to the chart again still leaves a single chart view.
        click(day, R.id.tv_rhr_data);
        click(day, R.id.tv_rhr_pic);
        assertEquals(1, chart.getChildCount());
    }

    @Test
    public void paymentsListWithTheirTotalsOrDashesWhenNone() throws Exception {
        RoomDataActivity room = room();
        RoomData_PayActivity pay = follow(menu(room, R.id.tv_more_pay, RoomData_PayActivity.class));
        assertEquals(2, rows(pay, R.id.lv_jfjl));
        assertEquals("400.0/1000.0", text(pay, R.id.tv_jfjl_ljgmrl) + "/" + text(pay, R.id.tv_jfjl_ljgmje));
        // Refreshing reloads the same totals rather than adding to them.
        click(pay, R.id.title_setting);
        assertEquals("400.0/1000.0", text(pay, R.id.tv_jfjl_ljgmrl) + "/" + text(pay, R.id.tv_jfjl_ljgmje));
        // The room screen is still open behind the payment screen, so the other room is picked
        // there and its payment screen is opened anew.
        pickRoom(room, 1);
        pay = follow(menu(room, R.id.tv_more_pay, RoomData_PayActivity.class));
        assertEquals("没有数据", toast());
        assertEquals("--/--", text(pay, R.id.tv_jfjl_ljgmrl) + "/" + text(pay, R.id.tv_jfjl_ljgmje));
    }
}
