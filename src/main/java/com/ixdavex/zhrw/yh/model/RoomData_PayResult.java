/*
 * Extends BaseResult with one list of RoomData_PayModel entries, returned by getList.
 */
package com.ixdavex.zhrw.yh.model;

import java.util.List;

public class RoomData_PayResult extends BaseResult {
    private List<RoomData_PayModel> List;

    public List<RoomData_PayModel> getList() {
        return List;
    }
}
