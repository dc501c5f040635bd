/*
 * Shows live monitoring data for one of the signed-in user's rooms, and lets the user switch
 * rooms, change the room's setpoint temperature and open the history screens. On creation it takes
 * the first room from the app's user model and requests that room's data through ServicePost. The
 * shared handler parses the reply with ServiceJson and passes the first record to initData, which
 * fills the labels and decides whether the setpoint control is usable. Picking another room in the
 * title popup updates roomModel, roomID and roomTitle together, blanks the labels and requests
 * again. The setpoint dialog posts to the same handler under a second message code, and the
 * handler closes the loading dialog on every reply.
 */
package com.ixdavex.zhrw.yh.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavex.zhrw.util.MyDialogTiShi;
import com.ixdavex.zhrw.util.MyDialog_setSW;
import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.adapter.PopupwindowAdapter;
import com.ixdavex.zhrw.yh.app.MainApp;
import com.ixdavex.zhrw.yh.app.ServiceJson;
import com.ixdavex.zhrw.yh.app.ServicePost;
import com.ixdavex.zhrw.yh.model.BaseResult;
import com.ixdavex.zhrw.yh.model.Base_UserRoomModel;
import com.ixdavex.zhrw.yh.model.Base_UserYHModel;
import com.ixdavex.zhrw.yh.model.RoomDataModel;
import com.ixdavex.zhrw.yh.model.RoomDataResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 房间监控
 */
