/*
 * One payment entry: its time as text, and the heat and money bought as floats.
 */
package com.ixdavex.zhrw.yh.model;

public class RoomData_PayModel {
    private String PayTime;
    private float BuyHeat;
    private float BuyMoney;

    public String getPayTime() {
        return PayTime;
    }

    public float getBuyHeat() {
        return BuyHeat;
    }

    public float getBuyMoney() {
        return BuyMoney;
    }
}
