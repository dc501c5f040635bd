/*
 * Shows RoomData_DayModel records, one day per row, with the time and the heat in kW·h.
 */
package com.ixdavex.zhrw.yh.adapter;

import android.content.Context;
import android.view.View;

import com.ixdavex.zhrw.yh.R;
import com.ixdavex.zhrw.yh.model.RoomData_DayModel;

/** Each day's heat. */
public class RoomRhrAdapter extends ListBaseAdapter<RoomData_DayModel> {

    public RoomRhrAdapter(Context context) {
        super(context, R.layout.item_roomrhr);
    }

    @Override
    protected void bind(View row, RoomData_DayModel day) {
        setText(row, R.id.tv_rhr_time, day.getGetTime());
        // getDayHeatCnp supplies the heat value.
        setText(row, R.id.tv_rhr_heat, day.getDayHeatCnp() + "kW·h");
    }
}
