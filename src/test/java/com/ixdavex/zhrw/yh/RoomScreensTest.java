/*
 * Tests the two room screens: RoomActivity, which login opens for the default company, and
 * RoomDataActivity, which it opens for company 410811102. The tests cover the reading shown,
 * setting the temperature, switching rooms from the title, the menu entries and the roomID they
 * pass, back leading home, opening a screen with no logged-in user, rooms without data, and the 12
 * to 30 degree bounds of SetSwDialog_New.
 */
package com.ixdavex.zhrw.yh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.ixdavex.zhrw.util.SetSwDialog_New;
import com.ixdavex.zhrw.yh.activity.RoomActivity;
import com.ixdavex.zhrw.yh.activity.RoomDataActivity;
import com.ixdavex.zhrw.yh.activity.RoomDataHisActivity;
import com.ixdavex.zhrw.yh.activity.RoomData_DayActivity;
import com.ixdavex.zhrw.yh.activity.RoomData_PayActivity;
import com.ixdavex.zhrw.yh.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RoomScreensTest extends AppTestBase {

    private void backGoesHome(Activity screen) {
        // The back key is sent straight to onKeyDown; the screen must start the home screen and
        // stay open rather than finish.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void roomScreenShowsTheLatestReadingAndSetsTheTemperature() throws Exception {
        RoomActivity room = login("13800000001", "123456");
        assertEquals("示范小区1号楼2单元301", text(room, R.id.title_title));
        // The values are joined with | so one assertion checks them all.
        assertEquals("1170.0|230.0|1400.0|5|45.3|38.2|19.7|开通|正常", text(room, R.id.tv_accheat) + "|" + text(room, R.id.tv_syheat)
                + "|" + text(room, R.id.tv_stopheat) + "|" + text(room, R.id.tv_sygrts) + "|" + text(room, R.id.tv_gswd) + "|" + text(room, R.id.tv_hswd)
                + "|" + text(room, R.id.tv_snwd) + "|" + text(room, R.id.tv_fmzt) + "|" + text(room, R.id.tv_swjzt));
        assertTrue(text(room, R.id.tv_getTime).matches("说明：显示数据为\\d{4}-\\d\\d-\\d\\d 08:00时数据，实时数据请查阅热量表上数据"));
        assertEquals("20.0", text(room, R.id.tv_sdwd));
        click(room, R.id.ll_setSW);
        // One plus press raises 20.0 to 20.5, which the server accepts.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_jia).performClick();
        clickDialog(R.id.dialog_tv_OK);
        assertEquals("设置室温成功", toast());
        assertEquals("20.5", text(room, R.id.tv_sdwd));
        click(room, R.id.ll_setSW);
        // Twelve more presses give a value whose set request fails; the shown set temperature
        // stays at the last accepted 20.5.
        for (int i = 0; i < 12; i++) {
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_jia).performClick();
        }
        clickDialog(R.id.dialog_tv_OK);
        assertEquals("设置室温失败", toast());
        assertEquals("20.5", text(room, R.id.tv_sdwd));
    }

    @Test
    public void roomSwitchLoadsTheLockedRoom() throws Exception {
        RoomActivity room = login("13800000001", "123456");
        // The second room is locked: its values show closed and stopped states, a toast says
        // setting is not allowed, and the set-temperature row no longer takes clicks.
        pickRoom(room, 1);
        assertEquals("示范小区3号楼1单元502", text(room, R.id.title_title));
        assertEquals("18.0|关闭|停暖", text(room, R.id.tv_sdwd) + "|" + text(room, R.id.tv_fmzt) + "|" + text(room, R.id.tv_swjzt));
        assertTrue(ShadowToast.showedToast("设置室温无效"));
        assertTrue(!room.findViewById(R.id.ll_setSW).isClickable());
    }

    @Test
    public void roomMenuAndBack() throws Exception {
        RoomActivity room = login("13800000001", "123456");
        // The day entry passes the current room, 1001, as the roomID extra.
        assertEquals("1001", menu(room, R.id.tv_more_day, RoomData_DayActivity.class).getStringExtra("roomID"));
        menu(room, R.id.tv_more_set, SettingActivity.class);
        // Toasts are cleared so the one read next comes from the refresh entry.
        ShadowToast.reset();
        click(room, R.id.title_setting);
        clickPopup(R.id.tv_more_refresh);
        assertEquals("数据加载完毕", toast());
        backGoesHome(room);
    }

    @Test
    public void roomScreenMenuOpensHistoryAndPaymentsWhereTheCompanyHasThem() throws Exception {
        setCompany("410811102");
        login("13800000001", "123456");
        // Login for this company lands on RoomDataActivity; RoomActivity is then opened directly
        // to check that its menu offers history and payments for this company.
        RoomActivity room = follow(new Intent(app, RoomActivity.class));
        assertEquals("1001", menu(room, R.id.tv_more_his, RoomDataHisActivity.class).getStringExtra("roomID"));
        assertEquals("1001", menu(room, R.id.tv_more_pay, RoomData_PayActivity.class).getStringExtra("roomID"));
    }

    @Test
    public void roomScreensWithoutALoggedInUserCloseWithATip() throws Exception {
        for (Class<?> screen : new Class<?>[]{RoomActivity.class, RoomDataActivity.class}) {
            // Opened without a login, each screen shows a toast and finishes.
            Activity room = follow(new Intent(app, screen));
            assertEquals("没有数据", toast());
            assertTrue(room.isFinishing());
        }
    }

    /** Room 1003, the first of user 13800000002, has no readings yet. */
    @Test
    public void aRoomWithoutDataShowsNoneOfTheLastRoomAndCannotBeSet() throws Exception {
        RoomActivity room = login("13800000002", "123456");
        // The first room has no readings; after the second room's values are shown, going back to
        // the first must replace them with dashes rather than keep them, and the set-temperature
        // row stays unclickable.
        assertEquals("没有房间数据", toast());
        pickRoom(room, 1);
        assertEquals("1170.0|19.7", text(room, R.id.tv_accheat) + "|" + text(room, R.id.tv_snwd));
        pickRoom(room, 0);
        assertEquals("没有房间数据", toast());
        assertEquals("--|--|--|-", text(room, R.id.tv_accheat) + "|" + text(room, R.id.tv_snwd)
                + "|" + text(room, R.id.tv_sdwd) + "|" + text(room, R.id.tv_fmzt));
        assertFalse(room.findViewById(R.id.ll_setSW).isClickable());

        setCompany("410811102");
        // The same checks run on RoomDataActivity, which shows its temperatures with two decimals.
        RoomDataActivity data = login("13800000002", "123456");
        assertEquals("房间没有数据信息", toast());
        assertFalse(data.findViewById(R.id.ll_setSW).isClickable());
        pickRoom(data, 1);
        assertEquals("19.70|1170.0", text(data, R.id.tv_sw) + "|" + text(data, R.id.tv_dqds));
        assertTrue(data.findViewById(R.id.ll_setSW).isClickable());
        pickRoom(data, 0);
        assertEquals("房间没有数据信息", toast());
        assertEquals("--|--|--", text(data, R.id.tv_sw) + "|" + text(data, R.id.tv_setSW) + "|" + text(data, R.id.tv_dqds));
        assertFalse(data.findViewById(R.id.ll_setSW).isClickable());
    }

    @Test
    public void roomDataScreenShowsTheReadingAndSetsTheTemperatureWithinBounds() throws Exception {
        setCompany("410811102");
        RoomDataActivity room = login("13800000001", "123456");
        assertEquals("19.70|20.00|45.30/38.20|1000.0|1170.0|170.0|1400.0|400.0|230.0|开启", text(room, R.id.tv_sw)
                + "|" + text(room, R.id.tv_setSW) + "|" + text(room, R.id.tv_ghswd) + "|" + text(room, R.id.tv_jcds)
                + "|" + text(room, R.id.tv_dqds) + "|" + text(room, R.id.tv_usedHeat) + "|" + text(room, R.id.tv_gfds)
                + "|" + text(room, R.id.tv_gmrl) + "|" + text(room, R.id.tv_syrl) + "|" + text(room, R.id.tv_gnzt));
        // The tip gives the days left on the room's heat balance; its close button hides it as
        // INVISIBLE, not GONE.
        assertEquals("温馨提示:房间供热余额,预计还剩6天，请及时缴费！", text(room, R.id.tv_tishi_day));
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_tishi_day).getVisibility());
        click(room, R.id.iv_tishi_day_close);
        assertEquals(View.INVISIBLE, room.findViewById(R.id.ll_tishi_day).getVisibility());

        click(room, R.id.ll_setSW);
        // Thirteen plus presses from 20.00 end at 26.00, and twenty-one minus presses then end at
        // 16.00.
        for (int i = 0; i < 13; i++) {
            clickPopup(R.id.tv_setTemp_plus);
        }
        clickPopup(R.id.tv_setTemp_ok);
        assertEquals("设置室温成功", toast());
        assertEquals("26.00", text(room, R.id.tv_setSW));
        click(room, R.id.ll_setSW);
        for (int i = 0; i < 21; i++) {
            clickPopup(R.id.tv_setTemp_minus);
        }
        clickPopup(R.id.tv_setTemp_ok);
        assertEquals("16.00", text(room, R.id.tv_setSW));
    }

    @Test
    public void roomDataSwitchMenuAndBack() throws Exception {
        setCompany("410811102");
        RoomDataActivity room = login("13800000001", "123456");
        pickRoom(room, 1);
        // This screen writes the second room's title differently from RoomActivity, and for this
        // room it hides the gfds row and the set-temperature icon.
        assertEquals("示范小区3号楼1502|18.00|18.10", text(room, R.id.title_title) + "|" + text(room, R.id.tv_setSW)
                + "|" + text(room, R.id.tv_sw));
        assertEquals(View.GONE, room.findViewById(R.id.ll_gfds).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.iv_setSW).getVisibility());
        // Every data entry of the menu passes 1002, the room picked above.
        assertEquals("1002", menu(room, R.id.tv_more_his, RoomDataHisActivity.class).getStringExtra("roomID"));
        assertEquals("1002", menu(room, R.id.tv_more_day, RoomData_DayActivity.class).getStringExtra("roomID"));
        assertEquals("1002", menu(room, R.id.tv_more_pay, RoomData_PayActivity.class).getStringExtra("roomID"));
        menu(room, R.id.tv_more_set, SettingActivity.class);
        backGoesHome(room);
    }

    @Test
    public void setSwDialogStepsWithinTwelveToThirtyAndCallsTheListeners() throws Exception {
        // launch() is used only to have an activity to build the dialog on.
        Activity screen = launch();
        final List<Float> chosen = new ArrayList<Float>();
        final SetSwDialog_New.Builder builder = new SetSwDialog_New.Builder(screen);
        builder.setSW(29.5f);
        builder.setOKButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chosen.add(builder.getSetSW());
                dialog.dismiss();
            }
        });
        builder.setNOButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chosen.add(-1f);
            }
        });
        SetSwDialog_New dialog = builder.create();
        dialog.show();
        // One plus press takes 29.5 to 30; the next press is refused with a toast and the value
        // stays at 30.
        dialog.findViewById(R.id.tv_setTemp_plus).performClick();
        assertEquals(30f, builder.getSetSW(), 0);
        dialog.findViewById(R.id.tv_setTemp_plus).performClick();
        assertEquals("设置室温不能高于30℃", toast());
        assertEquals(30f, builder.getSetSW(), 0);
        // Going from 30 down to 12 takes 36 half-degree presses; the 37th press is refused with a
        // toast and leaves 12.
        for (int i = 0; i < 37; i++) {
            dialog.findViewById(R.id.tv_setTemp_minus).performClick();
        }
        assertEquals("设置室温不能低于12℃", toast());
        assertEquals(12f, builder.getSetSW(), 0);
        // The NO listener only records -1; the OK listener records the set value and dismisses the
        // dialog.
        dialog.findViewById(R.id.tv_setTemp_no).performClick();
        dialog.findViewById(R.id.tv_setTemp_ok).performClick();
        assertEquals("[-1.0, 12.0]", chosen.toString());
        assertTrue(!dialog.isShowing());
    }
}
