/*
 * Adds the list of room-and-user entries to the error fields of the reply.
 */
package com.ixdavex.zhrw.yh.model;

import java.util.List;

public class Base_UserRoomResult extends BaseResult {
    private List<Base_UserRoomModel> List;

    public List<Base_UserRoomModel> getList() {
        return List;
    }
}
