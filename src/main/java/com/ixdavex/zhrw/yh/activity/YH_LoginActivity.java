/*
 * Login screen that prefills the saved user name. When the SPM remember flag is 1, it also fills
 * the saved password and logs in straight from initView. postParams validates the fields, shows a
 * loading dialog, posts ServicePost.login and stores the user name, plus the password only if
 * remember is on. handler dismisses the dialog, re-enables the button and parses a
 * Base_UserYHResult. On success it stores the user model in MainApp, opens a room screen chosen by
 * company number if the user has at least one linked entry, and finishes. onClick handles the
 * remember toggle, forgot-password and register.
 */
package com.ixdavex.zhrw.yh.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavex.zhrw.util.MyDialogTiShi;
import com.ixdavex.zhrw.util.SPM;
import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.app.MainApp;
import com.ixdavex.zhrw.yh.app.ServiceJson;
import com.ixdavex.zhrw.yh.app.ServicePost;
import com.ixdavex.zhrw.yh.model.Base_UserYHResult;

/**
 * Description:登录
 */
public class YH_LoginActivity extends BaseActivity implements View.OnClickListener {

    /* 变量 */
    private final int MSG_Login = 1;
    private EditText login_userName;
    private EditText login_password;
    private TextView tv_login_bqsy;
    private TextView login_login;
    private TextView login_register;
    private TextView login_logo;
    private TextView login_remember;
    private TextView login_forget;
    private TextView tv_login_version;
    private Dialog tishiDialog;
    private Intent intent;
    private String userName = "";
    private String password = "";
    private String companyNum;
    private String version;

    /* 方法 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yh_login);
        super.onCreate(savedInstanceState);
        initView();
        initRemember();
    }


    /* 初始化控件 */
    private void initView() {

        login_userName = (EditText) findViewById(R.id.login_userName);
        login_password = (EditText) findViewById(R.id.login_password);
        login_login = (TextView) findViewById(R.id.login_login);
        login_register = (TextView) findViewById(R.id.login_register);
        login_remember = (TextView) findViewById(R.id.login_remember);
        login_forget = (TextView) findViewById(R.id.login_forget);
        // Created before the auto-login call below, because postParams shows this dialog.
        tishiDialog = MyDialogTiShi.createLoadingDialog(self, "正在登录...");
        tv_login_bqsy = (TextView) findViewById(R.id.tv_login_bqsy);
        login_logo = (TextView) findViewById(R.id.login_logo);
        tv_login_version = (TextView) findViewById(R.id.tv_login_version);

        // Read from the company model for layout choices; handler later overwrites this field with
        // the meta-data value after a successful login.
        companyNum = MainApp.instance.getCompanyModel().getCompanyNum();
        login_forget.setOnClickListener(this);
        login_login.setOnClickListener(this);
        login_register.setOnClickListener(this);
        login_remember.setOnClickListener(this);
        login_userName.setText(SPM.getStringValue(self, SPM.SPM_UserName));
        // With remember set to 1, the stored password is filled and a login is sent at once. If
        // the stored password is empty, postParams only shows the password prompt and sends
        // nothing.
        if (SPM.getIntValue(self, SPM.SPM_Remember) == 1) {
            login_password.setText(SPM.getStringValue(self, SPM.SPM_Password));
            postParams();
        }

        if (!login_userName.getText().equals("")) {
            login_userName.setSelection(login_userName.getText().length());
        }
        if (!login_password.getText().equals("")) {
            login_password.setSelection(login_password.getText().length());
        }

        //启动不同的logo
        if (companyNum.equals("410811101")) {
            login_logo.setBackgroundResource(R.drawable.login_logo_lvyuan);
            tv_login_bqsy.setVisibility(View.INVISIBLE);
        } else {
            login_logo.setBackgroundResource(R.drawable.login_logo);
            tv_login_bqsy.setVisibility(View.VISIBLE);
        }
        version = MainApp.instance.getAppVersionName();
        tv_login_version.setText(version);

        //该公司隐藏注册
        if (MainApp.instance.getCompanyModel().getCompanyNum().equals("410811101")) {
            login_register.setVisibility(View.INVISIBLE);
        } else {
            login_register.setVisibility(View.VISIBLE);
        }
    }

