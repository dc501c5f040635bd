/*
 * Drives the account screens under Robolectric against the HeatingServer that AppTestBase resets
 * before each test: registration by SMS code, resetting a forgotten password, changing it from
 * settings, and the settings screen's version mark, QR code, update check and logout. Each step
 * types into views by id, clicks, lets settle finish the requests, then checks the latest toast or
 * dialog text and the activity that follow() opens next. setCompany must run before the app is
 * launched, because the company number changes which room screen opens and which version is
 * offered.
 */
package com.ixdavex.zhrw.yh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixdavex.zhrw.util.SPM;
import com.ixdavex.zhrw.util.TelUtil;
import com.ixdavex.zhrw.yh.activity.RoomActivity;
import com.ixdavex.zhrw.yh.activity.SettingActivity;
import com.ixdavex.zhrw.yh.activity.YH_ChangePwdActivity;
import com.ixdavex.zhrw.yh.activity.YH_LoginActivity;
import com.ixdavex.zhrw.yh.activity.YH_RegisterActivity;
import com.ixdavex.zhrw.yh.activity.YH_ResetPwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTestBase {

    /** Runs the form's button and returns the toast it gives. */
    private static String submit(android.app.Activity form, int button, int field, String value) throws Exception {
        // The value goes in before the click, so each call fills the field the previous message
        // asked for while the other fields keep what earlier calls typed; the order of calls in a
        // test builds the form up. If the click shows no toast, the text of an earlier one comes
        // back.
        type(form, field, value);
        click(form, button);
        return toast();
    }

    private SettingActivity settings(String companyNum) throws Exception {
        // Set before login, which launches the app, so the company number is in place when the app
        // starts; user 13800000001 then reaches the room screen, whose menu entry leads to
        // settings.
        setCompany(companyNum);
        android.app.Activity room = login("13800000001", "123456");
        click(room, R.id.title_setting);
        clickPopup(R.id.tv_more_set);
        return follow();
    }

    @Test
    public void registrationAddsTheUserWhoCanThenLogIn() throws Exception {
        setCompany("410811102");
        YH_LoginActivity login = launch();
        click(login, R.id.login_register);
        YH_RegisterActivity register = follow();
        type(register, R.id.et_register_username, "13900000009");
        type(register, R.id.et_register_pwd, "abc123");
        type(register, R.id.et_register_pwd2, "abc123");
        type(register, R.id.et_register_realname, "钱七");
        // Asking for the code leaves the SMS field empty; the test reads the code from the server,
        // which keeps it per phone number.
        click(register, R.id.tv_register_getsms);
        assertEquals("验证码已发送", toast());
        assertEquals("", text(register, R.id.et_register_sms));
        String code = server.smsCode("13900000009");
        // The code sent to one number doesn't register another.
        type(register, R.id.et_register_username, "13900000008");
        assertEquals("短信验证码错误", submit(register, R.id.tv_register, R.id.et_register_sms, code));
        // Back on the number the code was sent to, the SMS field still holds that code from the
        // submit above, so a plain click registers the user and closes the form.
        type(register, R.id.et_register_username, "13900000009");
        click(register, R.id.tv_register);
        assertTrue(register.isFinishing());
        // The new user has no rooms, so logging in ends with a toast instead of a room screen.
        type(login, R.id.login_userName, "13900000009");
        type(login, R.id.login_password, "abc123");
        click(login, R.id.login_login);
        assertEquals("没有关联房间", toast());
    }

    @Test
    public void registrationChecksEachFieldAndAnExistingUser() throws Exception {
        YH_LoginActivity login = launch();
        click(login, R.id.login_register);
        YH_RegisterActivity register = follow();
        int button = R.id.tv_register;
        // Each submit fills the field the previous message named, which shows the order of the
        // checks: user name, phone format (ten digits here), password, matching confirmation, real
        // name, then the SMS code.
        assertEquals("请输入用户名", submit(register, button, R.id.et_register_username, ""));
        assertEquals("请输入正确的手机号", submit(register, button, R.id.et_register_username, "2380000000"));
        assertEquals("请设置密码", submit(register, button, R.id.et_register_username, "13800000001"));
        type(register, R.id.et_register_pwd, "abc");
        assertEquals("密码不一致，请确认密码", submit(register, button, R.id.et_register_pwd2, "abd"));
        // A mismatched confirmation is cleared from its field, so the next submit types it again.
        assertEquals("", text(register, R.id.et_register_pwd2));
        assertEquals("请输入您的姓名", submit(register, button, R.id.et_register_pwd2, "abc"));
        type(register, R.id.et_register_realname, "张三");
        assertEquals("短信验证码错误", submit(register, button, R.id.et_register_sms, ""));
        // 13800000001 already exists, so asking for a code fails; once a code is typed, the
        // server's reply names the existing user and the form stays open.
        click(register, R.id.tv_register_getsms);
        assertEquals("注册失败，请重试", toast());
        assertEquals("用户已存在", submit(register, button, R.id.et_register_sms, "000000"));
        assertFalse(register.isFinishing());
        assertTrue(TelUtil.isTel("19912345678"));
        assertFalse(TelUtil.isTel("1991234567a"));
        assertFalse(TelUtil.isTel("199123456789"));
    }

    @Test
    public void forgottenPasswordIsResetByUserNameAndTheOldOneRefused() throws Exception {
        YH_LoginActivity login = launch();
        click(login, R.id.login_forget);
        YH_ResetPwdActivity reset = follow();
        int getsms = R.id.tv_forget_getsms;
        // The code request checks the user name first: a known user without a phone, an unknown
        // user, then 13800000001, which gets a code.
        assertEquals("用户无关联手机号，请与工作人员联系完善信息", submit(reset, getsms, R.id.et_forget_username, "13800000004"));
        assertEquals("无效用户", submit(reset, getsms, R.id.et_forget_username, "13900000000"));
        assertEquals("验证码已发送", submit(reset, getsms, R.id.et_forget_username, "13800000001"));
        type(reset, R.id.et_forget_pwd, "654321");
        type(reset, R.id.et_forget_pwd2, "654321");
        assertEquals("短信验证码错误", submit(reset, R.id.tv_forget, R.id.et_forget_sms, "x"));
        // The code sent to one user's phone doesn't reset another's password.
        type(reset, R.id.et_forget_username, "13800000002");
        assertEquals("短信验证码错误", submit(reset, R.id.tv_forget, R.id.et_forget_sms, server.smsCode("13800000001")));
        type(reset, R.id.et_forget_username, "13800000001");
        // The SMS field still holds the code of 13800000001 from the submit above, so the reset
        // now succeeds and closes the screen.
        click(reset, R.id.tv_forget);
        assertEquals("密码重置成功", toast());
        assertTrue(reset.isFinishing());
        type(login, R.id.login_userName, "13800000001");
        assertEquals("用户名或密码错误", submit(login, R.id.login_login, R.id.login_password, "123456"));
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_login);
        assertTrue(follow() instanceof RoomActivity);
    }

    @Test
    public void passwordChangeChecksTheOldOneAndReturnsToLogin() throws Exception {
        SettingActivity settings = settings("410811101");
        click(settings, R.id.ll_setting_pwd);
        YH_ChangePwdActivity change = follow();
        int ok = R.id.tv_pwd_queding;
        // The messages come in order: old password empty, new password empty, confirmation
        // different; a wrong old password is reported only once all three of these pass.
        assertEquals("请输入密码", submit(change, ok, R.id.et_old_pwd, ""));
        assertEquals("新密码不能为空", submit(change, ok, R.id.et_old_pwd, "bad"));
        type(change, R.id.et_new_pwd, "654321");
        assertEquals("确认密码不一致", submit(change, ok, R.id.et_qr_pwd, "654322"));
        assertEquals("密码错误", submit(change, ok, R.id.et_qr_pwd, "654321"));
        type(change, R.id.et_old_pwd, "123456");
        // With the right old password, a dialog asks the user to log in again; its OK closes both
        // the change and the settings screens and opens login with the saved password cleared.
        click(change, ok);
        assertEquals("密码修改成功，请重新登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
        clickDialog(R.id.dialog_OK);
        assertTrue(change.isFinishing() && settings.isFinishing());
        YH_LoginActivity login = follow();
        assertEquals("", SPM.getStringValue(login, SPM.SPM_Password));
        // Only the password is typed, so the user name on the reopened login screen is filled by
        // the app itself.
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_login);
        assertTrue(follow() instanceof RoomActivity);
    }

    @Test
    public void settingsShowVersionQrCodeUpdateCheckAndLogout() throws Exception {
        SettingActivity settings = settings("410811101");
        // Company 410811101 is told the app is current: the new-version mark stays invisible here
        // and the update check below answers with a toast.
        assertEquals("1.0.170101", text(settings, R.id.tv_setting_version));
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.tv_version_new).getVisibility());
        click(settings, R.id.tv_ewm);
        // The QR bitmap's ARGB pixels are copied into an array, turned into luminance, binarized
        // and decoded with ZXing; the decoded text is the download address for the company set
        // above.
        Bitmap qr = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_erweima)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("http://localhost:18765/download/yh-410811101.apk", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        clickDialog(R.id.dialog_NO);
        click(settings, R.id.ll_setting_rjgx);
        assertEquals("已是最新版本", toast());
        // Remember is set to 1 first, so the test can see logout reset it to 0.
        SPM.setIntValue(settings, SPM.SPM_Remember, 1);
        click(settings, R.id.tv_setting_exit);
        assertEquals(0, SPM.getIntValue(settings, SPM.SPM_Remember));
        assertTrue(follow() instanceof YH_LoginActivity);
    }

    @Test
    public void settingsMarkAndOfferANewerVersion() throws Exception {
        setVersion("1.0.9"); // older than 1.0.170301: the parts compare as numbers, not as text
        // Company 410811102 is offered 1.0.170301, so with installed version 1.0.9 the new-version
        // mark shows and the update check opens a dialog naming that version.
        SettingActivity settings = settings("410811102");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_version_new).getVisibility());
        click(settings, R.id.ll_setting_rjgx);
        assertEquals("(V1.0.170301版本)升级提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
    }
}
