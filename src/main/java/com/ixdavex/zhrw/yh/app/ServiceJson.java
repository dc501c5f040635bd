/*
 * Turns reply text into the result classes with Gson, one method for each reply type. Gson matches
 * JSON keys to field names exactly, which is why the models' fields are capitalized.
 */
package com.ixdavex.zhrw.yh.app;

import com.google.gson.Gson;
import com.ixdavex.zhrw.yh.model.BaseResult;
import com.ixdavex.zhrw.yh.model.Base_CompanyResult;
import com.ixdavex.zhrw.yh.model.Base_UserRoomResult;
import com.ixdavex.zhrw.yh.model.Base_UserYHResult;
import com.ixdavex.zhrw.yh.model.HECM_RoomResult;
import com.ixdavex.zhrw.yh.model.RoomDataResult;
import com.ixdavex.zhrw.yh.model.RoomData_DayResult;
import com.ixdavex.zhrw.yh.model.RoomData_PayResult;

/**
 * Parses the server's replies into the models.
 */
public class ServiceJson {
    /**
     * A single Gson instance serves every parse.
     */
    private static final Gson gson = new Gson();

    public static Base_CompanyResult toCompanyListResult(String json) {
        // Malformed JSON makes Gson throw JsonSyntaxException; callers receive the exception.
        return gson.fromJson(json, Base_CompanyResult.class);
    }

    public static Base_UserYHResult toLoginYHResult(String json) {
        return gson.fromJson(json, Base_UserYHResult.class);
    }

    public static BaseResult toBaseResult(String json) {
        // For replies that carry only ErrorNum and ErrorMsg.
        return gson.fromJson(json, BaseResult.class);
    }

    public static Base_UserRoomResult toZHRW_RoomUserListModel(String json) {
        // Despite the method's name, it returns a Base_UserRoomResult.
        return gson.fromJson(json, Base_UserRoomResult.class);
    }

    public static RoomDataResult toZHRW_RoomDataHisModel(String json) {
        return gson.fromJson(json, RoomDataResult.class);
    }

    public static HECM_RoomResult toHECM_RoomResult(String json) {
        return gson.fromJson(json, HECM_RoomResult.class);
    }

    public static RoomData_DayResult toZHRW_RoomRhrHisModel(String json) {
        return gson.fromJson(json, RoomData_DayResult.class);
    }

    public static RoomData_PayResult toZHRW_RoomJfHisModel(String json) {
        return gson.fromJson(json, RoomData_PayResult.class);
    }
}
