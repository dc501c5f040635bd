/*
 * Holds the logged-in user's name, password and rooms, parsed from the login reply.
 */
package com.ixdavex.zhrw.yh.model;

import java.util.List;

public class Base_UserYHModel {
    private String UserName;
    private String Password;
    private List<Base_UserRoomModel> List;

    public String getUserName() {
        return UserName;
    }

    public String getPassword() {
        return Password;
    }

    public List<Base_UserRoomModel> getList() {
        return List;
    }
}
