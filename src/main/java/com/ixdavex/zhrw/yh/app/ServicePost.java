/*
 * Each server operation is a static method that flattens its arguments into name/value pairs and
 * hands them to post. post builds the URL from the server_url string plus the operation name and
 * sends the form through OkHttpUtil, tagged so the calls can be cancelled. The OkHttp callback
 * turns the outcome into a Message for the caller's Handler. The reply is built on OkHttp's
 * thread, and the Handler delivers it on its own thread.
 */
package com.ixdavex.zhrw.yh.app;

import android.os.Handler;
import android.os.Message;

import com.ixdavex.zhrw.util.OkHttpUtil;
import com.ixdavex.zhrw.yh.R;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The heating server's calls. Each posts a form to the server (address: the server_url setting)
 * and answers its handler with a Message: what as given, arg1 the HTTP status (408 for a timeout,
 * 0 for any other failure) and obj the reply text or the error's text.
 */
public class ServicePost {

    public static void getCompanyList(Handler handler, int what, Object tag) {
        // Sends no form fields, only the operation name.
        post(handler, what, tag, "GetCompanyList");
    }

    public static void login(Handler handler, int what, Object tag, String userName, String password) {
        // The password is sent in the form as given.
        post(handler, what, tag, "Login", "UserName", userName, "Password", password);
    }

    /** The server makes the code, texts it to the number, and checks it at register. */
    public static void sendSMS(Handler handler, int what, Object tag, String userName) {
        // The reply only says whether the text was sent; the code itself is not returned.
        post(handler, what, tag, "SendSMS", "UserName", userName);
    }

    public static void register(Handler handler, int what, Object tag, String userName, String password,
                                String realName, String code) {
        // Code is the SMS code that sendSMS asked the server to send.
        post(handler, what, tag, "Register", "UserName", userName, "Password", password, "RealName", realName,
                "Code", code);
    }

    /** The server makes the code, texts it to the user's phone, and checks it at resetPWD. */
    public static void sendSMSByUserName(Handler handler, int what, Object tag, String userName) {
        post(handler, what, tag, "SendSMSByUserName", "UserName", userName);
    }

    public static void resetPWD(Handler handler, int what, Object tag, String userName, String password,
                                String code) {
        // Code is the code sent by sendSMSByUserName.
        post(handler, what, tag, "ResetPWD", "UserName", userName, "Password", password, "Code", code);
    }

    public static void changePWD(Handler handler, int what, Object tag, String userName, String oldPassword,
                                 String newPassword) {
        post(handler, what, tag, "ChangePWD", "UserName", userName, "OldPassword", oldPassword,
                "NewPassword", newPassword);
    }

    public static void getUserRoomList(Handler handler, int what, Object tag, String roomID) {
        post(handler, what, tag, "GetUserRoomList", "RoomID", roomID);
    }

    public static void addUserRoom(Handler handler, int what, Object tag, String roomID, String userName,
                                   String realName) {
        post(handler, what, tag, "AddUserRoom", "RoomID", roomID, "UserName", userName, "RealName", realName);
    }

    public static void delUserRoom(Handler handler, int what, Object tag, String roomID, String userName) {
        post(handler, what, tag, "DelUserRoom", "RoomID", roomID, "UserName", userName);
    }

    public static void changeUserRoom(Handler handler, int what, Object tag, String roomID, String tel,
                                      String userName, String realName) {
        // Tel and UserName are separate fields.
        post(handler, what, tag, "ChangeUserRoom", "RoomID", roomID, "Tel", tel, "UserName", userName,
                "RealName", realName);
    }

    public static void setRoomTemp(Handler handler, int what, Object tag, String roomID, float setTemp) {
        // The float is sent as Java's decimal text, such as 22.5.
        post(handler, what, tag, "SetRoomTemp", "RoomID", roomID, "SetTemp", String.valueOf(setTemp));
    }

    public static void getRoomData(Handler handler, int what, Object tag, String roomID) {
        post(handler, what, tag, "GetRoomData", "RoomID", roomID);
    }

    public static void YH_GetRoomData(Handler handler, int what, Object tag, String roomID) {
        post(handler, what, tag, "YH_GetRoomData", "RoomID", roomID);
    }

    public static void getRoomDataHis(Handler handler, int what, Object tag, String roomID, String date) {
        // The date is passed through unchanged as the Date field.
        post(handler, what, tag, "GetRoomDataHis", "RoomID", roomID, "Date", date);
    }

    public static void getRoomRhrHis(Handler handler, int what, Object tag, String roomID) {
        post(handler, what, tag, "GetRoomRhrHis", "RoomID", roomID);
    }

    public static void getRoomJfHis(Handler handler, int what, Object tag, String roomID) {
        post(handler, what, tag, "GetRoomJfHis", "RoomID", roomID);
    }

    /** keyValues: name, value, name, value … */
    private static void post(final Handler handler, final int what, Object tag, String method,
                             String... keyValues) {
        // LinkedHashMap keeps the fields in the order given; a repeated name keeps only its last
        // value.
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Reads the arguments two at a time, so keyValues must hold an even count.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The operation name is appended directly, so server_url must end with the separator the
        // server expects.
        String url = MainApp.instance.getString(R.string.server_url) + method;
        // The tag is stored on the request, so OkHttpUtil.cancel(tag) can stop every call made
        // with it.
        OkHttpUtil.getInstance().postForm(url, params, tag, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call belongs to a destroyed screen: nothing is sent to it.
                if (!call.isCanceled()) {
                    // Timeouts come as InterruptedIOException subclasses and map to 408; any other
                    // failure reports 0.
                    reply(handler, what, e instanceof InterruptedIOException ? 408 : 0, String.valueOf(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status is passed on, not only 2xx. try-with-resources closes the body after
                // string() has read it.
                try (ResponseBody body = response.body()) {
                    reply(handler, what, response.code(), body.string());
                }
            }
        });
    }

    private static void reply(Handler handler, int what, int status, String text) {
        // obtainMessage takes a Message from the pool and targets it at this handler; sendMessage
        // can be called from OkHttp's thread.
        Message msg = handler.obtainMessage(what);
        msg.arg1 = status;
        msg.obj = text;
        handler.sendMessage(msg);
    }
}
