/*
 * Adds the company list to the error fields of the company-list reply.
 */
package com.ixdavex.zhrw.yh.model;

import java.util.List;

public class Base_CompanyResult extends BaseResult {
    private List<Base_CompanyModel> List;

    public List<Base_CompanyModel> getList() {
        return List;
    }
}
