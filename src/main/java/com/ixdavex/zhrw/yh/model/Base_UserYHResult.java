/*
 * Carries the login reply: the error fields plus the user model.
 */
package com.ixdavex.zhrw.yh.model;

public class Base_UserYHResult extends BaseResult {
    private Base_UserYHModel Model;

    public Base_UserYHModel getModel() {
        return Model;
    }
}
