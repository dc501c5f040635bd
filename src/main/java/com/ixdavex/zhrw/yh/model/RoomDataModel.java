/*
 * Holds one room reading: a time kept as text, temperatures and heat amounts as floats, and int
 * state fields. The class has only getters and no constructor taking values, so the private fields
 * are filled from outside by whatever builds instances; a field that is never filled reads as 0 or
 * null.
 */
package com.ixdavex.zhrw.yh.model;

public class RoomDataModel {
    private String GetTime;
    private float SetTemp;
    private float RoomTemp;
    private float MsetTemp;
    private int IsMsetTemp;
    private int IsCollector;
    private int ValueState;
    private int SysSetState;
    private float AccHeat;
    private float YearEaminHeat;
    private float SupTemp;
    private float RetuTemp;
    /**
     * Apart from the time, the only value held as text rather than as a number.
     */
    private String YearUsedDays;

    public String getGetTime() {
        return GetTime;
    }

    public float getSetTemp() {
        return SetTemp;
    }

    public float getRoomTemp() {
        return RoomTemp;
    }

    public float getMsetTemp() {
        return MsetTemp;
    }

    public int getIsMsetTemp() {
        return IsMsetTemp;
    }

    public int getIsCollector() {
        return IsCollector;
    }

    public int getValueState() {
        return ValueState;
    }

    public int getSysSetState() {
        return SysSetState;
    }

    public float getAccHeat() {
        return AccHeat;
    }

    public float getYearEaminHeat() {
        return YearEaminHeat;
    }

    public float getSupTemp() {
        return SupTemp;
    }

    public float getRetuTemp() {
        return RetuTemp;
    }

    public String getYearUsedDays() {
        return YearUsedDays;
    }
}
