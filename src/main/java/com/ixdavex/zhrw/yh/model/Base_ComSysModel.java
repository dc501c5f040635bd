/*
 * Holds one system entry of a company, with the app version, its note and the download URL.
 */
package com.ixdavex.zhrw.yh.model;

public class Base_ComSysModel {
    private int SystemNum;
    /**
     * A version name of the kind VersionUtil.compare takes.
     */
    private String AppVersion;
    private String AppNote;
    private String AppURL;

    public int getSystemNum() {
        return SystemNum;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public String getAppNote() {
        return AppNote;
    }

    public String getAppURL() {
        return AppURL;
    }
}
