/*
 * Stand-in for the heating company's server, which can't be had here. It answers every call of
 * the app's ServicePost from state held in memory, seeded from heating-server-data.json: the
 * companies and their app records, users, rooms with their settings, users, readings and payments.
 * A reading's Day is counted from today. There is no SMS gateway: the code it makes and sends by
 * SMS is printed; registering and resetting a password take that code, once.
 * Start it alone: see the README.
 */
package heatingserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HeatingServer {
    private static final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();

    static class Data {
        List<Object> Companies;
        List<User> Users;
        List<Room> Rooms;
    }

    static class User {
        String UserName, Password, RealName, Tel;
    }

    static class Member {
        String UserName, RealName, Tel;
        int IsOwner;
    }

    static class Reading {
        int Day;
        String Time;
        float RoomTemp, SupTemp, RetuTemp, AccHeat;
    }

    static class Room {
        String RoomID, CommunityName, BuildName, UnitName, RoomNum;
        float SetTemp, SetTempTop, SetTempBottom, MSetTemp, StartHeat, YearBuyHeat;
        int IsSetTemp, IsMSetTemp, HasTempDev, IsCollector, BillingType, ValueState, SysSetState;
        List<Member> Users;
        List<Reading> Readings;
        List<Object> Payments;
    }

    private final HttpServer server;
    private Data data;
    private final Map<String, String> smsCodes = new HashMap<String, String>();

    /** Listens on this machine's loopback at port, answering under path (as "/ZHRW/"). */
    public HeatingServer(int port, String path) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, exchange -> handle(exchange, exchange.getRequestURI().getPath().substring(path.length())));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        new HeatingServer(port, "/ZHRW/");
        System.out.println("heating server stand-in on http://127.0.0.1:" + port + "/ZHRW/");
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        data = gson.fromJson(new InputStreamReader(HeatingServer.class.getResourceAsStream(
                "/heating-server-data.json"), StandardCharsets.UTF_8), Data.class);
        smsCodes.clear();
    }

    /** The last code sent by SMS for the user, as the user would read it on the phone. */
    public synchronized String smsCode(String userName) {
        return smsCodes.get(userName);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, String method) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, Object> reply;
        synchronized (this) {
            reply = answer(method, form);
        }
        byte[] out = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The reply to one call, or null for a call this server doesn't know. */
    private Map<String, Object> answer(String method, Map<String, String> form) {
        User user = findUser(form.get("UserName"));
        Room room = findRoom(form.get("RoomID"));
        Member member = room == null ? null : findMember(room, form.get("UserName"));
        switch (method) {
            case "GetCompanyList":
                return list(data.Companies);
            case "Login":
                if (user == null || !user.Password.equals(form.get("Password"))) {
                    return error(1, "用户名或密码错误");
                }
                List<Object> rooms = new ArrayList<Object>();
                for (Room r : data.Rooms) {
                    Member m = findMember(r, user.UserName);
                    if (m != null) {
                        rooms.add(roomUser(r, m));
                    }
                }
                Map<String, Object> model = new LinkedHashMap<String, Object>();
                model.put("UserName", user.UserName);
                model.put("Password", user.Password);
                model.put("List", rooms);
                return result("Model", model);
            case "SendSMS":
                if (user != null) {
                    return error(1, "用户已存在");
                }
                return sms(form.get("UserName"), form.get("UserName"));
            case "Register":
                if (user != null) {
                    return error(1, "用户已存在");
                }
                if (!takeCode(form)) {
                    return error(4, "短信验证码错误");
                }
                user = new User();
                user.UserName = form.get("UserName");
                user.Password = form.get("Password");
                user.RealName = form.get("RealName");
                user.Tel = user.UserName;
                data.Users.add(user);
                return error(0, "");
            case "SendSMSByUserName":
                if (user == null) {
                    return error(3, "无效用户");
                }
                if (user.Tel == null || user.Tel.isEmpty()) {
                    return error(2, "用户无关联手机号");
                }
                return sms(user.UserName, user.Tel);
            case "ResetPWD":
                if (user == null) {
                    return error(1, "用户不存在");
                }
                if (!takeCode(form)) {
                    return error(4, "短信验证码错误");
                }
                user.Password = form.get("Password");
                return error(0, "");
            case "ChangePWD":
                if (user == null) {
                    return error(3, "用户不存在");
                }
                if (!user.Password.equals(form.get("OldPassword"))) {
                    return error(1, "密码错误");
                }
                user.Password = form.get("NewPassword");
                return error(0, "");
            case "GetUserRoomList":
                if (room == null) {
                    return error(1, "房间不存在");
                }
                List<Object> users = new ArrayList<Object>();
                for (Member m : room.Users) {
                    users.add(roomUser(room, m));
                }
                return list(users);
            case "AddUserRoom":
                if (room == null) {
                    return error(2, "房间不存在");
                }
                if (member != null) {
                    return error(1, "此用户已存在");
                }
                member = new Member();
                member.UserName = form.get("UserName");
                member.RealName = form.get("RealName");
                member.Tel = member.UserName;
                room.Users.add(member);
                return error(0, "");
            case "DelUserRoom":
                if (member == null || member.IsOwner == 1) {
                    return error(1, "不能删除");
                }
                room.Users.remove(member);
                return error(0, "");
            case "ChangeUserRoom":
                if (member == null) {
                    return error(1, "用户不存在");
                }
                member.RealName = form.get("RealName");
                member.Tel = form.get("Tel");
                return error(0, "");
            case "SetRoomTemp":
                if (room == null || room.IsSetTemp != 0 || room.IsMSetTemp != 0) {
                    return error(2, "不支持设置室温");
                }
                float setTemp;
                try {
                    setTemp = Float.parseFloat(form.get("SetTemp"));
                } catch (RuntimeException e) {
                    return error(1, "设置室温失败");
                }
                if (setTemp < room.SetTempBottom || setTemp > room.SetTempTop) {
                    return error(1, "设置室温失败");
                }
                room.SetTemp = setTemp;
                return error(0, "");
            case "GetRoomData":
            case "YH_GetRoomData":
                if (room == null || room.Readings.isEmpty()) {
                    return error(1, "没有房间数据");
                }
                return list(List.of(method.equals("GetRoomData") ? roomData(room) : hecmRoom(room)));
            case "GetRoomDataHis":
                if (room == null) {
                    return error(1, "房间不存在");
                }
                List<Object> readings = new ArrayList<Object>();
                for (Reading reading : room.Readings) {
                    if (time(reading).startsWith(form.get("Date") + " ")) {
                        readings.add(reading(room, reading));
                    }
                }
                return list(readings);
            case "GetRoomRhrHis":
                if (room == null) {
                    return error(1, "房间不存在");
                }
                return list(dayHeats(room));
            case "GetRoomJfHis":
                if (room == null) {
                    return error(1, "房间不存在");
                }
                return list(room.Payments);
            default:
                return null;
        }
    }

    private Map<String, Object> sms(String userName, String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(userName, code);
        System.out.println("[heating server stand-in] SMS to " + tel + ": " + code);
        return error(0, "");
    }

    /** Whether the form's Code is the one last sent for its UserName; a code serves once. */
    private boolean takeCode(Map<String, String> form) {
        return form.get("Code") != null && smsCodes.remove(form.get("UserName"), form.get("Code"));
    }

    private User findUser(String userName) {
        for (User user : data.Users) {
            if (user.UserName.equals(userName)) {
                return user;
            }
        }
        return null;
    }

    private Room findRoom(String roomID) {
        for (Room room : data.Rooms) {
            if (room.RoomID.equals(roomID)) {
                return room;
            }
        }
        return null;
    }

    private static Member findMember(Room room, String userName) {
        for (Member member : room.Users) {
            if (member.UserName.equals(userName)) {
                return member;
            }
        }
        return null;
    }

    private static String time(Reading reading) {
        return LocalDate.now().plusDays(reading.Day) + " " + reading.Time;
    }

    private static Reading latest(Room room) {
        Reading latest = room.Readings.get(0);
        for (Reading reading : room.Readings) {
            if (time(reading).compareTo(time(latest)) > 0) {
                latest = reading;
            }
        }
        return latest;
    }

    /** Days from the first reading's day to the latest's, both counted. */
    private static long usedDays(Room room) {
        int first = room.Readings.get(0).Day;
        for (Reading reading : room.Readings) {
            first = Math.min(first, reading.Day);
        }
        return ChronoUnit.DAYS.between(LocalDate.now().plusDays(first), LocalDate.now().plusDays(latest(room).Day)) + 1;
    }

    private static float usedHeat(Room room) {
        return latest(room).AccHeat - room.StartHeat;
    }

    private static float eaminHeat(Room room) {
        return room.YearBuyHeat - usedHeat(room);
    }

    /** The heat left divided by the heat used a day so far; -1 when nothing was used yet. */
    private static int eaminDays(Room room) {
        float perDay = usedHeat(room) / usedDays(room);
        return perDay > 0 ? Math.max(0, (int) (eaminHeat(room) / perDay)) : -1;
    }

    private static Map<String, Object> roomUser(Room room, Member member) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("RoomID", room.RoomID);
        map.put("CommunityName", room.CommunityName);
        map.put("BuildName", room.BuildName);
        map.put("UnitName", room.UnitName);
        map.put("RoomNum", room.RoomNum);
        map.put("IsOwner", member.IsOwner);
        map.put("UserName", member.UserName);
        map.put("Tel", member.Tel);
        map.put("RealName", member.RealName);
        return map;
    }

    private static Map<String, Object> reading(Room room, Reading reading) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("GetTime", time(reading));
        map.put("RoomTemp", reading.RoomTemp);
        map.put("SetTemp", room.SetTemp);
        map.put("SupTemp", reading.SupTemp);
        map.put("RetuTemp", reading.RetuTemp);
        map.put("AccHeat", reading.AccHeat);
        return map;
    }

    /** The room's latest reading with its settings, for the room screen of company 410811101. */
    private static Map<String, Object> roomData(Room room) {
        Map<String, Object> map = reading(room, latest(room));
        map.put("MsetTemp", room.MSetTemp);
        map.put("IsMsetTemp", room.IsMSetTemp);
        map.put("IsCollector", room.IsCollector);
        map.put("ValueState", room.ValueState);
        map.put("SysSetState", room.SysSetState);
        map.put("YearEaminHeat", eaminHeat(room));
        map.put("YearUsedDays", room.BillingType == 0 ? "--" : String.valueOf(usedDays(room)));
        return map;
    }

    /** The room's latest reading with its settings and heat account, for the other companies. */
    private static Map<String, Object> hecmRoom(Room room) {
        Map<String, Object> map = reading(room, latest(room));
        map.put("RoomID", room.RoomID);
        map.put("HasTempDev", room.HasTempDev);
        map.put("mSetTemp", room.MSetTemp);
        map.put("IsMSetTemp", room.IsMSetTemp);
        map.put("IsSetTemp", room.IsSetTemp);
        map.put("SetTempTop", room.SetTempTop);
        map.put("SetTempBottom", room.SetTempBottom);
        map.put("SysSetState", room.SysSetState);
        map.put("StartHeat", room.StartHeat);
        map.put("YearEaminHeat", eaminHeat(room));
        map.put("YearBuyHeat", room.YearBuyHeat);
        map.put("YearUsedHeat", usedHeat(room));
        map.put("BillingType", room.BillingType);
        map.put("YearEaminDay", eaminDays(room));
        return map;
    }

    /** Each day's heat: its last reading less the day before's last (on the first day, its first). */
    private static List<Object> dayHeats(Room room) {
        Map<String, float[]> days = new TreeMap<String, float[]>();
        for (Reading reading : room.Readings) {
            String day = time(reading).substring(0, 10);
            float[] firstLast = days.get(day);
            if (firstLast == null) {
                days.put(day, new float[]{reading.AccHeat, reading.AccHeat});
            } else {
                firstLast[0] = Math.min(firstLast[0], reading.AccHeat);
                firstLast[1] = Math.max(firstLast[1], reading.AccHeat);
            }
        }
        List<Object> list = new ArrayList<Object>();
        Float before = null;
        for (Map.Entry<String, float[]> day : days.entrySet()) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("GetTime", day.getKey());
            map.put("DayHeatCnp", String.valueOf(day.getValue()[1] - (before == null ? day.getValue()[0] : before)));
            list.add(map);
            before = day.getValue()[1];
        }
        return list;
    }

    private static Map<String, Object> error(int errorNum, String errorMsg) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("ErrorNum", errorNum);
        map.put("ErrorMsg", errorMsg);
        return map;
    }

    private static Map<String, Object> result(String key, Object value) {
        Map<String, Object> map = error(0, "");
        map.put(key, value);
        return map;
    }

    private static Map<String, Object> list(List<?> list) {
        return result("List", list);
    }
}
