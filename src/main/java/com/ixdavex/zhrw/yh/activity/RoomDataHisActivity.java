/*
 * Shows one room's history records for a single day and lets the user change that day. initView
 * starts at today's date and requests it. The previous and next controls shift dateTime by one
 * calendar day, and tapping the date opens MyDatePopupWindow, whose day click stores the day in
 * dateFormat1 and queries again through setView_Date. Every query goes through
 * ServicePost.getRoomDataHis with the shared handler, which parses the reply and replaces the
 * adapter's rows. dateTime must stay in yyyy-MM-dd form, because the arrows parse it with df and
 * the popup splits it to find the year and month to open on.
 */
package com.ixdavex.zhrw.yh.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavex.zhrw.util.MyCalendar;
import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.adapter.RoomDataHisAdapter;
import com.ixdavex.zhrw.yh.app.MainApp;
import com.ixdavex.zhrw.yh.app.ServiceJson;
import com.ixdavex.zhrw.yh.app.ServicePost;
import com.ixdavex.zhrw.yh.model.RoomDataModel;
import com.ixdavex.zhrw.yh.model.RoomDataResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RoomDataHisActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_rqxz_qian, ll_rqxz_hou;
	private TextView tv_rqxz_qian, tv_rqxz_hou, tv_date;
	/**
	 * The day currently shown, as yyyy-MM-dd text; it is both the label of tv_date and the date
	 * sent with each query.
	 */
	private String dateTime;
	/**
	 * Parent view for the popup; showAtLocation uses it to centre the popup in this window.
	 */
	private View convertView;
	private String roomID;
	/**
	 * Shared formatter that getBeforeDate and getAfterDate both parse and format with, so every
	 * date string passed to them must match its yyyy-MM-dd pattern.
	 */
	private SimpleDateFormat df;
	private RoomDataHisAdapter adapter;
	private ListView lv_jssjhis;

	private static final int MSG_RoomHis = 1;// 历史记录

	// --日历--
	private boolean isClickStartDate; // 标识是否点击开始日期
	/**
	 * Read only by the popup; at 0 it selects the single-date branches there.
	 */
	private int checkType;
	private MyCalendar calendar;
	private Date date;
	/**
	 * dateFormat1 holds the picked or start day and dateFormat2 the end day, both yyyy-MM-dd; in
	 * single-date use they hold the same day.
	 */
	private String dateFormat, dateFormat1, dateFormat2;
	MyDatePopupWindow datePopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_roomdatahis);
		super.onCreate(savedInstanceState);
		// initView runs after super.onCreate because it uses title_title, title_arrow,
		// title_setting and self, which are not declared in this class.
		initView();
	}

	private void initView() {
		tv_rqxz_qian = (TextView) findViewById(R.id.tv_rqxz_qian);
		tv_rqxz_hou = (TextView) findViewById(R.id.tv_rqxz_hou);
		lv_jssjhis = (ListView) findViewById(R.id.lv_jssjhis);
		tv_date = (TextView) findViewById(R.id.tv_date);
		ll_rqxz_qian = (LinearLayout) findViewById(R.id.ll_rqxz_qian);
		ll_rqxz_hou = (LinearLayout) findViewById(R.id.ll_rqxz_hou);
		convertView = tv_date;
		dateTime = getDate(); // 当前日期
		tv_date.setText(dateTime);
		title_title.setText("历史数据记录");
		title_title_arrow.setVisibility(View.GONE);
		title_setting.setVisibility(View.INVISIBLE);
		ll_rqxz_qian.setOnClickListener(this);
		ll_rqxz_hou.setOnClickListener(this);
		tv_rqxz_hou.setOnClickListener(this);
		tv_rqxz_qian.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		adapter = new RoomDataHisAdapter(self);
		df = new SimpleDateFormat("yyyy-MM-dd");
		// Room identifier from the starting intent; it is sent with every query on this screen.
		roomID = getIntent().getStringExtra("roomID");
		// 提交查询，显示列表
		postParams(roomID, dateTime);
		// The reply arrives later through handler, which fills this same adapter, so attaching it
		// after the request still shows the result.
		lv_jssjhis.setAdapter(adapter);
	}

	// 获取当前日期（yyyy-MM-dd）
	private String getDate() {
		// Creates df here too, because initView calls getDate before its own df assignment.
		df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return df.format(date);
	}

	/**
	 * Returns the day before dateString by parsing with df, stepping a Calendar back one DATE unit
	 * and formatting again. Calendar rolls over month and year, so the first day of a month yields
	 * the last day of the previous month.
	 */
	private String getBeforeDate(String dateString) {
		try {
			date = df.parse(dateString);
		} catch (Exception e) {
			MainApp.instance.showToast(e.toString());
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, -1);
		date = calendar.getTime();
		return df.format(date);
	}

	/**
	 * Counterpart of getBeforeDate with one day added; the last day of December rolls into January
	 * of the next year.
	 */
	private String getAfterDate(String dateString) {
		try {
			date = df.parse(dateString);
		} catch (Exception e) {
			MainApp.instance.showToast(e.toString());
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, 1);
		date = calendar.getTime();
		return df.format(date);
	}

	// 公用后台提交查询方法，用于刷新显示历史记录
	private void postParams(String roomID, String date) {
		// The request runs asynchronously and its reply comes back to handler tagged MSG_RoomHis,
		// so callers update the label first and the list changes later.
		ServicePost.getRoomDataHis(handler, MSG_RoomHis, self, roomID, date);
	}

	// --日历--
	private void showDatePOP() {
		// Both ends are set to the label's current day, so the calendar opens on that month and
		// highlights only that day. isAllDateFormat is cleared so the next day click finishes the
		// selection.
		this.isAllDateFormat = false;
		dateFormat1 = tv_date.getText().toString();
		dateFormat2 = tv_date.getText().toString();
		initPopWindow(convertView);
	}

	private void setView_Date() {
		// Called from the popup after a day click has stored that day in dateFormat1; the arrows
		// then step from this new day.
		dateTime = dateFormat1;
		tv_date.setText(dateTime);
		// 提交查询，显示列表
		postParams(roomID, dateTime);
	}

	private boolean isAllDateFormat;// 标示是否全部数据格式化

	private void initPopWindow(View v) {
		// The MyDatePopupWindow constructor already shows the popup. The lines after it replace
		// the background with a transparent ColorDrawable, and update() applies these settings to
		// the window that is showing.
		datePopupWindow = new MyDatePopupWindow(self, v);
		datePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		datePopupWindow.setOutsideTouchable(true);
		datePopupWindow.update();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each arrow's container and its text view share one case, so tapping either one steps the
		// day.
		case R.id.ll_rqxz_qian:
		case R.id.tv_rqxz_qian:
			// Step back one day, show it and query it; the rows change only when handler receives
			// the reply.
			dateTime = getBeforeDate(dateTime);
			tv_date.setText(dateTime);
			ServicePost.getRoomDataHis(handler, MSG_RoomHis, self, roomID, dateTime);
			adapter.notifyDataSetChanged();
			break;
		case R.id.ll_rqxz_hou:
		case R.id.tv_rqxz_hou:
			dateTime = getAfterDate(dateTime);
			tv_date.setText(dateTime);
			ServicePost.getRoomDataHis(handler, MSG_RoomHis, self, roomID, dateTime);
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_date:
			showDatePOP();
			break;
		}
	}

	// Handler接收消息
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// msg.arg1 carries the request's status code and msg.obj the response text; only 200
			// is parsed.
			switch (msg.what) {
			case MSG_RoomHis:
				if (msg.arg1 == 200) {
					RoomDataResult roomjssjResult = ServiceJson.toZHRW_RoomDataHisModel(msg.obj.toString());
					// errorNum 0 means success, 1 is reported as a wrong user name or password,
					// and any other value as a generic failure.
					if (roomjssjResult.getErrorNum() == 0) {
						List<RoomDataModel> list = roomjssjResult.getList();
						// The previous day's rows are cleared before filling, so an empty reply
						// leaves a blank list instead of stale data.
						adapter.clearList();
						if (list != null && list.size() > 0) {
							// 获取列表成功
							adapter.setList(list);
							MainApp.instance.showToast("数据加载完毕");
						} else {
							MainApp.instance.showToast("没有数据");
							adapter.clearList();
						}
					} else if (roomjssjResult.getErrorNum() == 1) {
						MainApp.instance.showToast("用户名或密码错误");
					} else {
						MainApp.instance.showToast("获取数据失败，请重试");
					}
				} else if (msg.arg1 == 404) {
					// 404 and 408 both show the same timeout message.
					MainApp.instance.showToast("访问超时");
				} else if (msg.arg1 == 408) {
					MainApp.instance.showToast("访问超时");
				} else {
					MainApp.instance.showToast("获取失败");
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * A calendar popup that shows itself from its constructor and passes the chosen day back
	 * through the outer class's fields and setView_Date.
	 */
	public class MyDatePopupWindow extends PopupWindow {

		public MyDatePopupWindow(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.view_calendar, null);

			// The fade-in on the whole view and the slide-up on the inner panel start before the
			// window is shown.
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));

			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));

			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setContentView(view);

			// The window becomes visible here, and the rest of the constructor configures the
			// calendar inside the window that is already showing.
			showAtLocation(parent, Gravity.CENTER, 0, 0);

			final TextView popupwindow_calendar_month = (TextView) view
					.findViewById(R.id.popupwindow_calendar_month);
			final MyCalendar calendar = (MyCalendar) view.findViewById(R.id.popupwindow_calendar);
			popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth()
					+ "月");

			String mDate;

			// checkType stays at its default 0 in this class, so mDate comes from dateFormat1.
			if (checkType == 0) { // 不做检测，单日期格式化
				mDate = dateFormat1;
			} else {
				if (isClickStartDate) {
					mDate = dateFormat1;
				} else {
					mDate = dateFormat2;
				}
			}

			if (mDate != null) {
				// The year is the text before the first dash and the month is the text between the
				// first and last dash; for example, a month part of "07" parses to 7.
				int years = Integer.parseInt(mDate.substring(0, mDate.indexOf("-")));
				int month = Integer.parseInt(mDate.substring(mDate.indexOf("-") + 1,
						mDate.lastIndexOf("-")));
				popupwindow_calendar_month.setText(years + "年" + month + "月");

				// First turn the page to that month, then mark the span from dateFormat1 to
				// dateFormat2, which is a single day when both are equal.
				calendar.showCalendar(years, month);
				calendar.showCalendar(dateFormat1, dateFormat2);
				calendar.setCalendarDayBgColor(dateFormat1, R.drawable.calendar_date_focused);
				calendar.setCalendarDayBgColor(dateFormat2, R.drawable.calendar_date_focused);
			}

			// 监听所选中的日期
			calendar.setOnCalendarClickListener(new MyCalendar.OnCalendarClickListener() {

				public void onCalendarClick(int row, int col, String dateFormat) {

					int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1,
							dateFormat.lastIndexOf("-")));

					// A tapped day from a neighbouring month only turns the page. If the shown
					// month is one past the tapped month (or January is shown and December tapped:
					// 1 - 12 = -11), the calendar goes back. In the reverse case, for example
					// December shown and January tapped, it goes forward.
					if (calendar.getCalendarMonth() - month == 1 // 跨年31--1
							|| calendar.getCalendarMonth() - month == -11) {
						calendar.lastMonth();

					} else if (month - calendar.getCalendarMonth() == 1 // 跨年1--31
							|| month - calendar.getCalendarMonth() == -11) {
						calendar.nextMonth();

					} else {
						// A click in the same month finishes at once while checkType is not 1: it
						// stores the day, queries it through setView_Date and closes the popup.
						// The other branch records a start day, highlights it and waits for a
						// second click, with isAllDateFormat set to true.
						if (isAllDateFormat || checkType != 1) {
							calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
							dateFormat1 = dateFormat;
							setView_Date();
							dismiss();
							isAllDateFormat = false;
						} else {
							calendar.removeAllBgColor();
							calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
							dateFormat1 = dateFormat;
							dateFormat2 = dateFormat;
							calendar.showCalendar(dateFormat1, dateFormat2);
							MainApp.instance.showToast("请选择结束日期");
							isAllDateFormat = true;
						}
					}
				}
			});

			// 监听当前月份
			calendar.setOnCalendarDateChangedListener(new MyCalendar.OnCalendarDateChangedListener() {

				public void onCalendarDateChanged(int year, int month) {
					// Keeps the header in step with paging done by the arrows or by taps on days
					// from a neighbouring month.
					popupwindow_calendar_month.setText(year + "年" + month + "月");
				}
			});

			// 上月监听按钮
			RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_last_month);
			popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Only turns the page; no day is selected.
					calendar.lastMonth();
				}
			});

			// 下月监听按钮
			RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_next_month);
			popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					calendar.nextMonth();
				}
			});
		}
	}

}
