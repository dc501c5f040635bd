/*
 * Holds one room's state as a flat Gson model: temperatures, set points and their limits, read
 * time, and heat totals. Integer fields serve as flags and counts as the server sends them.
 */
package com.ixdavex.zhrw.yh.model;

public class HECM_RoomModel {
    private String RoomID;
    /**
     * HasTempDev, IsMSetTemp and IsSetTemp are int flags, not booleans.
     */
    private int HasTempDev;
    private float RoomTemp;
    private float SetTemp;
    /**
     * mSetTemp is a separate field from SetTemp and has its own getter.
     */
    private float mSetTemp;
    private int IsMSetTemp;
    private int IsSetTemp;
    /**
     * SetTempTop and SetTempBottom hold the upper and lower set-point limits as sent.
     */
    private float SetTempTop;
    private float SetTempBottom;
    private String GetTime;
    private int SysSetState;
    private float SupTemp;
    private float RetuTemp;
    private float StartHeat;
    private float AccHeat;
    private float YearEaminHeat;
    private float YearBuyHeat;
    private float YearUsedHeat;
    private int BillingType;
    private int YearEaminDay;

    public String getRoomID() {
        return RoomID;
    }

    public int getHasTempDev() {
        return HasTempDev;
    }

    public float getRoomTemp() {
        return RoomTemp;
    }

    public float getSetTemp() {
        return SetTemp;
    }

    /**
     * This is the model's only setter, so SetTemp is the only field that can change after parsing.
     */
    public void setSetTemp(float SetTemp) {
        this.SetTemp = SetTemp;
    }

    public float getmSetTemp() {
        return mSetTemp;
    }

    public int getIsMSetTemp() {
        return IsMSetTemp;
    }

    public int getIsSetTemp() {
        return IsSetTemp;
    }

    public float getSetTempTop() {
        return SetTempTop;
    }

    public float getSetTempBottom() {
        return SetTempBottom;
    }

    public String getGetTime() {
        return GetTime;
    }

    public int getSysSetState() {
        return SysSetState;
    }

    public float getSupTemp() {
        return SupTemp;
    }

    public float getRetuTemp() {
        return RetuTemp;
    }

    public float getStartHeat() {
        return StartHeat;
    }

    public float getAccHeat() {
        return AccHeat;
    }

    public float getYearEaminHeat() {
        return YearEaminHeat;
    }

    public float getYearBuyHeat() {
        return YearBuyHeat;
    }

    public float getYearUsedHeat() {
        return YearUsedHeat;
    }

    public int getBillingType() {
        return BillingType;
    }

    public int getYearEaminDay() {
        return YearEaminDay;
    }
}
