/*
 * Lets the signed-in user change their password. checkPwd reads the three fields, validates them
 * locally and, if they pass, posts a change request through ServicePost with handler and
 * MSG_ChangePWD. The reply comes back to handler as a Message whose arg1 holds the status code and
 * obj the response body, which is parsed into a BaseResult. On success, reLogin shows a dialog
 * that clears the stored password and makes the user log in again. The confirm button is disabled
 * while a request is pending and re-enabled when a MSG_ChangePWD reply arrives.
 */
package com.ixdavex.zhrw.yh.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavex.zhrw.util.MyDialog;
import com.ixdavex.zhrw.util.SPM;
import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.app.MainApp;
import com.ixdavex.zhrw.yh.app.ServiceJson;
import com.ixdavex.zhrw.yh.app.ServicePost;
import com.ixdavex.zhrw.yh.model.BaseResult;

/**
 * Description:修改密码
 */
public class YH_ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    /* 变量 */
    private static final int MSG_ChangePWD = 1;
    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_qr_pwd;
    private TextView tv_pwd_queding;

    private String oldPwdString;
    private String newPwdString;
    private String qrPwdString;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yh_changepwd);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The name comes from the app-wide user model stored at login, so this screen relies on
        // that model already being set.
        userName = MainApp.instance.getUserYHModel().getUserName();

        title_setting.setVisibility(View.INVISIBLE);
        title_title.setText("修改密码");
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_qr_pwd = (EditText) findViewById(R.id.et_qr_pwd);
        tv_pwd_queding = (TextView) findViewById(R.id.tv_pwd_queding);
        tv_pwd_queding.setOnClickListener(this);
    }

    //数据接收处理
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // arg1 carries the response status: only 200 has a body to parse, 404 and 408 show the
            // same timeout text, and any other code shows a generic failure.
            switch (msg.what) {
                case MSG_ChangePWD:
                    // Re-enabled before any branch, so the user can tap again after success,
                    // server errors and network failures alike.
                    tv_pwd_queding.setClickable(true);
                    if (msg.arg1 == 200) {
                        BaseResult baseResult = ServiceJson.toBaseResult(msg.obj.toString());
                        // errorNum 0 is success, 1 a wrong old password, 2 a failed reset, 3 an
                        // unknown user, and any other value falls to the generic message.
                        if (baseResult.getErrorNum() == 0) {
                            reLogin();
                        } else if (baseResult.getErrorNum() == 1) {
                            MainApp.instance.showToast("密码错误");
                        } else if (baseResult.getErrorNum() == 2) {
                            MainApp.instance.showToast("密码重置失败，请重试");
                        } else if (baseResult.getErrorNum() == 3) {
                            MainApp.instance.showToast("用户不存在");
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
            }
            // Returning false lets the Handler's own handleMessage run as well, which for a plain
            // Handler does nothing.
            return false;
        }
    });

    private void reLogin() {
        MyDialog.Builder builder = new MyDialog.Builder(this, 0);
        builder.setTitle("提示");
        builder.setMessage("密码修改成功，请重新登录");
        builder.setOKButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The saved password is blanked, so the login screen's remember-me auto-login
                // finds an empty password and shows a prompt instead of posting the old one.
                SPM.setStringValue(self, SPM.SPM_Password, "");
                MainApp.instance.reloginApp();
            }
        });
        builder.create().show();
    }

    /**
     * Checks run in order and only the first failure is reported. For example, old "a", new "b",
     * confirm "c" gives the mismatch toast. The old and new passwords are not compared with each
     * other here.
     */
    private void checkPwd() {
        oldPwdString = et_old_pwd.getText().toString();
        newPwdString = et_new_pwd.getText().toString();
        qrPwdString = et_qr_pwd.getText().toString();

        //密码检查
        if (oldPwdString.equals("")) {
            MainApp.instance.showToast("请输入密码");
        } else if (newPwdString.equals("")) {
            MainApp.instance.showToast("新密码不能为空");
        } else if (!newPwdString.equals(qrPwdString)) {
            MainApp.instance.showToast("确认密码不一致");
        } else {
            //参数检查通过
            ServicePost.changePWD(handler, MSG_ChangePWD, self, userName, oldPwdString, newPwdString);
            // Disabling after the post stops a second tap from sending a duplicate request before
            // handler re-enables the button.
            tv_pwd_queding.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs for every view before the confirm-button case is checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pwd_queding://确定
                checkPwd();
                break;
        }
    }
}
