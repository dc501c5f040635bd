/*
 * Extends BaseResult with one list of RoomDataModel readings, returned by getList.
 */
package com.ixdavex.zhrw.yh.model;

import java.util.List;

public class RoomDataResult extends BaseResult {
    private List<RoomDataModel> List;

    public List<RoomDataModel> getList() {
        return List;
    }
}
