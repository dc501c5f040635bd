/*
 * One day's entry, with its time and its heat figure both kept as text.
 */
package com.ixdavex.zhrw.yh.model;

public class RoomData_DayModel {
    private String GetTime;
    private String DayHeatCnp;

    public String getGetTime() {
        return GetTime;
    }

    public String getDayHeatCnp() {
        return DayHeatCnp;
    }
}
