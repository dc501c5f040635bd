/*
 * Shows each payment record from RoomData_PayModel as a row of date, kW·h bought and 元 paid.
 */
package com.ixdavex.zhrw.yh.adapter;

import android.content.Context;
import android.view.View;

import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.model.RoomData_PayModel;

/** A room's payments: date, heat bought, money paid. */
public class RoomJfjlAdapter extends ListBaseAdapter<RoomData_PayModel> {

    public RoomJfjlAdapter(Context context) {
        super(context, R.layout.item_roomjfjl);
    }

    @Override
    protected void bind(View row, RoomData_PayModel pay) {
        // The time text is shown as the server sent it.
        setText(row, R.id.tv_jf_time, pay.getPayTime());
        setText(row, R.id.tv_jf_heat, pay.getBuyHeat() + "kW·h");
        setText(row, R.id.tv_jf_money, pay.getBuyMoney() + "元");
    }
}