public class RoomActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Root of the inflated room-list layout; it is kept once popRoom has been built.
	 */
	private View view;
	/**
	 * Reused for every screen launch in onClick; each case replaces it with a new Intent.
	 */
	private Intent intent;
	private Dialog tishiDialog;
	/**
	 * Passed as the message's what field so the handler can tell a room-data reply from a
	 * set-temperature reply.
	 */
	private static final int MSG_RoomData = 1;
	private static final int MSG_SetTemp = 2;
	private ListView lv_popupwindow;
	/**
	 * popRoom is built lazily on the first title tap; popSetting is built once in initViews.
	 */
	private PopupWindow popRoom, popSetting;

	/** 房间监控信息 */
	private String companyNum, roomID, roomTitle;
	/**
	 * Scratch value written only by getBeforeDate.
	 */
	private Date date;
	private TextView tv_getTime, tv_accheat, tv_syheat, tv_stopheat, tv_sygrts,
			tv_gswd, tv_hswd, tv_snwd, tv_fmzt, tv_swjzt, tv_tssyts,
			tv_arrow_down, tv_arrow_up, tv_more_set, tv_more_refresh, tv_setSW,
			tv_his_rhr, tv_his_his, tv_his_jf;
	private LinearLayout ll_his, ll_jssjhis, ll_mrhrhis, ll_jfhis, ll_jfts,
			ll_setSW, ll_delete, ll_room_his,ll_user;
	private ImageView tv_set_icon, tv_delete;

	/**
	 * Its list is the room list: index 0 is shown first, and positions in the room popup index
	 * this same list.
	 */
	private Base_UserYHModel userYHModel;
	private List<Base_UserRoomModel> roomList = new ArrayList<Base_UserRoomModel>();
	/**
	 * Currently selected room; roomID and roomTitle are derived from it and are always reassigned
	 * together with it.
	 */
	private Base_UserRoomModel roomModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_room);
		super.onCreate(savedInstanceState);

		initViews();
	}

	private void initViews() {

		// Created once; postParams shows it before each request and the handler dismisses it when
		// any reply arrives.
		tishiDialog = MyDialogTiShi.createLoadingDialog(self, "正在获取数据...");

		// Only a default; the block after the room check sets the arrow's final visibility from
		// the room count.
		title_title_arrow.setVisibility(View.VISIBLE);

		// The back button is hidden because onKeyDown handles Back by going home instead.
		title_back_layout.setVisibility(View.INVISIBLE);
		title_setting.setVisibility(View.VISIBLE);
		
		tv_getTime = (TextView) findViewById(R.id.tv_getTime);
		ll_user = (LinearLayout) findViewById(R.id.ll_user);
		tv_accheat = (TextView) findViewById(R.id.tv_accheat);
		tv_syheat = (TextView) findViewById(R.id.tv_syheat);
		tv_stopheat = (TextView) findViewById(R.id.tv_stopheat);
		tv_sygrts = (TextView) findViewById(R.id.tv_sygrts);
		tv_gswd = (TextView) findViewById(R.id.tv_gswd);
		tv_hswd = (TextView) findViewById(R.id.tv_hswd);
		tv_setSW = (TextView) findViewById(R.id.tv_sdwd);
		tv_snwd = (TextView) findViewById(R.id.tv_snwd);
		tv_fmzt = (TextView) findViewById(R.id.tv_fmzt);
		tv_swjzt = (TextView) findViewById(R.id.tv_swjzt);
		tv_tssyts = (TextView) findViewById(R.id.tv_tssyts);
		tv_delete = (ImageView) findViewById(R.id.tv_delete);
		ll_jfts = (LinearLayout) findViewById(R.id.ll_jfts);
		ll_his = (LinearLayout) findViewById(R.id.ll_his);
		tv_arrow_down = (TextView) findViewById(R.id.tv_arrow_down);
		tv_arrow_up = (TextView) findViewById(R.id.tv_arrow_up);
		ll_jssjhis = (LinearLayout) findViewById(R.id.ll_jssjhis);
		ll_mrhrhis = (LinearLayout) findViewById(R.id.ll_mrhrhis);
		ll_jfhis = (LinearLayout) findViewById(R.id.ll_jfhis);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		ll_setSW = (LinearLayout) findViewById(R.id.ll_setSW);
		tv_set_icon = (ImageView) findViewById(R.id.tv_set_icon);
		ll_room_his = (LinearLayout) findViewById(R.id.ll_room_his);
		tv_his_his = (TextView) findViewById(R.id.tv_his_his);
		tv_his_rhr = (TextView) findViewById(R.id.tv_his_rhr);
		tv_his_jf = (TextView) findViewById(R.id.tv_his_jf);

		ll_setSW.setOnClickListener(this);
		ll_delete.setOnClickListener(this);
		title_setting.setOnClickListener(this);
		ll_user.setOnClickListener(this);
		tv_delete.setOnClickListener(this);

		tv_arrow_down.setOnClickListener(this);
		tv_arrow_up.setOnClickListener(this);
		ll_jssjhis.setOnClickListener(this);
		ll_mrhrhis.setOnClickListener(this);
		ll_jfhis.setOnClickListener(this);

		userYHModel = MainApp.instance.getUserYHModel();

		// With no user or no rooms, the screen closes. The return matters because the code after
		// it dereferences roomModel.
		if (userYHModel == null || userYHModel.getList().size() == 0) {
			MainApp.instance.showToast("没有数据");
			// 没有用户或房间：本界面无可显示的内容
			finish();
			return;
		} else {
			// The title joins community, building, unit, the literal "单元" and room number, e.g.
			// "A小区" + "3号楼" + "2" + "单元" + "501" gives "A小区3号楼2单元501".
			roomModel = userYHModel.getList().get(0);

			roomID = roomModel.getRoomID();
			roomTitle = roomModel.getCommunityName() + roomModel.getBuildName()
					+ roomModel.getUnitName() + "单元" + roomModel.getRoomNum();
			title_title.setText(roomTitle);

		}

		// The arrow appears only when there is more than one room, which matches onClick ignoring
		// title taps otherwise.
		if (userYHModel.getList() != null && userYHModel.getList().size() > 1) {
			title_title_arrow.setVisibility(View.VISIBLE);
		} else {
			title_title_arrow.setVisibility(View.INVISIBLE);
		}
		
		// Must run after roomModel is assigned, because it reads the owner flag.
		setUserManage();

		// Starts the first data request; the labels are filled later, when the handler receives
		// the reply.
		postParams(roomID);

		// The history panel starts collapsed, and both toggle arrows start hidden.
		ll_his.setVisibility(View.GONE);
		tv_arrow_down.setVisibility(View.GONE);
		tv_arrow_up.setVisibility(View.GONE);

		// title的更多显示界面
		View view = View.inflate(self, R.layout.layout_setting, null);

		tv_more_set = (TextView) view.findViewById(R.id.tv_more_set);
		tv_more_refresh = (TextView) view.findViewById(R.id.tv_more_refresh);

		tv_more_set.setOnClickListener(this);
		tv_more_refresh.setOnClickListener(this);

		TextView tv_more_his = (TextView) view.findViewById(R.id.tv_more_his);
		TextView tv_more_day = (TextView) view.findViewById(R.id.tv_more_day);
		TextView tv_more_pay = (TextView) view.findViewById(R.id.tv_more_pay);

		tv_more_his.setOnClickListener(this);
		tv_more_day.setOnClickListener(this);
		tv_more_pay.setOnClickListener(this);

		// For this company number, the history and payment entries are greyed out and made
		// unclickable; initData applies further changes for the same number.
		if (MainApp.instance.getCompanyNumFromMetaData()
				.equals("410811101")) {
			tv_more_his.setClickable(false);
			tv_more_his.setTextColor(0xff999999);
			tv_more_pay.setClickable(false);
			tv_more_pay.setTextColor(0xff999999);

		}
		// A background drawable plus outside-touchable and focusable lets a tap outside or the
		// Back key dismiss the dropdown.
		popSetting = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,false);
		popSetting.setBackgroundDrawable(new BitmapDrawable());
		popSetting.setOutsideTouchable(true);
		popSetting.setFocusable(true);
	}
	
	/**
	 * Shows the user-management entry only when the owner flag is 1 and hides it (keeping its
	 * space) when it is 0; any other value leaves the previous visibility. It is called again
	 * whenever roomModel changes.
	 */
	private void setUserManage(){
		if (roomModel.getIsOwner() == 1) {
			ll_user.setVisibility(View.VISIBLE);
		}else if(roomModel.getIsOwner() == 0){
			ll_user.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Dispatches by view ID after passing the click to the base class.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_title:
		case R.id.title_title_arrow:
			// With one room or none, a title tap does nothing.
			if (userYHModel.getList() == null || userYHModel.getList().size() <= 1) {
				break;
			}
			showPopupwindow(v);
			break;
		case R.id.title_setting:
			// Toggles the settings dropdown, anchored under the settings icon and shifted 20 px
			// left.
			if (popSetting.isShowing()) {
				popSetting.dismiss();
			} else {
				popSetting.showAsDropDown(title_setting, -20, 0);
			}
			break;
		// The user-room screen receives both the ID and the display title of the current room.
		case R.id.ll_user:
			intent = new Intent();
			intent.putExtra("roomID", roomID);
			intent.putExtra("roomTitle", roomTitle);
			intent.setClass(self, YH_UserRoomActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_setSW:
			setSW();
			break;
		case R.id.ll_delete:
		case R.id.tv_delete:
			// Hides the payment reminder for the rest of this screen's data, until initData sets
			// it again.
			ll_jfts.setVisibility(View.INVISIBLE);
			break;
		// While the history panel is expanded, the user entry is unclickable; the up arrow
		// restores it.
		case R.id.tv_arrow_down:
			ll_his.setVisibility(View.VISIBLE);
			tv_arrow_up.setVisibility(View.VISIBLE);
			tv_arrow_down.setVisibility(View.GONE);
			ll_user.setClickable(false);
			break;
		// Each history entry opens its screen for the currently selected roomID.
		case R.id.ll_jssjhis:
			intent = new Intent();
			intent.putExtra("roomID", roomID);
			intent.setClass(self, RoomDataHisActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_mrhrhis:
			intent = new Intent();
			intent.putExtra("roomID", roomID);
			intent.setClass(self, RoomData_DayActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_jfhis:
			intent = new Intent();
			intent.putExtra("roomID", roomID);
			intent.setClass(self, RoomData_PayActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_arrow_up:
			ll_his.setVisibility(View.GONE);
			tv_arrow_up.setVisibility(View.GONE);
			tv_arrow_down.setVisibility(View.VISIBLE);
			ll_user.setClickable(true);
			break;
		// The dropdown entries read the ID from roomModel, which holds the same value as roomID
		// because the two are always set together; each closes the dropdown after launching.
		case R.id.tv_more_his:
			intent = new Intent(self, RoomDataHisActivity.class);
			intent.putExtra("roomID", roomModel.getRoomID());
			startActivity(intent);
			popSetting.dismiss();
			break;
		case R.id.tv_more_day:
			intent = new Intent(self, RoomData_DayActivity.class);
			intent.putExtra("roomID", roomModel.getRoomID());
			startActivity(intent);
			popSetting.dismiss();
			break;
		case R.id.tv_more_pay:
			intent = new Intent(self, RoomData_PayActivity.class);
			intent.putExtra("roomID", roomModel.getRoomID());
			startActivity(intent);
			popSetting.dismiss();
			break;
		// Re-requests data for the current room, showing the loading dialog again.
		case R.id.tv_more_refresh:
			postParams(roomID);
			popSetting.dismiss();
			break;
		case R.id.tv_more_set:
			intent = new Intent(self, SettingActivity.class);
			startActivity(intent);
			popSetting.dismiss();
			break;


		default:
			break;
		}
	}

	/**
	 * Holds the setpoint being edited. The handler writes it to the label on a successful reply,
	 * so it must still hold the sent value when that reply arrives.
	 */
	private float setSW;
	
	/**
	 * Seeds the dialog from the setpoint label, which initData fills with a number such as "22.0"
	 * when the room allows setting.
	 */
	private void setSW() {
		String setSWstr = tv_setSW.getText().toString();
		if (setSWstr.equals("-")) {
			MainApp.instance.showToast("设置室温无效");
		} else {
			setSW = Float.parseFloat(setSWstr);
			final MyDialog_setSW.Builder builder = new MyDialog_setSW.Builder(RoomActivity.this);
			builder.setMessage("设置室温");
			builder.setSW(setSW);
			builder.setOKButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					setSW = builder.getSetSW();

					// Only values strictly between 12 and 30 are sent: 12 and 30 are rejected,
					// 12.5 is accepted. On rejection the dialog stays open, because dismiss is
					// called only in the sending branch.
					if (setSW <= 12) {
						MainApp.instance.showToast("设置室温不能低于12℃");
					} else if (setSW >= 30) {
						MainApp.instance.showToast("设置室温不能高于30℃");
					} else {
						// The label is not changed here; it changes only when the handler receives
						// a success reply for MSG_SetTemp.
						ServicePost.setRoomTemp(handler, MSG_SetTemp, self,
								roomID,setSW);						
						dialog.dismiss();
					}
				}
			});
			builder.setNOButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

	}

	/**
	 * 捆绑设备和房间数据的集合接口
	 */
	private void postParams(String roomID) {
		// Shown before the request so the user sees progress until the handler dismisses it.
		tishiDialog.show();
		ServicePost.getRoomData(handler, MSG_RoomData, self, roomID);
	}

	/**
	 * Created during activity construction without a Looper, so it runs on the main thread and can
	 * touch views. arg1 carries the response status and obj the response body.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			RoomDataResult roomjssjResult;

			// Dismissing first closes the loading dialog for every outcome and for both message
			// codes.
			tishiDialog.dismiss();
			switch (msg.what) {
			case MSG_RoomData:
				// Status 200 is parsed. errorNum 0 shows the first record, 1 means no room data,
				// and any other value is a failure. 404 and 408 get their own messages.
				if (msg.arg1 == 200) {
					roomjssjResult = ServiceJson.toZHRW_RoomDataHisModel(msg.obj
							.toString());
					if (roomjssjResult.getErrorNum() == 0) {
						List<RoomDataModel> list = roomjssjResult.getList();
						if (list == null || list.size() <= 0) {
							MainApp.instance.showToast("没有数据");
						} else {
							// Only the first record of the list is displayed.
							RoomDataModel roomjssjModel = list.get(0);
							initData(roomjssjModel);
							MainApp.instance.showToast("数据加载完毕");
						}
					} else if (roomjssjResult.getErrorNum() == 1) {
						MainApp.instance.showToast("没有房间数据");
					} else {
						MainApp.instance.showToast("获取数据失败，请重试");
					}
				} else if (msg.arg1 == 404) {
					MainApp.instance.showToast("无效的访问");
				} else if (msg.arg1 == 408) {
					MainApp.instance.showToast("访问超时");
				} else {
					MainApp.instance.showToast("获取失败");
				}
				break;
			case MSG_SetTemp:
				// errorNum 0 commits the sent setpoint to the label, while 1 and 2 show distinct
				// messages; any other errorNum shows nothing.
				if (msg.arg1 == 200) {
					BaseResult baseResult = ServiceJson.toBaseResult(msg.obj.toString());
					if (baseResult.getErrorNum() == 0) {
						// Prints the float as sent, e.g. 21.5 becomes "21.5".
						tv_setSW.setText("" + setSW);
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
			}
			return false;
		}
	});

	/**
	 * Fills every label from one record and sets whether the setpoint control is clickable and
	 * carries its icon and selector background.
	 */
	private void initData(RoomDataModel roomjssjModel) {

		// A null record resets the fields to placeholders, and the setpoint can't be set.
		if (roomjssjModel == null) {
			tv_getTime.setText("--:--:--");
			tv_accheat.setText("--"); // 累计热量
			tv_syheat.setText("--"); // 移用热量
			tv_stopheat.setText("--");
			tv_sygrts.setText("--"); // 使用天数
			tv_gswd.setText("--"); // 供水温度
			tv_hswd.setText("--"); // 回水温度
			tv_snwd.setText("--");
			tv_setSW.setText("--");
			tv_fmzt.setText("-");
			tv_swjzt.setText("-");
			ll_setSW.setClickable(false);
			tv_set_icon.setVisibility(View.GONE);
			tv_tssyts.setText("温馨提示：房间供热余额还剩--天，请即时缴费！");
		} else {
			// 设置室温设置,实时室温
			if (roomjssjModel.getSetTemp() == 30
					&& roomjssjModel.getRoomTemp() == 10) {
				ll_setSW.setClickable(false);
				ll_setSW.setBackgroundColor(Color.TRANSPARENT);
				tv_set_icon.setVisibility(View.GONE);
				tv_setSW.setText("--");
			} else {
				// isMsetTemp 0 shows setTemp, editable only when isCollector is 1. A value of 1
				// shows MsetTemp, locked, with a notice. Any other value locks it and shows "--".
				if (roomjssjModel.getIsMsetTemp() == 0) {
					if (roomjssjModel.getIsCollector() == 1) {
						ll_setSW.setClickable(true);
						ll_setSW.setBackgroundResource(R.drawable.btn_userselector);
						tv_set_icon.setVisibility(View.VISIBLE);
					} else {
						ll_setSW.setClickable(false);
						ll_setSW.setBackgroundColor(Color.TRANSPARENT);
						tv_set_icon.setVisibility(View.GONE);
					}
					tv_setSW.setText("" + roomjssjModel.getSetTemp());
				} else if (roomjssjModel.getIsMsetTemp() == 1) {
					ll_setSW.setClickable(false);
					ll_setSW.setBackgroundColor(Color.TRANSPARENT);
					tv_set_icon.setVisibility(View.GONE);
					MainApp.instance.showToast("设置室温无效");
					tv_setSW.setText("" + roomjssjModel.getMsetTemp());
				} else {
					ll_setSW.setClickable(false);
					ll_setSW.setBackgroundColor(Color.TRANSPARENT);
					tv_set_icon.setVisibility(View.GONE);
					tv_setSW.setText("--");
				}
			}

			if (roomjssjModel.getSetTemp() == 30
					&& roomjssjModel.getRoomTemp() == 10) {
				tv_snwd.setText("--");
			} else {
				tv_snwd.setText("" + roomjssjModel.getRoomTemp());// 实际室内温度
			}

			// Valve state 1 shows closed and 0 shows open; other values show "-". System state
			// below follows the same pattern with 1 as heating stopped.
			if (roomjssjModel.getValueState() == 1) { // 阀门状态
				tv_fmzt.setText("关闭");
			} else if (roomjssjModel.getValueState() == 0) {
				tv_fmzt.setText("开通");
			} else {
				tv_fmzt.setText("-");
			}

			if (roomjssjModel.getSysSetState() == 1) { // 设置系统状态,停暖
				tv_swjzt.setText("停暖");
			} else if (roomjssjModel.getSysSetState() == 0) {
				tv_swjzt.setText("正常");
			} else {
				tv_swjzt.setText("-");
			}
			tv_getTime.setText(roomjssjModel.getGetTime());
			tv_accheat.setText("" + roomjssjModel.getAccHeat());
			tv_syheat.setText("" + roomjssjModel.getYearEaminHeat());
			// The parentheses make the addition happen before joining with the empty string, so
			// numeric values 120 and 30 show as 150, not 12030.
			tv_stopheat.setText(""
					+ (roomjssjModel.getAccHeat() + roomjssjModel
							.getYearEaminHeat()));
			tv_gswd.setText("" + roomjssjModel.getSupTemp());
			tv_hswd.setText("" + roomjssjModel.getRetuTemp());

			// Both branches hide the payment reminder; INVISIBLE keeps its space when there is no
			// day count, while GONE removes it.
			if (roomjssjModel.getYearUsedDays().equals("--")) {
				tv_sygrts.setText("--");
				ll_jfts.setVisibility(View.INVISIBLE);
			} else {
				tv_sygrts.setText(roomjssjModel.getYearUsedDays());
				ll_jfts.setVisibility(View.GONE);
			}

			// For this company number, the user entry is hidden, the time label is replaced by a
			// fixed 08:00 reading time, and the history and payment entries are greyed out and
			// disabled.
			companyNum = MainApp.instance.getCompanyNumFromMetaData();
			if (companyNum.equals("410811101")) {
				ll_user.setVisibility(View.GONE);
				SimpleDateFormat dfDate = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat dfDay = new SimpleDateFormat("yyyy-MM-dd");
				String getTime = roomjssjModel.getGetTime();
				try {
					// If the reading is from today and the current hour is before 8, the previous
					// day is shown. For example, a reading from today checked at 07:00 shows
					// yesterday at 08:00, while at 09:00 it shows today at 08:00. Readings from
					// earlier days show their own day. An unparsable time shows only "08:00".
					Date getDate = dfDate.parse(getTime);
					Date nowDate = new Date();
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
					getTime = "08:00";
				}
				tv_getTime.setText("说明：显示数据为" + getTime + "时数据，实时数据请查阅热量表上数据");

				tv_his_his.setBackgroundResource(R.drawable.ic_his_n);
				tv_his_jf.setBackgroundResource(R.drawable.ic_jf_n);

				ll_jssjhis.setClickable(false);
				ll_jfhis.setClickable(false);
				ll_jfts.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the day before a "yyyy-MM-dd" string, using Calendar so month and year boundaries
	 * roll over; input that does not parse is returned unchanged.
	 */
	private String getBeforeDate(String dateTime) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = df.parse(dateTime);
		} catch (Exception e) {
			return dateTime;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, -1);
		date = calendar.getTime();
		dateTime = df.format(date);
		return dateTime;
	}

	/**
	 * Builds the room popup on first use and reuses it afterwards. The adapter gets the room list
	 * as it was at build time, and item positions map back to userYHModel's list.
	 */
	private void showPopupwindow(View parent) {

		if (popRoom == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.item_roomdata_room, null);

			lv_popupwindow = (ListView) view.findViewById(R.id.lv_popupwindow);
			PopupwindowAdapter groupAdapter = new PopupwindowAdapter(
					RoomActivity.this);
			roomList = userYHModel.getList();
			groupAdapter.setList(roomList);
			lv_popupwindow.setAdapter(groupAdapter);

			// Full width, so the list spans the screen under the title bar.
			popRoom = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			popRoom.setFocusable(true);
			popRoom.setOutsideTouchable(true);
			// 这个是为了点击“返回Back”也能使其消失
			// 并且并不会影响背景
			popRoom.setBackgroundDrawable(new BitmapDrawable());

			// 添加popupwindow视图的监听事件
			lv_popupwindow
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long id) {
							// 根据ListView的position 位置设置跳转

							roomModel = userYHModel.getList()
									.get(position);

							roomID = roomModel.getRoomID();
							roomTitle = roomModel.getCommunityName()
									+ roomModel.getBuildName()
									+ roomModel.getUnitName() + "单元"
									+ roomModel.getRoomNum();
							// 新房间的数据到达前不显示上一个房间的数据
							initData(null);
							// Requests data for the newly chosen room; its labels stay blank until
							// the handler fills them.
							postParams(roomID);
							title_title.setText(roomTitle);
							// Re-evaluates the owner entry for the newly chosen room.
							setUserManage();
							if (popRoom != null)
								popRoom.dismiss();
						}
					});
		}

		// Always anchored under the title bar, whether the title text or the arrow was tapped.
		popRoom.showAsDropDown(title_layout);

	}
	
	/**
	 * Back sends the app to the home screen and consumes the event, so this screen is not finished
	 * by Back; other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainApp.instance.goHome();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
