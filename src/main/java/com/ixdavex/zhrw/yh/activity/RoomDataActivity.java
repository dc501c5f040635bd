/*
 * Shows heating data for one of the user's rooms and lets the user change that room's set
 * temperature. onCreate binds the views, and initData picks the first room from MainApp's user
 * model and calls postParam, which asks ServicePost for the room data. The reply comes back as a
 * Message to handler, which parses the JSON and passes the first record to setData; setData fills
 * the views and decides whether the set-temperature row can be clicked. The room list, the
 * settings menu and the temperature editor are popups built on first use and reused after that.
 * roomModel (the selected room), roomDataModel (its last loaded data) and setSWTemp (the
 * temperature being edited) are shared across these steps.
 */
package com.ixdavex.zhrw.yh.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavex.zhrw.util.MyDialogTiShi;
import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.adapter.PopupwindowAdapter;
import com.ixdavex.zhrw.yh.app.MainApp;
import com.ixdavex.zhrw.yh.app.ServiceJson;
import com.ixdavex.zhrw.yh.app.ServicePost;
import com.ixdavex.zhrw.yh.model.BaseResult;
import com.ixdavex.zhrw.yh.model.Base_UserRoomModel;
import com.ixdavex.zhrw.yh.model.Base_UserYHModel;
import com.ixdavex.zhrw.yh.model.HECM_RoomModel;
import com.ixdavex.zhrw.yh.model.HECM_RoomResult;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 房间数据
 * 
 */
public class RoomDataActivity extends BaseActivity {

	// Handler常量
	private static final int MSG_ROOMINFOR = 1;
	/**
	 * Used as msg.what values handed to ServicePost, so each reply reaches the matching case in
	 * handler.
	 */
	private static final int MSG_SetTemp = 2;

	// 字段变量
	private Base_UserRoomModel roomModel;
	/**
	 * Null until the first successful load; the temperature popup and its buttons read it, which
	 * is why ll_setSW stays unclickable until setData runs.
	 */
	private HECM_RoomModel roomDataModel;
	private Base_UserYHModel userYHModel;
	/**
	 * Temperature being edited in the popup, in 0.5 steps; it is copied into roomDataModel only
	 * after the server accepts it.
	 */
	private float setSWTemp;

	// 控件
	TextView tv_setTemp;// 设置室温
	private TextView tv_getTime, tv_gnzt, tv_ghswd, // 设备状态
			tv_jcds, tv_dqds, tv_usedHeat, tv_gfds, tv_gmrl, tv_syrl;// 累计耗热量；
	private LinearLayout ll_main, ll_his, ll_more, ll_setSW;// 主页，设置
	private TextView tv_setSW; // 设置温度
	private ImageView iv_setSW; // 设置温度颜色
	private LinearLayout ll_temp, ll_gfds, ll_gmrl, ll_syrl;// 室内温度
	private TextView tv_sw; // 室内温度
	private PopupWindow popSetting, popRoom, popTemp;
	private Dialog tishiDialog;
	private LinearLayout ll_tishi_day;
	private TextView tv_tishi_day;
	private ImageView iv_tishi_day_close;

	// 工具
	private DecimalFormat tempFormat = new DecimalFormat("00.00");

