/*
 * Extends BaseResult with one list of RoomData_DayModel entries, returned by getList.
 */
package com.ixdavex.zhrw.yh.model;

import java.util.List;

public class RoomData_DayResult extends BaseResult {
    private List<RoomData_DayModel> List;

    public List<RoomData_DayModel> getList() {
        return List;
    }
}
