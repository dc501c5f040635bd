/*
 * Shows one reading per row, with units appended to the numbers; clearList empties the list.
 */
package com.ixdavex.zhrw.yh.adapter;

import android.content.Context;
import android.view.View;

import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.model.RoomDataModel;

import java.util.ArrayList;

/** A day's readings: time, room temperature, supply/return temperature, accumulated heat. */
public class RoomDataHisAdapter extends ListBaseAdapter<RoomDataModel> {

    public RoomDataHisAdapter(Context context) {
        super(context, R.layout.item_roomdatahis);
    }

    public void clearList() {
        // Passes a new empty list, so the view shows no rows.
        setList(new ArrayList<RoomDataModel>());
    }

    @Override
    protected void bind(View row, RoomDataModel data) {
        setText(row, R.id.tv_his_time, data.getGetTime());
        setText(row, R.id.tv_his_roomtemp, data.getRoomTemp() + "℃");
        // Supply and return temperatures share one cell as supply/return, with one ℃ at the end.
        setText(row, R.id.tv_his_temp, data.getSupTemp() + "/" + data.getRetuTemp() + "℃");
        setText(row, R.id.tv_his_accheat, data.getAccHeat() + "kW·h");
    }
}
