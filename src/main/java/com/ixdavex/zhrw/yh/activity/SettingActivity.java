/*
 * Settings screen that shows the installed version and flags a newer one. It also handles taps for
 * the download QR dialog, logout, the update check and the password change. Version data comes
 * from the entries in MainApp's company model whose getSystemNum() is 2. The update check posts a
 * login with the stored credentials to handler under KEY_UPDATE. In the same call it compares
 * versions from the company model already held, showing the upgrade dialog or a "latest" toast.
 * The handler only reports failures of that request.
 */
package com.ixdavex.zhrw.yh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.zhrw.util.MyDialog;
import com.ixdavex.zhrw.util.SPM;
import com.ixdavex.zhrw.util.VersionUtil;
import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.app.MainApp;
import com.ixdavex.zhrw.yh.app.ServiceJson;
import com.ixdavex.zhrw.yh.app.ServicePost;
import com.ixdavex.zhrw.yh.model.Base_ComSysModel;
import com.ixdavex.zhrw.yh.model.Base_UserYHResult;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_setting_exit;
	private LinearLayout ll_setting_pwd,ll_setting_rjgx;
	private TextView tv_ewm,tv_setting_version,tv_version_new;
	private String version;
	private final static int KEY_UPDATE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_base_setting);
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView() {
		title_setting.setVisibility(View.INVISIBLE);
		title_title.setText("设置");
		tv_setting_exit = (TextView)findViewById(R.id.tv_setting_exit);
		ll_setting_pwd = (LinearLayout)findViewById(R.id.ll_setting_pwd);
		ll_setting_rjgx = (LinearLayout)findViewById(R.id.ll_setting_rjgx);

		tv_ewm = (TextView)findViewById(R.id.tv_ewm);
		tv_setting_version = (TextView)findViewById(R.id.tv_setting_version);
		tv_version_new = (TextView)findViewById(R.id.tv_version_new);
		
		tv_ewm.setOnClickListener(this);
		ll_setting_rjgx.setOnClickListener(this);
		ll_setting_pwd.setOnClickListener(this);
		tv_setting_exit.setOnClickListener(this);
		version = MainApp.instance.getAppVersionName();
		tv_setting_version.setText(version);
		// The loop does not stop at a match, so when several entries have system number 2 the last
		// one decides whether tv_version_new is visible.
		for (Base_ComSysModel sysModel:MainApp.instance.getCompanyModel().getList()) {
			if(sysModel.getSystemNum()==2){
				// Versions compare part by part, as numbers: "1.10" against "1.9" is positive.
				int update = VersionUtil.compare(sysModel.getAppVersion(),
						MainApp.instance.getAppVersionName());// 比较版本号大小
				if (update > 0) {
					tv_version_new.setVisibility(View.VISIBLE);
				}else {
					tv_version_new.setVisibility(View.INVISIBLE);
				}
				
			}
		}
	}
	/**
	 * Unlike initView, this stops at the first entry with system number 2; if none matches, no
	 * dialog or toast appears.
	 */
	private void getAPPErWeiMa() {
		for (Base_ComSysModel sysModel:MainApp.instance.getCompanyModel().getList()) {
			if(sysModel.getSystemNum()==2){
				showErWeiMa(sysModel.getAppURL());
				break;
			}
		}
	}
	
	private void showErWeiMa(String appURL) {
		// An empty URL gives a toast instead of the dialog.
		if(!appURL.equals("")){
			MyDialog.Builder builder = new MyDialog.Builder(
					this,2);
			builder.setTitle("扫描二维码,下载软件");
			builder.setAppUrl(appURL);
			builder.setNOButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}else {
			MainApp.instance.showToast("没有对应版本信息");
		}
	}
	private void updateVersion() {
		// The login reply goes to handler, but the comparison below runs right away on the company
		// model MainApp already holds, not on that reply.
		ServicePost.login(handler, KEY_UPDATE,self,
				MainApp.instance.getUserYHModel().getUserName(),
				MainApp.instance.getUserYHModel().getPassword());
		// There is no break, so each entry with system number 2 gives its own dialog or toast.
		for (Base_ComSysModel sysModel:MainApp.instance.getCompanyModel().getList()) {
			if(sysModel.getSystemNum()==2){
				int update = VersionUtil.compare(sysModel.getAppVersion(),
						MainApp.instance.getAppVersionName());// 比较版本号大小
				if (update > 0) {
					showUpdate(sysModel);
				}else {
					MainApp.instance.showToast("已是最新版本");
				}
			}
		}
	}
	private void showUpdate(final Base_ComSysModel comSysModel) {
		MyDialog.Builder builder = new MyDialog.Builder(
				this,3);
		builder.setTitle("(V"+comSysModel.getAppVersion()+"版本)升级提示");
		// Turns each literal backslash-n pair in the note into a real line break, so "a\\nb" shows
		// as two lines.
		builder.setMessage(comSysModel.getAppNote().replace("\\n", "\n"));
		builder.setOKButton("升级", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The download opens the URL with ACTION_VIEW, letting whichever app handles that
				// URL take it.
				Uri uri = Uri.parse(comSysModel.getAppURL()); 
				Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(downloadIntent);
			}
		});
		builder.setNOButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	Handler handler = new Handler() { // 处理handler信息
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KEY_UPDATE:
				if (msg.arg1 == 200) {
					Base_UserYHResult result = ServiceJson.toLoginYHResult(msg.obj.toString());
					// On error number 0 nothing happens here; the dialog or toast for this tap
					// already came from updateVersion.
					if (result.getErrorNum() == 0) {
						
					} else if (result.getErrorNum() == 1) {
						MainApp.instance.showToast("系统版本获取失败，请重试");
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
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ewm:
			getAPPErWeiMa();
			break;
		case R.id.tv_setting_exit:
			// SPM_Remember is set to 0 before relogin, so the remembered-login flag is off when
			// the app reloads.
			SPM.setIntValue(self, SPM.SPM_Remember, 0);
			MainApp.instance.reloginApp();
			break;
		case R.id.ll_setting_rjgx:
			MainApp.instance.showToast("正在获取系统版本号，请稍后...");
			updateVersion();
			break;
		case R.id.ll_setting_pwd:
			Intent intent = new Intent(this,
					YH_ChangePwdActivity.class);
			startActivity(intent);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
}
