/*
 * Drives the app's welcome and login screens under Robolectric and checks what a user would see:
 * the version text, the upgrade, retry and network dialogs, toasts, and which screen opens next.
 * Each test sets up its case through the base class's helpers, then acts on views and dialogs.
 * Those helpers set a company or version, stop or restart the server, or remove the active
 * network. The test then asserts on the text shown and on the activity that follows. Dialog text
 * is read from ShadowDialog's latest dialog, so a check sees only the most recently shown one.
 */
package com.ixdavex.zhrw.yh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixdavex.zhrw.util.SPM;
import com.ixdavex.zhrw.yh.activity.RoomActivity;
import com.ixdavex.zhrw.yh.activity.RoomDataActivity;
import com.ixdavex.zhrw.yh.activity.WelcomeActivity;
import com.ixdavex.zhrw.yh.activity.YH_LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;

public class SplashAndLoginTest extends AppTestBase {

    /**
     * Reads a TextView of the most recently shown dialog; with no dialog shown, or an id not found
     * in it, this throws NullPointerException.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void splashOpensLoginWhenTheAppIsCurrent() throws Exception {
        YH_LoginActivity login = launch();
        assertEquals("1.0.170101", text(login, R.id.tv_login_version));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.login_register).getVisibility());
    }

    @Test
    public void splashOffersTheNewerVersionAndCancelGoesOnToLogin() throws Exception {
        setCompany("410811102");
        setVersion("1.0.9"); // older than 1.0.170301: the parts compare as numbers, not as text
        splash();
        assertEquals("升级提示", dialogText(R.id.dialog_title));
        assertEquals("1.新增缴费记录\n2.修复已知问题", dialogText(R.id.dialog_text));
        clickDialog(R.id.dialog_NO);
        YH_LoginActivity login = follow();
        // With company 410811102 set, the register entry is visible, while the first test, with no
        // company set, finds it INVISIBLE.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_register).getVisibility());
    }

    @Test
    public void failedFetchOffersRetryWhoseOkFetchesAgain() throws Exception {
        stopServer();
        splash();
        assertEquals("获取失败", toast());
        assertEquals("获取数据失败，是否重试？", dialogText(R.id.dialog_text));
        // Started before the click, so the fetch that OK sets off can succeed and lead on to the
        // login screen.
        startServer();
        clickDialog(R.id.dialog_OK);
        assertTrue(follow() instanceof YH_LoginActivity);
    }

    @Test
    public void aCompanyMissingFromTheListClosesTheApp() throws Exception {
        setCompany("410899999");
        Activity welcome = splash();
        assertEquals("没有配置数据", toast());
        assertTrue(welcome.isFinishing());
        assertEquals(null, nextStarted());
    }

    @Test
    public void aClosedScreenGetsNoReplyToItsRequest() throws Exception {
        stopServer();
        URI uri = URI.create(app.getString(R.string.server_url));
        // A listening socket that never accepts takes the server's host and port: connections wait
        // in its backlog of 50 and get no reply, so the screen's request is still open when the
        // screen is destroyed.
        try (ServerSocket silent = new ServerSocket(uri.getPort(), 50, InetAddress.getByName(uri.getHost()))) {
            ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            welcome.pause().stop().destroy();
            settle();
        }
        // Whatever becomes of the request once the socket closes, the destroyed screen must show
        // neither a toast nor a dialog.
        assertEquals(null, toast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutNetworkTheNetworkDialogShows() throws Exception {
        // A null active network is how the shadowed ConnectivityManager reports being offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash();
        assertEquals("请检查您的网络设置", dialogText(R.id.dialog_text));
        assertEquals(null, nextStarted());
    }

    @Test
    public void loginOpensTheRoomScreenOfTheCompany() throws Exception {
        assertTrue(login("13800000001", "123456") instanceof RoomActivity);
        assertEquals("", SPM.getStringValue(app, SPM.SPM_Password)); // not remembered, not stored
        // The company setting picks the screen after login: RoomActivity above with none set,
        // RoomDataActivity for 410811102.
        setCompany("410811102");
        assertTrue(login("13800000001", "123456") instanceof RoomDataActivity);
    }

    @Test
    public void loginToastsEmptyFieldsWrongPasswordAndNoRooms() throws Exception {
        YH_LoginActivity login = launch();
        click(login, R.id.login_login);
        assertEquals("请输入用户名", toast());
        type(login, R.id.login_userName, "13800000001");
        click(login, R.id.login_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_login);
        assertEquals("用户名或密码错误", toast());
        // Credentials that pass but that, going by the expected toast, have no room linked; no
        // screen may open.
        type(login, R.id.login_userName, "13800000004");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_login);
        assertEquals("没有关联房间", toast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void rememberMeTogglesAndLogsInAtTheNextStart() throws Exception {
        YH_LoginActivity login = launch();
        click(login, R.id.login_remember);
        TextView remember = login.findViewById(R.id.login_remember);
        assertEquals(R.drawable.login_remmber_left_p, shadowOf(remember.getCompoundDrawables()[0]).getCreatedFromResId());
        type(login, R.id.login_userName, "13800000001");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_login);
        assertTrue(follow() instanceof RoomActivity);

        app.exitApp();
        // Launched again after exitApp, the login screen goes straight on to the room screen
        // because remember was on.
        login = launch();
        assertTrue(follow() instanceof RoomActivity);
        // A second click turns remember off, which shows the option came back as on.
        click(login, R.id.login_remember);
        remember = login.findViewById(R.id.login_remember);
        assertEquals(R.drawable.login_remmber_left_n, shadowOf(remember.getCompoundDrawables()[0]).getCreatedFromResId());
    }
}
