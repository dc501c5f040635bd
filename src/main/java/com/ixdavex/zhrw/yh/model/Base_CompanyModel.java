/*
 * Holds a company number and its system entries; MainApp matches CompanyNum against the manifest
 * value.
 */
package com.ixdavex.zhrw.yh.model;

import java.util.List;

/**
 * The field named List shadows the type's simple name only inside the field declaration.
 */
public class Base_CompanyModel {
    private String CompanyNum;
    private List<Base_ComSysModel> List;

    public String getCompanyNum() {
        return CompanyNum;
    }

    public List<Base_ComSysModel> getList() {
        return List;
    }
}
