/*
 * Checks the screen listing a room's users. An owner adds, renames and deletes users, while bad
 * input, duplicates and deleting the owner are refused with toasts. The list is read by asking the
 * ListView's adapter for a fresh view of each position, so the checks don't depend on which rows
 * are laid out on screen, and taps on a row go to such fresh views too. Dialog fields are filled
 * through ShadowDialog's latest dialog before its OK is clicked, and the toast that follows is the
 * result.
 */
package com.ixdavex.zhrw.yh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.zhrw.yh.activity.RoomActivity;
import com.ixdavex.zhrw.yh.activity.YH_UserRoomActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UserRoomTest extends AppTestBase {

    /** The rows' real names and phones. */
    private static String users(YH_UserRoomActivity screen) {
        ListView list = screen.findViewById(R.id.lv_userlist);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row, so the text comes from its
            // data and not from rows already laid out; two users give "张三 13800000001;李四
            // 13800000002;".
            View row = list.getAdapter().getView(i, null, list);
            out.append(((TextView) row.findViewById(R.id.tv_user_realname)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_user_tel)).getText()).append(';');
        }
        return out.toString();
    }

    /** Taps a control of the row at position. */
    private static void tapRow(YH_UserRoomActivity screen, int position, int id) throws Exception {
        ListView list = screen.findViewById(R.id.lv_userlist);
        // The click lands on a freshly built row, so it reaches only listeners the adapter sets
        // inside getView.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        settle();
    }

    private static String addOrEdit(String userName, String realName) throws Exception {
        // Null leaves the user name as it is, as when editing, where that field is disabled.
        if (userName != null) {
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_userName)).setText(userName);
        }
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_realName)).setText(realName);
        clickDialog(R.id.dialog_OK);
        return toast();
    }

    @Test
    public void ownerAddsRenamesAndRemovesTheRoomsUsers() throws Exception {
        login("13800000001", "123456");
        // The owner's entry shows until the data of company 410811101 hides it: keep the data away.
        stopServer();
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class).setup().get();
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_user).getVisibility());
        click(room, R.id.ll_user);
        // Started again before following the tap, so the user screen can fetch its list.
        startServer();
        YH_UserRoomActivity screen = follow();
        assertEquals("示范小区1号楼2单元301", text(screen, R.id.title_title));
        assertEquals("张三 13800000001;李四 13800000002;", users(screen));

        click(screen, R.id.title_setting);
        assertEquals("用户添加成功", addOrEdit("13900000001", "孙八"));
        assertEquals("张三 13800000001;李四 13800000002;孙八 13900000001;", users(screen));

        tapRow(screen, 1, R.id.ll_userEdit);
        TextView userName = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_userName);
        assertEquals("13800000002", userName.getText().toString());
        assertFalse(userName.isEnabled());
        assertEquals("修改用户信息成功", addOrEdit(null, "李小四"));
        assertEquals("张三 13800000001;李小四 13800000002;孙八 13900000001;", users(screen));

        tapRow(screen, 2, R.id.iv_userDelete);
        clickDialog(R.id.dialog_OK);
        assertEquals("删除用户成功", toast());
        assertEquals("张三 13800000001;李小四 13800000002;", users(screen));
    }

    @Test
    public void addChecksPhoneNameAndDuplicatesAndTheOwnerStays() throws Exception {
        login("13800000001", "123456");
        // The room is given by the roomID extra, so the screen opens without passing through the
        // room screen.
        Intent intent = new Intent(app, YH_UserRoomActivity.class).putExtra("roomID", "1001");
        YH_UserRoomActivity screen = Robolectric.buildActivity(YH_UserRoomActivity.class, intent).setup().get();
        settle();
        click(screen, R.id.title_setting);
        // Ten digits, one short of a mobile number, so the phone check refuses it.
        assertEquals("请输入正确的手机号", addOrEdit("1390000000", "孙八"));
        assertEquals("请输入姓名", addOrEdit("13900000001", ""));
        // Already a user of the room, so the add is refused as a duplicate.
        assertEquals("此用户已存在", addOrEdit("13800000002", "李四"));
        tapRow(screen, 0, R.id.iv_userEdit);
        assertEquals("请输入姓名", addOrEdit(null, ""));
        tapRow(screen, 0, R.id.ll_userDelete);
        assertEquals("是否删除用户？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
        clickDialog(R.id.dialog_OK);
        // Deleting the owner's row is refused, and the check below finds the list unchanged.
        assertEquals("房主信息不能删除", toast());
        assertEquals("张三 13800000001;李四 13800000002;", users(screen));
    }
}
