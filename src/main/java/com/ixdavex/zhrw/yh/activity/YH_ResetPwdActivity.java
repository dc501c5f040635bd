/*
 * Lets a user reset a forgotten password. The user name field drives an SMS code request, and the
 * form (name, new password, confirmation and code) is checked locally before a reset request is
 * posted. ServicePost calls report back through the shared handler: `what` picks the branch,
 * `arg1` holds a status and `obj` holds the response text. A successful code request starts a
 * once-a-second countdown on the same handler, which keeps the code button disabled until the
 * countdown runs out.
 */
package com.ixdavex.zhrw.yh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavex.zhrw.util.SPM;
import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.app.MainApp;
import com.ixdavex.zhrw.yh.app.ServiceJson;
import com.ixdavex.zhrw.yh.app.ServicePost;
import com.ixdavex.zhrw.yh.model.BaseResult;

public class YH_ResetPwdActivity extends BaseActivity implements android.view.View.OnClickListener
{
	private EditText et_forget_username;

	private EditText et_forget_pwd;

	private EditText et_forget_pwd2;

	private EditText et_forget_sms;

	private TextView tv_forget_getsms;

	private TextView tv_forget;

	/**
	 * These are the message codes for the handler; only the handler itself posts
	 * MSG_Register_GetSMS, as the countdown tick.
	 */
	private final int MSG_Forget = 1;

	private final int MSG_Register_GetSMS = 2;

	private final int MSG_Identify = 3;

	/**
	 * The countdown starts here and each tick decrements before it displays, so 121 shows "120 s"
	 * first and the button comes back after 121 ticks of one second each.
	 */
	private final int Time = 121;

	private int iTime = Time;

	private String userName;

	private String pwd;

	private String pwd2;

