package com.ixdavex.zhrw.util;

import java.math.BigInteger;

public class VersionUtil {

    /**
     * Compares two version names part by part, as numbers where both parts are ("1.10" comes after
     * "1.9"), else as text; a missing part counts as 0. Above 0 when version is the later one.
     */
    public static int compare(String version, String other) {
        String[] a = version.split("\\."), b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0", y = i < b.length ? b[i] : "0";
            int c = x.matches("\\d+") && y.matches("\\d+") ? new BigInteger(x).compareTo(new BigInteger(y))
                    : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
