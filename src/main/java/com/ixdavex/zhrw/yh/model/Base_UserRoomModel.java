/*
 * Holds one room together with one of its users, so the room list and the user list share this
 * model.
 */
package com.ixdavex.zhrw.yh.model;

public class Base_UserRoomModel {
    private String RoomID;
    private String CommunityName;
    private String BuildName;
    private String UnitName;
    private String RoomNum;
    /**
     * IsOwner is an int flag as sent by the server.
     */
    private int IsOwner;
    private String UserName;
    /**
     * Tel is separate from UserName.
     */
    private String Tel;
    private String RealName;

    public String getRoomID() {
        return RoomID;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public String getBuildName() {
        return BuildName;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getRoomNum() {
        return RoomNum;
    }

    public int getIsOwner() {
        return IsOwner;
    }

    public String getUserName() {
        return UserName;
    }

    public String getTel() {
        return Tel;
    }

    public String getRealName() {
        return RealName;
    }
}
