/*
 * Shows one room's payment records in a list, with two totals summed from those records. onCreate
 * binds the views and reads roomID from the intent, then postParam zeroes the totals and asks
 * ServicePost for the history, passing handler and MSG_RoomJfjl. The reply reaches handler, which
 * stops the title spin, parses the JSON, fills the adapter and writes the totals or "--". Tapping
 * title_setting starts the spin and runs postParam again.
 */
package com.ixdavex.zhrw.yh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.adapter.RoomJfjlAdapter;
import com.ixdavex.zhrw.yh.app.MainApp;
import com.ixdavex.zhrw.yh.app.ServiceJson;
import com.ixdavex.zhrw.yh.app.ServicePost;
import com.ixdavex.zhrw.yh.model.RoomData_PayModel;
import com.ixdavex.zhrw.yh.model.RoomData_PayResult;

import java.util.ArrayList;
import java.util.List;

public class RoomData_PayActivity extends BaseActivity {
	private final static int MSG_RoomJfjl = 1;
	private ListView lv_jfjl;
	private RoomJfjlAdapter adapter;
	private List<RoomData_PayModel> list = new ArrayList<RoomData_PayModel>(); 

	private TextView tv_jfjl_ljgmrl,tv_jfjl_ljgmje;
	
	/**
	 * Running totals of getBuyHeat and getBuyMoney over the loaded records; the handler adds onto
	 * them, so they are only correct when zeroed before each request.
	 */
	private float ljgmrl;
	private float ljgmje;
	private String roomID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_roomdata_pay);
		super.onCreate(savedInstanceState);
		initView();
		postParam();
	}
	private void initView() {
		lv_jfjl = (ListView)findViewById(R.id.lv_jfjl);
		title_setting.setVisibility(View.VISIBLE);
		title_setting.setBackgroundResource(R.drawable.ic_refresh);
		title_title.setText("缴费记录");
		// roomID comes only from the starting intent and is reused unchanged on every refresh.
		roomID = getIntent().getStringExtra("roomID");
		
		tv_jfjl_ljgmrl = (TextView)findViewById(R.id.tv_jfjl_ljgmrl);
		tv_jfjl_ljgmje = (TextView)findViewById(R.id.tv_jfjl_ljgmje);
		
		adapter = new RoomJfjlAdapter(this);
	}
	private void postParam() {
		// Zeroing here keeps a refresh from adding onto old sums: two records of 10 would show 20
		// after the first load and 40 after a refresh without it.
		ljgmje = 0f;
		ljgmrl = 0f;
		ServicePost.getRoomJfHis(handler, MSG_RoomJfjl,self,roomID);
		lv_jfjl.setAdapter(adapter);
	}
	private void startRefresh() {
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.anim_start_refresh);
		title_setting.setAnimation(anim);
	}
	private void stopRefresh() {
		title_setting.clearAnimation();
	}
	/**
	 * arg1 carries the status of the request and obj the body text; only 200 leads to parsing.
	 */
	Handler handler = new Handler(new Handler.Callback() { // 处理handler信息
		@Override
		public boolean handleMessage(Message msg) { 
			// The spin stops on every message, before any branch, so it also stops on failures.
			stopRefresh();
			switch (msg.what) {
			case MSG_RoomJfjl:
				if (msg.arg1 == 200) {
					RoomData_PayResult roomJfResult = ServiceJson
							.toZHRW_RoomJfHisModel(msg.obj
									.toString());
					if (roomJfResult.getErrorNum() == 0) {
						list = roomJfResult.getList();
						// A null or empty list clears the adapter with a fresh empty list and
						// shows "--" instead of 0 for both totals.
						if (list == null ||list.size() <=0) {
							MainApp.instance.showToast("没有数据");
							adapter.setList(new ArrayList<RoomData_PayModel>());
							tv_jfjl_ljgmrl.setText("--");
							tv_jfjl_ljgmje.setText("--");
							
						}else{
							adapter.setList(list);
							// Each record adds to both sums: records with heat 1.5 and 2.0 leave
							// ljgmrl at 3.5, shown as "3.5" by the string concatenation.
							for(int i=0;i<list.size();i++){
								ljgmrl = ljgmrl + list.get(i).getBuyHeat();
								ljgmje = ljgmje + list.get(i).getBuyMoney();
							}
							tv_jfjl_ljgmrl.setText(""+ljgmrl);
							tv_jfjl_ljgmje.setText(""+ljgmje);
							MainApp.instance.showToast("数据加载完毕");
						}
					} else if (roomJfResult.getErrorNum() == 1) {
						MainApp.instance.showToast("用户名或密码错误");
					}else{
						MainApp.instance.showToast("获取数据失败，请重试");
					}
				}else if(msg.arg1 == 404){
					MainApp.instance.showToast("访问超时");
				}else if(msg.arg1 == 408){
					MainApp.instance.showToast("访问超时");
				}else{
					MainApp.instance.showToast("获取失败");
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		} 
	});
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_setting:
			startRefresh();
			postParam();
			break;
		
		default:
			super.onClick(v);
			break;
		}
	}
}
