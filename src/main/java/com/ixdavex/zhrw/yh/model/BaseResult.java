/*
 * Holds the error fields that every result class inherits; Gson fills the private fields by name.
 */
package com.ixdavex.zhrw.yh.model;

public class BaseResult {
    /**
     * Stays 0 when the reply has no ErrorNum key.
     */
    private int ErrorNum;
    private String ErrorMsg;

    public int getErrorNum() {
        return ErrorNum;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }
}