	private String sms;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before super.onCreate, so it is already in place when BaseActivity's
		// onCreate runs.
		setContentView(R.layout.activity_yh_resetpwd);
		super.onCreate(savedInstanceState);
		title_setting_layout.setVisibility(View.INVISIBLE);
		initView();
	}

	private void initView()
	{
		title_title.setText("忘记密码");
		et_forget_username = (EditText) findViewById(R.id.et_forget_username);
		et_forget_pwd = (EditText) findViewById(R.id.et_forget_pwd);
		et_forget_pwd2 = (EditText) findViewById(R.id.et_forget_pwd2);
		et_forget_sms = (EditText) findViewById(R.id.et_forget_sms);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		tv_forget_getsms = (TextView) findViewById(R.id.tv_forget_getsms);
		tv_forget_getsms.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void getData()
	{
		// All four fields are re-read on every call, so each check uses the text as it is at that
		// moment.
		userName = et_forget_username.getText().toString();
		pwd = et_forget_pwd.getText().toString();
		pwd2 = et_forget_pwd2.getText().toString();
		sms = et_forget_sms.getText().toString();
	}

	@SuppressWarnings("deprecation")
	private void goForgetPost()
	{
		getData();
		// Checks run in order and stop at the first failure; only a non-empty name, a non-empty
		// password, a matching confirmation and a non-empty code reach the request.
		if (userName.equals(""))
		{
			MainApp.instance.showToast("请输入用户名");
		}
		else if (pwd.equals(""))
		{
			MainApp.instance.showToast("请设置密码");
		}
		else if (!pwd2.equals(pwd))
		{
			MainApp.instance.showToast("密码不一致，请确认密码");
			// On a mismatch only the confirmation field is cleared; the first password is kept.
			et_forget_pwd2.setText("");
		}
		else if (sms.equals(""))
		{
			MainApp.instance.showToast("短信验证码错误");
		}
		else
		{
			ServicePost.resetPWD(handler, MSG_Forget, self, userName, pwd, sms);
			// The button stays disabled until the MSG_Forget reply arrives, so repeated taps
			// cannot post duplicate reset requests.
			tv_forget.setClickable(false);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_forget_getsms:
			getData();
			// A code request needs only the user name; the other fields are read but not checked
			// here.
			if (userName.equals(""))
			{
				MainApp.instance.showToast("请输入用户名");
			}
			else
			{
				tv_forget_getsms.setClickable(false);
				MainApp.instance.showToast("正在申请验证码");
				ServicePost.sendSMSByUserName(handler, MSG_Identify, self, userName);
			}
			break;
		case R.id.tv_forget:
			goForgetPost();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		// Passing null removes every message already queued, including a pending countdown tick,
		// so none reaches the views after destroy.
		handler.removeCallbacksAndMessages(null);//停止倒计时
		super.onDestroy();
	}

	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			BaseResult result;
			switch (msg.what)
			{
			case MSG_Forget:
				// The button is re-enabled on every reply, whatever its status or error number.
				tv_forget.setClickable(true);
				if (msg.arg1 == 200)
				{
					result = ServiceJson.toBaseResult(msg.obj.toString());
					if (result.getErrorNum() == 0)
					{
						MainApp.instance.showToast("密码重置成功");
						// The stored password is blanked because it no longer matches the account
						// after a successful reset.
						SPM.setStringValue(self, SPM.SPM_Password, "");
						finish();
						break;
					}
					else if (result.getErrorNum() == 1)
					{
						MainApp.instance.showToast("用户不存在");
						break;
					}
					else if (result.getErrorNum() == 2)
					{
						MainApp.instance.showToast("密码重置失败");
						break;
					}
					else if (result.getErrorNum() == 4)
					{
						MainApp.instance.showToast("短信验证码错误");
						break;
					}
					else
					{
						MainApp.instance.showToast("获取数据失败，请重试");
					}
				}
				else if (msg.arg1 == 404)
				{
					MainApp.instance.showToast("访问超时");
				}
				else if (msg.arg1 == 408)
				{
					MainApp.instance.showToast("访问超时");
				}
				else
				{
					MainApp.instance.showToast("获取失败");
				}
				break;
			case MSG_Register_GetSMS:
				// When the count reaches 0 it is reset to Time, so the next successful code
				// request starts a full countdown again.
				iTime--;
				tv_forget_getsms.setText(iTime + " s");
				if (iTime > 0)
				{
					handler.sendEmptyMessageDelayed(MSG_Register_GetSMS, 1000);
				}
				else
				{
					iTime = Time;
					tv_forget_getsms.setClickable(true);
					tv_forget_getsms.setText("重新获取");
				}
				break;
			case MSG_Identify:
				// The button is enabled first so that every failure branch leaves it usable; the
				// success branch disables it again for the countdown.
				tv_forget_getsms.setClickable(true);
				if (msg.arg1 == 200)
				{
					result = ServiceJson.toBaseResult(msg.obj.toString());
					if (result.getErrorNum() == 0)
					{
						MainApp.instance.showToast("验证码已发送");
						tv_forget_getsms.setClickable(false);
						handler.sendEmptyMessageDelayed(MSG_Register_GetSMS, 1000);
					}
					else if (result.getErrorNum() == 1)
					{
						MainApp.instance.showToast("短信验证码发送失败，请重试");
					}
					else if (result.getErrorNum() == 2)
					{
						MainApp.instance.showToast("用户无关联手机号，请与工作人员联系完善信息");
					}
					else if (result.getErrorNum() == 3)
					{
						MainApp.instance.showToast("无效用户");
					}
					else
					{
						MainApp.instance.showToast(result.getErrorMsg());
					}
				}
				else if (msg.arg1 == 404)
				{
					MainApp.instance.showToast("无效的访问");
				}
				else if (msg.arg1 == 408)
				{
					MainApp.instance.showToast("访问超时");
				}
				else
				{
					MainApp.instance.showToast("获取失败");
				}
				break;
			default:
				break;
			}
		};
	};
}
