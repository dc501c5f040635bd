package com.ixdavex.zhrw.util;

import java.util.Random;

public class IdentityUtil {
    private static final Random random = new Random();

    /** A new six-digit SMS verification code. */
    public static String getIdentify() {
        return String.format("%06d", random.nextInt(1000000));
    }
}
