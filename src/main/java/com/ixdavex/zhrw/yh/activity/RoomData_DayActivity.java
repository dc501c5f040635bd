/*
 * Shows one room's daily heat consumption either as a list or as a line chart. initView requests
 * the history at once, and the refresh button in the title bar requests it again while its icon
 * spins. The handler stores the reply in the list field and passes it to RoomRhrAdapter. initData
 * switches between the list and a LineChartView built from that same field, so the chart shows
 * whatever list held when its tab was last tapped.
 */
package com.ixdavex.zhrw.yh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.zhrw.util.LineChartView;
import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.adapter.RoomRhrAdapter;
import com.ixdavex.zhrw.yh.app.MainApp;
import com.ixdavex.zhrw.yh.app.ServiceJson;
import com.ixdavex.zhrw.yh.app.ServicePost;
import com.ixdavex.zhrw.yh.model.RoomData_DayModel;
import com.ixdavex.zhrw.yh.model.RoomData_DayResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日热耗
 * 
 */
public class RoomData_DayActivity extends BaseActivity {
	private TextView tv_rhr_select, tv_rhr_select_left, tv_rhr_select_right, tv_rhr_data, tv_rhr_pic;
	private ListView lv_rhr_data;
	private LinearLayout ll_rhr_zxt;
	/**
	 * 0 shows the list and 1 the chart; passed to initData.
	 */
	private int type = 0;
	private String roomID;
	/**
	 * The latest rows from the server; replaced on each successful reply and read by initData to
	 * draw the chart.
	 */
	private List<RoomData_DayModel> list = new ArrayList<>();
	private RoomRhrAdapter adapter;
	private static final int MSG_RoomRhr = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_roomdata_day);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Stays empty until the first reply arrives.
		list = new ArrayList<>();
		adapter = new RoomRhrAdapter(this);
		title_title.setText("每日耗热");
		title_setting.setVisibility(View.VISIBLE);
		title_setting.setBackgroundResource(R.drawable.ic_refresh);
		// Clicks on title_setting reach this class's onClick as the refresh action.
		title_setting.setOnClickListener(this);

		tv_rhr_data = (TextView) findViewById(R.id.tv_rhr_data);
		tv_rhr_pic = (TextView) findViewById(R.id.tv_rhr_pic);
		tv_rhr_select_right = (TextView) findViewById(R.id.tv_rhr_select_right);
		tv_rhr_select_left = (TextView) findViewById(R.id.tv_rhr_select_left);

		lv_rhr_data = (ListView) findViewById(R.id.lv_rhr_data);
		ll_rhr_zxt = (LinearLayout) findViewById(R.id.ll_rhr_zxt);
		roomID = getIntent().getStringExtra("roomID");

		tv_rhr_data.setSelected(true);
		tv_rhr_pic.setSelected(false);

		tv_rhr_pic.setOnClickListener(this);
		tv_rhr_data.setOnClickListener(this);
		// 初始化数据
		initData(type);
		// Initial fetch; the initData call before it only arranges the list view, whose adapter is
		// still empty at that point.
		ServicePost.getRoomRhrHis(handler, MSG_RoomRhr, self, roomID);
	}
	/** 开始刷新 */
	private void startRefresh() {
		// Spins the title refresh button; stopRefresh clears the spin when any reply arrives.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_start_refresh);
		title_setting.setAnimation(anim);
	}
	/** 结束刷新 */
	private void stopRefresh() {
		title_setting.clearAnimation();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_setting:
			startRefresh();
			ServicePost.getRoomRhrHis(handler, MSG_RoomRhr, self, roomID);
			break;
		case R.id.tv_rhr_data:
			// Data tab: the right indicator is shown and the left one hidden; the chart tab does
			// the reverse.
			type = 0;
			tv_rhr_data.setSelected(true);
			tv_rhr_pic.setSelected(false);
			tv_rhr_select_right.setVisibility(View.VISIBLE);
			tv_rhr_select_left.setVisibility(View.INVISIBLE);
			initData(type);
			break;
		case R.id.tv_rhr_pic:
			type = 1;
			tv_rhr_data.setSelected(false);
			tv_rhr_pic.setSelected(true);
			tv_rhr_select_right.setVisibility(View.INVISIBLE);
			tv_rhr_select_left.setVisibility(View.VISIBLE);
			initData(type);
			break;
		}
	}
	
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Clears the spin on every reply, whatever its outcome.
			stopRefresh();
			switch (msg.what) {
			case MSG_RoomRhr:
				if (msg.arg1 == 200) {// 获请求结束，而且结果成功
					RoomData_DayResult roomRhrResult = ServiceJson.toZHRW_RoomRhrHisModel(msg.obj.toString());
					if (roomRhrResult.getErrorNum() == 0) {
						// The field is replaced even when the reply's list is empty or null;
						// initData checks for null before drawing the chart.
						list = roomRhrResult.getList();
						if (list != null && list.size() > 0) {
							// 获取列表成功
								adapter.setList(list);
								MainApp.instance.showToast("数据加载完毕");
						} else {		
							MainApp.instance.showToast("没有数据");
							// An empty reply hides the list view, which is shown again only when
							// initData(0) runs from the data tab.
							lv_rhr_data.setVisibility(View.GONE);
						}
						stopRefresh();
					} else if (roomRhrResult.getErrorNum() == 1) {
						MainApp.instance.showToast("用户名或密码错误");
					} else {
						MainApp.instance.showToast("获取数据失败，请重试");
					}
				} else if (msg.arg1 == 404) {
					MainApp.instance.showToast("访问超时");
				} else if (msg.arg1 == 408) {// 连接超时
					MainApp.instance.showToast("访问超时");
				} else {
					MainApp.instance.showToast("获取失败");
				}
				stopRefresh();
				break;
			default:
			}
			return false;

		}
	});

	private void initData(int type) {
		if (type == 0) {// 显示数据
			ll_rhr_zxt.setVisibility(View.GONE);
			lv_rhr_data.setVisibility(View.VISIBLE);
			lv_rhr_data.setAdapter(adapter);
		} else if (type == 1) {// 显示折线图
			ll_rhr_zxt.setVisibility(View.VISIBLE);
			lv_rhr_data.setVisibility(View.GONE);
			// Each visit draws the chart anew from the current list, in place of the last one.
			ll_rhr_zxt.removeAllViews();
			if (list != null) {
				// The chart is built from list as it is now; a later reply does not redraw it
				// until this tab is tapped again.
				LineChartView chartView = new LineChartView(self, list);
				View v = chartView.execute();
				// The chart spans the full width, and its height follows its content.
				ll_rhr_zxt.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
	}
	
}