    /* 初始化记住密码 */
    private void initRemember() {
        // Only 0 shows the unchecked icon; any other stored value shows the checked one.
        if (SPM.getIntValue(self, SPM.SPM_Remember) == 0) {
            login_remember.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.login_remmber_left_n, 0, 0, 0);
        } else {
            login_remember.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.login_remmber_left_p, 0, 0, 0);
        }
    }

    /* 发送登录请求 */
    private void postParams() {
        userName = login_userName.getText().toString();
        password = login_password.getText().toString();

        // The user name is checked before the password, and only the first empty field is
        // reported.
        if (userName.equals("")) {
            MainApp.instance.showToast("请输入用户名");
        } else if (password.equals("")) {
            MainApp.instance.showToast("请输入密码");
        } else {
            // handler dismisses this dialog on every message it receives, whatever its what value.
            tishiDialog.show();
            ServicePost.login(handler, MSG_Login, self, userName, password);

            SPM.setStringValue(self, SPM.SPM_UserName, userName);
            //只有记住密码时才保存密码
            SPM.setStringValue(self, SPM.SPM_Password, SPM.getIntValue(self, SPM.SPM_Remember) == 1 ? password : "");
            // Stays unclickable until handler receives the MSG_Login reply, so repeated taps
            // cannot send parallel logins.
            login_login.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_remember://记住我
                // Flips the flag: 0 becomes 1 and any non-zero value becomes 0. initRemember then
                // redraws the icon. The stored password itself changes only on the next
                // postParams.
                SPM.setIntValue(self, SPM.SPM_Remember,
                        SPM.getIntValue(self, SPM.SPM_Remember) == 0 ? 1 : 0);
                initRemember();
                break;
            case R.id.login_forget://忘记密码
                intent = new Intent(this, YH_ResetPwdActivity.class);
                startActivity(intent);
                // The password field is emptied as the reset screen opens, so coming back shows a
                // blank password.
                login_password.setText("");
                break;
            case R.id.login_login://登录
                postParams();
                break;
            case R.id.login_register://用户注册
                intent = new Intent(this, YH_RegisterActivity.class);
                startActivity(intent);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    //收到数据处理
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the switch, for every message.
            tishiDialog.dismiss();
            switch (msg.what) {
                case MSG_Login:
                    login_login.setClickable(true);
                    if (msg.arg1 == 200) {
                        Base_UserYHResult userYHResult = ServiceJson.toLoginYHResult(msg.obj.toString());
                        if (userYHResult.getErrorNum() == 0) {
                            MainApp.instance.setUserYHModel(userYHResult.getModel());
                            // The user model is already stored at this point. If its list is null
                            // or empty, the user gets the "no linked room" toast and stays on this
                            // screen.
                            if (MainApp.instance.getUserYHModel().getList() != null && MainApp.instance.getUserYHModel().getList().size() > 0) {
                                // The company number is taken from the app meta-data here, not
                                // from the company model used in initView, and it chooses between
                                // RoomActivity and RoomDataActivity.
                                companyNum = MainApp.instance.getCompanyNumFromMetaData();
                                if (companyNum.equals("410811101")) {
                                    //该公司使用原来的房间界面
                                    Intent intent = new Intent(self, RoomActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent_roomdata = new Intent(self, RoomDataActivity.class);
                                    startActivity(intent_roomdata);
                                }
                                // Finishing removes the login screen, so Back from the room screen
                                // does not return here.
                                finish();
                            } else {
                                MainApp.instance.showToast("没有关联房间");
                            }
                        } else if (userYHResult.getErrorNum() == 1) {
                            // errorNum 1 means bad credentials; any other non-zero value shows the
                            // generic retry message.
                            MainApp.instance.showToast("用户名或密码错误");
                        } else {
                            MainApp.instance.showToast("获取数据失败，请重试");
                        }
                    } else if (msg.arg1 == 404) {
                        // 404 and 408 both show the timeout message.
                        MainApp.instance.showToast("访问超时");
                    } else if (msg.arg1 == 408) {
                        MainApp.instance.showToast("访问超时");
                    } else {
                        MainApp.instance.showToast("获取失败");
                    }
                    break;
            }
        }
    };


}
