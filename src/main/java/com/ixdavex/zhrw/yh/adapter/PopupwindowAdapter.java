/*
 * Fills each row of the room list with the room's community, building, unit and room number.
 */
package com.ixdavex.zhrw.yh.adapter;

import android.content.Context;
import android.view.View;

import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.model.Base_UserRoomModel;

/** The user's rooms, for the room switch. */
public class PopupwindowAdapter extends ListBaseAdapter<Base_UserRoomModel> {

    public PopupwindowAdapter(Context context) {
        super(context, R.layout.item_popupwindow);
    }

    @Override
    protected void bind(View row, Base_UserRoomModel room) {
        // Parts are joined with spaces, and the unit name gets the 单元 suffix.
        setText(row, R.id.tv_room, room.getCommunityName() + " " + room.getBuildName() + " "
                + room.getUnitName() + "单元 " + room.getRoomNum());
    }
}
