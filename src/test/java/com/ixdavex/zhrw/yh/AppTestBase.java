package com.ixdavex.zhrw.yh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.zhrw.util.OkHttpUtil;
import com.ixdavex.zhrw.util.SPM;
import com.ixdavex.zhrw.yh.activity.YH_LoginActivity;
import com.ixdavex.zhrw.yh.app.MainApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;

import heatingserver.HeatingServer;
import okhttp3.OkHttpClient;

/**
 * Runs the app under Robolectric against the heating server's stand-in, started at the address
 * of the app's server_url setting and reset to its seed data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static HeatingServer server;
    protected MainApp app;

    @Before
    public void startServer() throws Exception {
        app = (MainApp) RuntimeEnvironment.getApplication();
        if (server == null) {
            URI uri = URI.create(app.getString(R.string.server_url));
            server = new HeatingServer(uri.getPort(), uri.getPath());
        }
        server.reset();
        // SPM keeps the first SharedPreferences it is given; each test's app has new ones.
        for (String name : new String[]{"sp", "editor"}) {
            Field field = SPM.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until no request is waiting and every reply is handled. */
    public static void settle() throws Exception {
        Field field = OkHttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(OkHttpUtil.getInstance());
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the requests did not finish");
    }

    /** Lets the clock run for the given seconds, then settles. */
    public static void wait(int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    public static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The Intent of the next activity started, or null. */
    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Creates and shows the next activity started, as Android would; fails when none was. */
    public <T extends Activity> T follow() throws Exception {
        return follow(nextStarted());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent) throws Exception {
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        T activity = (T) Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The manifest's company number, as another build of the app would have it. */
    public void setCompany(String companyNum) throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CompanyNum", companyNum);
    }

    /** The installed app's version name, as another build of the app would have it. */
    public void setVersion(String versionName) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    /** Starts the app from its launcher activity and runs the 3 s splash. */
    public Activity splash() throws Exception {
        Activity welcome = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        wait(3);
        return welcome;
    }

    /** Starts the app, declining an update offered; returns the screen it opens. */
    public <T extends Activity> T launch() throws Exception {
        splash();
        Intent next = nextStarted();
        if (next == null) {
            clickDialog(R.id.dialog_NO);
            next = nextStarted();
        }
        return follow(next);
    }

    /** Taps the view of the latest dialog. */
    public static Dialog clickDialog(int id) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        settle();
        return dialog;
    }

    /** Taps the view of the latest popup window. */
    public void clickPopup(int id) throws Exception {
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        settle();
    }

    /** Logs in from the app's start; returns the room screen. */
    public <T extends Activity> T login(String userName, String password) throws Exception {
        YH_LoginActivity login = launch();
        type(login, R.id.login_userName, userName);
        type(login, R.id.login_password, password);
        click(login, R.id.login_login);
        return follow();
    }

    /** Picks the room at position from the room list the title opens. */
    public void pickRoom(Activity screen, int position) throws Exception {
        click(screen, R.id.title_title);
        ListView rooms = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popupwindow);
        rooms.performItemClick(rooms.getAdapter().getView(position, null, rooms), position, position);
        settle();
    }

    /** Opens the menu, taps the entry; returns the Intent of the screen it starts. */
    public Intent menu(Activity screen, int entry, Class<?> expected) throws Exception {
        click(screen, R.id.title_setting);
        clickPopup(entry);
        Intent intent = nextStarted();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
