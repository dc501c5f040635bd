/*
 * Extends BaseResult with one list of HECM_RoomModel entries, returned by getList.
 */
package com.ixdavex.zhrw.yh.model;

import java.util.List;

public class HECM_RoomResult extends BaseResult {
    private List<HECM_RoomModel> List;

    public List<HECM_RoomModel> getList() {
        return List;
    }
}
