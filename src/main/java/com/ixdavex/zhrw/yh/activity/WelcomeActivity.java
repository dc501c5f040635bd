/*
 * Splash screen that loads the company configuration and then sends the user on. initView picks
 * the background from the company number in the app metadata. onResume checks the network and,
 * once per activity, posts the company-list request 3000 ms later. The reply is stored in MainApp,
 * and startLoginActivity compares versions to offer an upgrade or open login. Failed requests show
 * a retry dialog, and a missing network shows a dialog that opens the wireless settings or exits
 * the app.
 */
package com.ixdavex.zhrw.yh.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdavex.zhrw.util.MyDialog;
import com.ixdavex.zhrw.util.NetWorkUtil;
import com.ixdavex.zhrw.util.VersionUtil;
import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.app.MainApp;
import com.ixdavex.zhrw.yh.app.ServiceJson;
import com.ixdavex.zhrw.yh.app.ServicePost;
import com.ixdavex.zhrw.yh.model.Base_ComSysModel;
import com.ixdavex.zhrw.yh.model.Base_CompanyModel;
import com.ixdavex.zhrw.yh.model.Base_CompanyResult;

import java.util.List;

public class WelcomeActivity extends BaseActivity {
	private final int GetCompanyList = 1;
	/**
	 * Set once a request is scheduled and never reset, so later resumes, such as returning from
	 * settings, do not schedule another; later retries go only through showMyDialog_Post.
	 */
	private boolean SendPost = false;

	private LinearLayout ll_welcome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_base_welcome);
		super.onCreate(savedInstanceState);
		initView();

	}

	private void initView() {
		ll_welcome = (LinearLayout) findViewById(R.id.ll_welcome);
		String current = MainApp.instance.getCompanyNumFromMetaData();
		// One specific company number selects the alternate background; every other value gets the
		// default.
		if (current.equals("410811101")) {
			ll_welcome.setBackgroundResource(R.drawable.welcome_ly);
		} else {
			ll_welcome.setBackgroundResource(R.drawable.welcome);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This check repeats on each resume, so after the user turns the network on in settings
		// and comes back, the request gets scheduled.
		boolean isNetwork = NetWorkUtil.isNetworkConnected(self);
		if (!isNetwork) {
			showMyDialog_NetWork();
		} else {
			if (!SendPost) {
				SendPost = true;
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						postParams();
					}
				}, 3000);
			}
		}
	}

	private Handler handler = new Handler() { // 处理handler信息
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetCompanyList:
				if (msg.arg1 == 200) {
					Base_CompanyResult comListResult = ServiceJson
							.toCompanyListResult(msg.obj.toString());
					if (comListResult.getErrorNum() == 0) {
						MainApp.instance.setCompanyResult(comListResult);
						startLoginActivity();
						// This break leaves the switch, so only success skips the retry dialog;
						// every other path reaches showMyDialog_Post below.
						break;
					} else {
						MainApp.instance.showToast("获取数据失败，请重试");
					}
				} else if (msg.arg1 == 404) {
					MainApp.instance.showToast("访问超时");
				} else if (msg.arg1 == 408) {
					MainApp.instance.showToast("访问超时");
				} else {
					MainApp.instance.showToast("获取失败");
				}
				showMyDialog_Post();
				break;
			}
		}
	};

	private void startLoginActivity() {
		// A null model and a model with no system-number-2 entry both end in the same toast and
		// exitApp.
		Base_CompanyModel comModel = MainApp.instance.getCompanyModel(); 
		if(comModel!=null){
			Base_ComSysModel comSysModel = null;
			List<Base_ComSysModel> list = comModel.getList(); 
			// Takes the first entry with system number 2 and stops there.
			for (Base_ComSysModel sysModel : list) {
				if (sysModel.getSystemNum() == 2) {
					comSysModel = sysModel;
					break;
				}
			}
			if (comSysModel != null) {
				// Versions compare part by part, as numbers.
				int update = VersionUtil.compare(comSysModel.getAppVersion(),
						MainApp.instance.getAppVersionName());// 比较版本号大小
				if (update > 0) {
					showMyDialog_UPAPP(comSysModel);
				} else {
					goLoginActivity();
				}
			} else {
				MainApp.instance.showToast("没有配置数据");
				MainApp.instance.exitApp();
			}
		}else{
			MainApp.instance.showToast("没有配置数据");
			MainApp.instance.exitApp();
		}
	}

	private void goLoginActivity() {
		startActivity(new Intent(self, YH_LoginActivity.class));
		// finish removes the splash, so pressing back from login does not return here.
		finish();
	}

	private void postParams() {
		ServicePost.getCompanyList(handler, GetCompanyList, self);
	}

	private void showMyDialog_NetWork() {
		MyDialog.Builder builder = new MyDialog.Builder(this,
				0);
		builder.setTitle("提示");
		builder.setMessage("请检查您的网络设置");
		builder.setOKButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent;
						// From Honeycomb on the public wireless-settings action is used; older
						// versions open the settings component directly by class name.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							intent = new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						} else {
							intent = new Intent();
							ComponentName comp = new ComponentName(
									"com.android.settings",
									"com.android.settings.WirelessSettings");
							intent.setComponent(comp);
							intent.setAction(Intent.ACTION_VIEW);
						}
						startActivity(intent);
					}
				});
		builder.setNOButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Cancelling without a network exits the app instead of waiting.
						MainApp.instance.exitApp();
					}
				});
		builder.create().show();
	}

	private void showMyDialog_Post() {
		MyDialog.Builder builder = new MyDialog.Builder(this,0);
		builder.setTitle("提示");
		builder.setMessage("获取数据失败，是否重试？");
		builder.setOKButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override 
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Retrying calls postParams directly, without the 3000 ms delay and without the
				// SendPost guard.
				postParams();
			}
		});
		builder.setNOButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				MainApp.instance.exitApp();
			}
		});
		builder.create().show();
	}

	private void showMyDialog_UPAPP(final Base_ComSysModel comSysModel) {
		MyDialog.Builder builder = new MyDialog.Builder(this,
				0);
		builder.setTitle("升级提示");
		builder.setMessage(comSysModel.getAppNote().replace("\\n", "\n"));
		builder.setOKButton("升级",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The splash closes before the download view starts, so login is not
						// opened on the upgrade path.
						finish();
						Uri uri = Uri.parse(comSysModel.getAppURL());
						Intent downloadIntent = new Intent(Intent.ACTION_VIEW,
								uri);
						startActivity(downloadIntent);
					}
				});
		builder.setNOButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining the upgrade goes on to login, the same path as when no newer
						// version exists.
						goLoginActivity();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
