/*
 * Stores and reads int and String values in the private SharedPreferences file ZHRW through static
 * helpers, and defines key names for remembered login data.
 */
package com.ixdavex.zhrw.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferenceManage
 *
 */
public class SPM {

    private static SharedPreferences sp;

    private static String SPMFileName = "ZHRW";
    private static SharedPreferences.Editor editor;

    // 记住密码的数据存储
    public static final String SPM_UserName = "UserName";
    public static final String SPM_Password = "Password";
    public static final String SPM_Remember = "Remember"; // 是否记住密码


    /**
     * The preferences and one editor are cached on the first call, so later Context arguments are
     * ignored and every setter shares that editor.
     */
    private static void initSharedPreferences(Context mContext) {
        if (sp == null) {
            sp = mContext.getSharedPreferences(SPMFileName,
                    Context.MODE_PRIVATE);
            editor = sp.edit();
        }
    }

    /**
     * Int型SP
     */
    public static void setIntValue(Context mContext, String Key,
                                   int Value) {
        initSharedPreferences(mContext);
        editor.putInt(Key, Value);
        // commit() writes synchronously on the calling thread before it returns.
        editor.commit();
    }

    public static int getIntValue(Context mContext, String Key) {
        initSharedPreferences(mContext);
        // A missing key reads as 0 here and as an empty string in getStringValue.
        return sp.getInt(Key, 0);
    }

    /**
     * String型SP
     */
    public static void setStringValue(Context mContext,
                                      String Key, String Value) {
        initSharedPreferences(mContext);
        editor.putString(Key, Value);
        editor.commit();
    }

    public static String getStringValue(Context mContext,
                                        String Key) {
        initSharedPreferences(mContext);
        return sp.getString(Key, "");
    }

}
