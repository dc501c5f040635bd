package com.ixdavex.zhrw.util;

public class TelUtil {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isTel(String tel) {
        return tel != null && tel.matches("1\\d{10}");
    }
}