	// Handler
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed on every reply, so the loading dialog shown by the OK button closes
			// whatever the result.
			tishiDialog.dismiss();
			switch (msg.what) {
			case MSG_ROOMINFOR:
				// 房间数据
				if (msg.arg1 == 200) {
					// arg1 holds a status code; only 200 carries a JSON body in msg.obj.
					HECM_RoomResult result = ServiceJson
							.toHECM_RoomResult(msg.obj.toString());
					if (result.getErrorNum() == 0) {
						// Only the first record of the result list is displayed; error numbers
						// other than 0 and 1 produce no message.
						setData(result.getList().get(0));
						MainApp.instance.showToast("数据加载完毕");
					} else if (result.getErrorNum() == 1) {
						MainApp.instance.showToast("房间没有数据信息");
					}
				} else if (msg.arg1 == 404) {
					MainApp.instance.showToast("访问超时");
				} else if (msg.arg1 == 408) {
					MainApp.instance.showToast("访问超时");
				} else {
					MainApp.instance.showToast("获取失败");
				}
				break;

			case MSG_SetTemp:
				if (msg.arg1 == 200) {
					BaseResult baseResult = ServiceJson.toBaseResult(msg.obj
							.toString());
					if (baseResult.getErrorNum() == 0) {
						// The model and the label change only after the server confirms; error
						// numbers 1 and 2 leave the old value shown.
						roomDataModel.setSetTemp(setSWTemp);
						tv_setSW.setText(tempFormat.format(setSWTemp));
						MainApp.instance.showToast("设置室温成功");
					} else if (baseResult.getErrorNum() == 1) {
						MainApp.instance.showToast("设置室温失败");
					} else if (baseResult.getErrorNum() == 2) {
						MainApp.instance.showToast("不支持设置室温");
					}
				} else if (msg.arg1 == 404) {
					MainApp.instance.showToast("访问超时");
				} else if (msg.arg1 == 408) {
					MainApp.instance.showToast("访问超时");
				} else {
					MainApp.instance.showToast("获取失败");
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first, then super.onCreate, then initView, which uses the inherited
		// title_* fields.
		setContentView(R.layout.activity_roomdata);
		super.onCreate(savedInstanceState);
		// This dialog is shown only by the OK button of the temperature popup; room loads never
		// show it.
		tishiDialog = MyDialogTiShi.createLoadingDialog(self, "正在设置室温...");
		initView();
		initData();
	}

	public void initView() {
		// The title back control is hidden and disabled; the back key is handled in onKeyDown
		// instead.
		title_back.setVisibility(View.INVISIBLE);
		title_back_layout.setClickable(false);
		title_back.setClickable(false);
		title_setting.setVisibility(View.VISIBLE);

		ll_temp = (LinearLayout) findViewById(R.id.ll_temp);
		ll_tishi_day = (LinearLayout) findViewById(R.id.ll_tishi_day);
		tv_tishi_day = (TextView) findViewById(R.id.tv_tishi_day);
		iv_tishi_day_close = (ImageView) findViewById(R.id.iv_tishi_day_close);
		tv_sw = (TextView) findViewById(R.id.tv_sw);
		tv_getTime = (TextView) findViewById(R.id.tv_getTime);
		tv_gnzt = (TextView) findViewById(R.id.tv_gnzt);
		tv_ghswd = (TextView) findViewById(R.id.tv_ghswd);
		ll_setSW = (LinearLayout) findViewById(R.id.ll_setSW);
		tv_setSW = (TextView) findViewById(R.id.tv_setSW);
		iv_setSW = (ImageView) findViewById(R.id.iv_setSW);
		tv_jcds = (TextView) findViewById(R.id.tv_jcds);
		tv_dqds = (TextView) findViewById(R.id.tv_dqds);
		tv_usedHeat = (TextView) findViewById(R.id.tv_usedHeat);
		ll_gfds = (LinearLayout) findViewById(R.id.ll_gfds);
		tv_gfds = (TextView) findViewById(R.id.tv_gfds);
		ll_gmrl = (LinearLayout) findViewById(R.id.ll_gmrl);
		tv_gmrl = (TextView) findViewById(R.id.tv_gmrl);
		ll_syrl = (LinearLayout) findViewById(R.id.ll_syrl);
		tv_syrl = (TextView) findViewById(R.id.tv_syrl);

		iv_tishi_day_close.setOnClickListener(this);

		// Setting a click listener makes the view clickable, so the setClickable(false) below must
		// come after it.
		ll_setSW.setOnClickListener(this);
		ll_setSW.setClickable(false);// 房间数据到达后由setData决定能否设置室温

		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		ll_his = (LinearLayout) findViewById(R.id.ll_his);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		ll_main.setOnClickListener(this);
		ll_his.setOnClickListener(this);
		ll_more.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		userYHModel = MainApp.instance.getUserYHModel();
		// With no user model or no rooms, the activity finishes and returns before postParam, so
		// no request is sent without a roomModel.
		if (userYHModel == null || userYHModel.getList().size() == 0) {
			MainApp.instance.showToast("没有数据");
			finish();
			return;
		}
		// The arrow shows only when there is more than one room; with a single room the title
		// stops responding to clicks and the room popup cannot open.
		if (userYHModel.getList().size() > 1) {
			title_title_arrow.setVisibility(View.VISIBLE);
		} else {
			title_title.setClickable(false);
			title_title_arrow.setVisibility(View.GONE);
		}
		// The first room is loaded by default.
		roomModel = userYHModel.getList().get(0);
		// The parts are joined with no separator to form the title text.
		String roomName = roomModel.getCommunityName() + roomModel.getBuildName() + roomModel.getUnitName()
				+ roomModel.getRoomNum();
		title_title.setText(roomName);
		postParam();
	}

	/**
	 * 设置设置弹层
	 */
	private void initPopSetting() {
		// Built once and reused; later calls only show it again, 20 px left of the settings icon.
		if (popSetting == null) {
			View view = View.inflate(self, R.layout.layout_setting, null);
			TextView tv_more_his = (TextView) view.findViewById(R.id.tv_more_his);
			TextView tv_more_day = (TextView) view.findViewById(R.id.tv_more_day);
			TextView tv_more_pay = (TextView) view.findViewById(R.id.tv_more_pay);
			TextView tv_more_refresh = (TextView) view.findViewById(R.id.tv_more_refresh);
			TextView tv_more_set = (TextView) view.findViewById(R.id.tv_more_set);

			tv_more_his.setOnClickListener(this);
			tv_more_day.setOnClickListener(this);
			tv_more_pay.setOnClickListener(this);
			tv_more_refresh.setOnClickListener(this);
			tv_more_set.setOnClickListener(this);

			// When the company number from the app metadata matches this value, the history and
			// payment entries are greyed out; setClickable(false) comes after their listeners so
			// it is not undone.
			if (MainApp.instance.getCompanyNumFromMetaData().equals("410811101")) {
				tv_more_his.setClickable(false);
				tv_more_his.setTextColor(0xff999999);
				tv_more_pay.setClickable(false);
				tv_more_pay.setTextColor(0xff999999);
			}
			popSetting = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
			// A background drawable is set so that touching outside the popup dismisses it.
			popSetting.setBackgroundDrawable(new BitmapDrawable());
			popSetting.setOutsideTouchable(true);
			popSetting.setFocusable(true);
		}
		popSetting.showAsDropDown(title_setting, -20, 0);
	}

	/**
	 * 设置房间列表的弹层
	 */
	private void initPopRoom() {
		if (popRoom == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.item_roomdata_room, null);
			ListView roomList = (ListView) view.findViewById(R.id.lv_popupwindow);

			// The adapter gets the room list once, when the popup is first built.
			PopupwindowAdapter groupAdapter = new PopupwindowAdapter(this);
			groupAdapter.setList(userYHModel.getList());
			roomList.setAdapter(groupAdapter);
			roomList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Switching rooms requests new data. Until it arrives the previous room's values
					// are cleared and the set-temperature row is locked.
					for (TextView tv : new TextView[]{tv_sw, tv_setSW, tv_getTime, tv_gnzt, tv_ghswd, tv_jcds,
							tv_dqds, tv_usedHeat, tv_gfds, tv_gmrl, tv_syrl}) {
						// Each detail field is reset to "--".
						tv.setText("--");
					}
					iv_setSW.setVisibility(View.GONE);
					ll_setSW.setClickable(false);
					ll_tishi_day.setVisibility(View.INVISIBLE);
					// position indexes the same list the adapter displays.
					roomModel = userYHModel.getList().get(position);
					String roomName = roomModel.getCommunityName() + roomModel.getBuildName()
							+ roomModel.getUnitName() + roomModel.getRoomNum();
					title_title.setText(roomName);
					// roomDataModel still holds the previous room's data until the reply arrives,
					// which is why the set-temperature row was locked above.
					postParam();
					popRoom.dismiss();
				}
			});
			popRoom = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			popRoom.setFocusable(true);
			popRoom.setOutsideTouchable(true);
			popRoom.setBackgroundDrawable(new BitmapDrawable());
		}
		popRoom.showAsDropDown(title_layout);
	}

	/**
	 * 设置室温弹层
	 */
	private void initPopTemp() {
		if (popTemp == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.item_roomdata_temp, null);

			TextView tv_setTemp_plus = (TextView) view.findViewById(R.id.tv_setTemp_plus); // 增加温度
			tv_setTemp = (TextView) view.findViewById(R.id.tv_setTemp); // 温度文字
			TextView tv_setTemp_minus = (TextView) view.findViewById(R.id.tv_setTemp_minus); // 减小温度

			TextView tv_setTemp_ok = (TextView) view.findViewById(R.id.tv_setTemp_ok); // 确认设置温度
			TextView tv_setTemp_no = (TextView) view.findViewById(R.id.tv_setTemp_no); // 取消设置温度

			tv_setTemp_plus.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Raises the value only while it is more than 0.01 below the top limit; the
					// margin absorbs float rounding. With a top of 25 and a value of 24.5, the
					// difference is 0.5, so the value becomes 25.0; after that the difference is 0
					// and further presses do nothing.
					if (roomDataModel.getSetTempTop() - setSWTemp > 0.01) {
						setSWTemp += 0.5;
						tv_setTemp.setText(tempFormat.format(setSWTemp));
					}
				}
			});

			tv_setTemp_minus.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Mirror of the plus button against the bottom limit: with a bottom of 16 and
					// a value of 16.5, one press gives 16.0 and the next is ignored.
					if (setSWTemp - roomDataModel.getSetTempBottom() > 0.01) {
						setSWTemp -= 0.5;
						tv_setTemp.setText(tempFormat.format(setSWTemp));
					}
				}
			});

			tv_setTemp_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the loaded room's ID with the edited value; the reply is handled under
					// MSG_SetTemp, and that handler dismisses the dialog shown below.
					ServicePost.setRoomTemp(handler, MSG_SetTemp, self,
							roomDataModel.getRoomID(), setSWTemp);
					popTemp.dismiss();
					tishiDialog.show();
				}
			});

			tv_setTemp_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popTemp.dismiss();
				}
			});

			popTemp = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			popTemp.setFocusable(true);
			popTemp.setOutsideTouchable(true);
			popTemp.setBackgroundDrawable(new BitmapDrawable());
		}
		// On every show the edited value is reset from the model, so an earlier cancelled edit is
		// discarded.
		setSWTemp = roomDataModel.getSetTemp();
		tv_setTemp.setText(tempFormat.format(setSWTemp));
		popTemp.showAtLocation(title_layout, Gravity.CENTER, 0, 0);
	}

	/**
	 * 请求房间数据
	 */
	private void postParam() {
		// The reply arrives in handler as MSG_ROOMINFOR, which dismisses tishiDialog and passes
		// the data to setData.
		ServicePost.YH_GetRoomData(handler, MSG_ROOMINFOR, self, roomModel.getRoomID());
	}

	/**
	 * 设置房间数据
	 */
	private void setData(HECM_RoomModel roomData) {
		roomDataModel = roomData;

		// 是否有传感器
		if (roomDataModel.getHasTempDev() != 0) {
			tv_setSW.setText("--");
			tv_sw.setText("--");
			iv_setSW.setVisibility(View.GONE);
			ll_setSW.setClickable(false);
		} else {
			// When the room temperature is 10 and the set temperature is 30 (each within 0.001),
			// the result is the same as the branch above: both show "--" and setting is locked.
			if (Math.abs(roomDataModel.getRoomTemp() - 10) < 0.001F && Math.abs(roomDataModel.getSetTemp() - 30) < 0.001F) {
				tv_setSW.setText("--");
				tv_sw.setText("--");
				iv_setSW.setVisibility(View.GONE);
				ll_setSW.setClickable(false);
			} else {
				// 设置温度-显示
				tv_sw.setText(tempFormat.format(roomDataModel.getRoomTemp()));
				// When isMSetTemp is 0, setTemp is shown, and setting is allowed only if isSetTemp
				// is also 0; otherwise mSetTemp is shown and setting stays locked.
				if (roomDataModel.getIsMSetTemp() == 0) {
					tv_setSW.setText(tempFormat.format(roomDataModel.getSetTemp()));
					// 控制温度设置
					if (roomDataModel.getIsSetTemp() == 0) {
						iv_setSW.setVisibility(View.VISIBLE);
						ll_setSW.setClickable(true);
					} else {
						iv_setSW.setVisibility(View.GONE);
						ll_setSW.setClickable(false);
					}
				} else {
					tv_setSW.setText(tempFormat.format(roomDataModel.getmSetTemp()));
					iv_setSW.setVisibility(View.GONE);
					ll_setSW.setClickable(false);
				}
			}
		}

		// 刷新时间
		tv_getTime.setText(roomDataModel.getGetTime());
		// 系统工作状态
		if (roomDataModel.getSysSetState() == 0) {
			tv_gnzt.setText("开启");
		} else {
			tv_gnzt.setText("锁闭");
		}
		// Supply and return temperatures joined with "/"; with the "00.00" pattern, 45.5 and 8
		// become "45.50/08.00".
		tv_ghswd
				.setText(tempFormat.format(roomDataModel.getSupTemp()) + "/" + tempFormat.format(roomDataModel.getRetuTemp()));
		tv_jcds.setText(roomDataModel.getStartHeat() + "");
		tv_dqds.setText(roomDataModel.getAccHeat() + "");

		// 收费模式控制
		tv_gfds.setText((roomDataModel.getAccHeat() + roomDataModel.getYearEaminHeat()) + "");
		tv_gmrl.setText(roomDataModel.getYearBuyHeat() + "");
		tv_usedHeat.setText(roomDataModel.getYearUsedHeat() + "");
		tv_syrl.setText(roomDataModel.getYearEaminHeat() + "");

		// Billing type 0 hides the three prepaid rows and the tip text, and type 2 shows them; any
		// other type leaves their visibility as it was.
		if (roomDataModel.getBillingType() == 0) {
			ll_gfds.setVisibility(View.GONE);
			ll_gmrl.setVisibility(View.GONE);
			ll_syrl.setVisibility(View.GONE);
			tv_tishi_day.setVisibility(View.INVISIBLE);
		} else if (roomDataModel.getBillingType() == 2) {
			ll_gfds.setVisibility(View.VISIBLE);
			ll_gmrl.setVisibility(View.VISIBLE);
			ll_syrl.setVisibility(View.VISIBLE);
			tv_tishi_day.setVisibility(View.VISIBLE);
			tv_tishi_day.setText("温馨提示:房间供热余额,预计还剩" + roomDataModel.getYearEaminDay() + "天，请及时缴费！");
			// The reminder banner shows only for 0 to 15 remaining days: 10 shows it, while 20 or
			// -1 hide it.
			if (roomDataModel.getYearEaminDay() >= 0 && roomDataModel.getYearEaminDay() <= 15) {
				ll_tishi_day.setVisibility(View.VISIBLE);
			} else {
				ll_tishi_day.setVisibility(View.INVISIBLE);
			}
		}

		// 该公司编号下显示每日8点的数据说明
		if (MainApp.instance.getCompanyNumFromMetaData().equals("410811101")) {
			ll_tishi_day.setVisibility(View.INVISIBLE);
			// Both formats use the device's default time zone.
			SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat dfDay = new SimpleDateFormat("yyyy-MM-dd");
			String getTime = roomDataModel.getGetTime();

			try {
				Date getDate = dfDate.parse(getTime);
				Date nowDate = new Date();
				// If the reading is dated today and the current hour is before 8, yesterday's date
				// is used: a reading from today viewed at 07:45 is labelled with yesterday at
				// 08:00, while at 09:00 it is labelled today at 08:00.
				if (dfDay.format(nowDate).equals(dfDay.format(getDate))) {
					Calendar nowCal = Calendar.getInstance();
					nowCal.setTime(nowDate);
					if (nowCal.get(Calendar.HOUR_OF_DAY) < 8) {
						nowCal.add(Calendar.DATE, -1);
						getDate = nowCal.getTime();
					}
				}
				getTime = dfDay.format(getDate) + " 08:00";
			} catch (Exception e) {
				// If getTime cannot be parsed, the note shows only the time, without a date.
				getTime = "08:00";
			}
			tv_getTime
					.setText("说明：显示数据为" + getTime + "时数据，实时数据请查阅热量表上数据");
		}
	}

	@Override
	public void onClick(View v) {
		// Handles both the activity's views and the settings popup entries; ids not listed here go
		// to BaseActivity.
		switch (v.getId()) {
		case R.id.title_title:
		case R.id.title_title_arrow:
		case R.id.title_changeRoom:
			initPopRoom();
			break;

		case R.id.title_setting:
		case R.id.title_setting_layout:
			initPopSetting();
			break;

		// The more tab has no action here.
		case R.id.ll_more:// 更多
			break;

		case R.id.ll_his:// 历史数据
			Intent i = new Intent(self, RoomDataHisActivity.class);
			// Each detail screen gets the selected room's ID under the "roomID" extra.
			i.putExtra("roomID", roomModel.getRoomID());
			startActivity(i);
			break;

		case R.id.ll_setSW: // 设置室温
			initPopTemp();
			break;
		case R.id.iv_tishi_day_close:
			ll_tishi_day.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_more_his:// 历史数据
			Intent i1 = new Intent(self, RoomDataHisActivity.class);
			i1.putExtra("roomID", roomModel.getRoomID());
			startActivity(i1);
			// The settings popup is dismissed after each of its entries starts its screen.
			popSetting.dismiss();
			break;
		case R.id.tv_more_day:// 每日数据
			Intent i2 = new Intent(self, RoomData_DayActivity.class);
			i2.putExtra("roomID", roomModel.getRoomID());
			startActivity(i2);
			popSetting.dismiss();
			break;
		case R.id.tv_more_pay:// 查看缴费记录
			Intent i3 = new Intent(self, RoomData_PayActivity.class);
			i3.putExtra("roomID", roomModel.getRoomID());
			startActivity(i3);
			popSetting.dismiss();
			break;
		case R.id.tv_more_refresh: // 刷新
			// Refresh sends the request for the current room again; the reply goes through handler
			// to setData.
			postParam();
			popSetting.dismiss();
			break;

		case R.id.tv_more_set: // 设置
			Intent i4 = new Intent(self, SettingActivity.class);
			startActivity(i4);
			popSetting.dismiss();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the home screen through MainApp rather than closing just this activity, and
		// returns true to consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainApp.instance.goHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
