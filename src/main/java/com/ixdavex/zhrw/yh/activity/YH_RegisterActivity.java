/*
 * Registration screen that takes a phone-number user name, the password twice, a real name and an
 * SMS code. The get-SMS button asks the server to send a code for the user name. A successful
 * reply starts a countdown in which handler posts MSG_Register_GetSMS to itself once a second, and
 * the button stays disabled until the count runs out. The register button runs goRegisterPost,
 * which validates in order, posts through ServicePost.register and finishes the activity on
 * success. The two server replies and the countdown share one handler, whose pending messages
 * onDestroy clears.
 */
package com.ixdavex.zhrw.yh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavex.zhrw.util.TelUtil;
import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.app.MainApp;
import com.ixdavex.zhrw.yh.app.ServiceJson;
import com.ixdavex.zhrw.yh.app.ServicePost;
import com.ixdavex.zhrw.yh.model.BaseResult;

/**
 * Description:用户注册
 */
public class YH_RegisterActivity extends BaseActivity implements View.OnClickListener {

    /* 变量 */
    private final int MSG_Register = 1;
    /**
     * The three what codes tell apart, on the shared handler, the register reply, a countdown tick
     * and the SMS-send reply.
     */
    private final int MSG_Register_GetSMS = 2;
    private final int MSG_Identify = 3;

    private EditText et_register_username;
    private EditText et_register_pwd;
    private EditText et_register_pwd2;
    private EditText et_register_realname;
    private EditText et_register_sms;
    private TextView tv_register_getsms;
    private TextView tv_register;

    String userName = "";
    String sms = "";
    String pwd = "";
    String pwd2 = "";
    String realName = "";

    /**
     * Each tick decrements before displaying, so the count shows 120 s down to 1 s. On the 121st
     * tick iTime reaches 0 and the text becomes "重新获取".
     */
    private final int Time = 121;
    private int iTime = Time;

    /* 方法 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yh_register);
        super.onCreate(savedInstanceState);

        title_setting_layout.setVisibility(View.INVISIBLE);
        initView();
    }

    private void initView() {
        title_title.setText("用户注册");
        et_register_username = (EditText) findViewById(R.id.et_register_username);
        et_register_pwd = (EditText) findViewById(R.id.et_register_pwd);
        et_register_pwd2 = (EditText) findViewById(R.id.et_register_pwd2);
        et_register_realname = (EditText) findViewById(R.id.et_register_realname);
        et_register_sms = (EditText) findViewById(R.id.et_register_sms);
        tv_register_getsms = (TextView) findViewById(R.id.tv_register_getsms);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register_getsms.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_getsms://获取短信
                // All fields are refreshed, but only an empty user name is checked here; the
                // phone-number format is checked only in goRegisterPost.
                getData();
                //验证码由服务器生成并发送，注册时由服务器核对
                if (userName.equals("")) {
                    MainApp.instance.showToast("请输入用户名");
                } else {
                    //发送短信
                    ServicePost.sendSMS(handler, MSG_Identify, self, userName);
                }
                break;
            case R.id.tv_register://注册
                goRegisterPost();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Copies every field into the String members. Each validation path calls this first, because
     * the checks read those members and not the views.
     */
    private void getData() {
        userName = et_register_username.getText().toString();
        pwd = et_register_pwd.getText().toString();
        pwd2 = et_register_pwd2.getText().toString();
        realName = et_register_realname.getText().toString();
        sms = et_register_sms.getText().toString();
    }

    private void goRegisterPost() {
        getData();
        // Checks run in order and only the first failure is reported. A password mismatch also
        // clears the confirm field. The SMS code is only checked for being non-empty here; a wrong
        // code comes back from the server as errorNum 4.
        if (userName.equals("")) {
            MainApp.instance.showToast("请输入用户名");
        } else if (!TelUtil.isTel(userName)) {
            MainApp.instance.showToast("请输入正确的手机号");
        } else if (pwd.equals("")) {
            MainApp.instance.showToast("请设置密码");
        } else if (!pwd2.equals(pwd)) {
            MainApp.instance.showToast("密码不一致，请确认密码");
            et_register_pwd2.setText("");
        } else if (realName.equals("")) {
            MainApp.instance.showToast("请输入您的姓名");
        } else if (sms.equals("")) {
            MainApp.instance.showToast("短信验证码错误");
        } else {
            ServicePost.register(handler, MSG_Register, self, userName, pwd, realName, sms);
            // Stays unclickable until the MSG_Register reply re-enables it.
            tv_register.setClickable(false);
        }
    }


    @Override
    protected void onDestroy() {
        // Drops queued countdown ticks, so handler does not update views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);//停止倒计时
        super.onDestroy();
    }

    //网络消息处理
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_Register:
                    tv_register.setClickable(true);
                    if (msg.arg1 == 200) {
                        BaseResult result = ServiceJson.toBaseResult(msg.obj.toString());
                        // errorNum 0 finishes back to the previous screen, 1 means the user
                        // exists, 4 a wrong SMS code, and anything else shows the generic message.
                        if (result.getErrorNum() == 0) {
                            finish();
                        } else if (result.getErrorNum() == 1) {
                            MainApp.instance.showToast("用户已存在");
                        } else if (result.getErrorNum() == 4) {
                            MainApp.instance.showToast("短信验证码错误");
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
                    break;
                case MSG_Register_GetSMS://刷新获取验证码按钮
                    // Example: from 121, the first tick shows "120 s" and schedules the next; when
                    // a tick brings iTime to 0, the else branch replaces "0 s" straight away.
                    iTime--;
                    tv_register_getsms.setText(iTime + " s");
                    if (iTime > 0) {
                        handler.sendEmptyMessageDelayed(MSG_Register_GetSMS, 1000);
                    } else {
                        // Reset to Time, so the next successful send counts down from 120 again.
                        iTime = Time;
                        tv_register_getsms.setClickable(true);
                        tv_register_getsms.setText("重新获取");
                    }
                    break;
                case MSG_Identify://发送短信
                    // Made clickable first; only a successful send disables it again and starts
                    // the tick chain, so any failure leaves it ready to retry.
                    tv_register_getsms.setClickable(true);

                    if (msg.arg1 == 200) {
                        BaseResult baseResult = ServiceJson.toBaseResult(msg.obj.toString());

                        if (baseResult.getErrorNum() == 0) {
                            MainApp.instance.showToast("验证码已发送");
                            tv_register_getsms.setClickable(false);
                            handler.sendEmptyMessageDelayed(MSG_Register_GetSMS, 1000);
                        } else if (baseResult.getErrorNum() == 1) {
                            MainApp.instance.showToast("注册失败，请重试");
                        }else{
                            MainApp.instance.showToast("获取数据失败，请重试");
                        }
                    } else if (msg.arg1 == 404) {
                        // On this screen a 404 shows an invalid-access message instead of the
                        // timeout text used for 408.
                        MainApp.instance.showToast("无效的访问");
                    } else if (msg.arg1 == 408) {
                        MainApp.instance.showToast("访问超时");
                    } else {
                        MainApp.instance.showToast("获取失败");
                    }

                    break;
                default:
                    break;
            }
        }
    };


}
