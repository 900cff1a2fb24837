// Stand-in for the app's backend (apiServer, liveServer, ugcServer, karaokServer, h5, es, mainServer test hosts): in-memory state, reached through the JVM's HTTP proxy setting.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * One small HTTP server that answers the calls the built jobs make. The app talks to it as an
 * HTTP proxy (http.proxyHost/http.proxyPort), so each request names the test host and the path;
 * every server shares one state. Replies use the envelope the app's converters read:
 * {"code":0,"message":"...","data":...}; code 0 is success. The state lives while it runs.
 */
public final class BackendServer {

    static final int DEFAULT_PORT = 8900;
    /** Diamonds a new account starts with; recharge never pays, so gifts spend only these. */
    static final long START_DIAMONDS = 1000;

    /** A reply with a code other than 0. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: the form fields and query parameters, and the signed-in user if any. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        User user;

        String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        User me() {
            if (user == null) {
                throw new Fail(10004, "请先登录");
            }
            return user;
        }
    }

    static final class User {
        String uid, mobile, nickname, avatar = "", gender = "0", signature = "", birthday = "", city = "";
        String token;
        long diamonds = START_DIAMONDS;
        /** Settings' special switches: entering rooms unseen, and a hidden name in room contribution lists. */
        boolean invisible, mysterious;
        final Set<String> follows = new LinkedHashSet<>();
        final Set<String> blacklist = new LinkedHashSet<>();
    }

    static final class Room {
        int liveNum;
        int type;
        String name, cover, notice, cate, password, ownerUid;
        boolean open = true;
        final Set<String> audience = new LinkedHashSet<>();
        final Map<Integer, String> seats = new HashMap<>();
        final List<Map<String, Object>> songs = new ArrayList<>();
    }

    static final class Post {
        int id;
        String uid, content, images;
        long time;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
    }

    static final class GiftSent {
        String from, to;
        int liveNum;
        long value;
    }

    /** The gifts on sale: id, name, price in diamonds. */
    private static final Object[][] GIFTS = {{1, "玫瑰", 1}, {2, "棒棒糖", 10}, {3, "跑车", 520}};
    private static final int SEAT_COUNT = 8;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Function<Req, Object>> anyCase = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byAccount = new HashMap<>();
    private final Map<String, User> byRefresh = new HashMap<>();
    /** The newer version offered by /version/check: none, "optional" or "forced" (start option -Dbackend.upgrade). */
    private final String upgrade = System.getProperty("backend.upgrade", "none");
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final List<GiftSent> gifts = new ArrayList<>();
    private final Map<String, String> orders = new HashMap<>();
    private int nextUid = 100001, nextRoom = 5001, nextPost = 1, nextComment = 1, nextSong = 1;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
        BackendServer backend = new BackendServer();
        backend.start(port);
        System.out.println("backend stand-in listening on port " + backend.port()
                + "; start the app with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + backend.port());
    }

    public BackendServer() {
        passport();
        profile();
        rooms();
        social();
        posts();
        gifts();
        search();
        ranks();
        songs();
        voiceRoomArea();
        homeSearchArea();
        chatSocialArea();
        karaokeArea();
        giftWalletArea();
        videoLiveArea();
        profilePostArea();
    }

    /** Listens on the port (0 picks a free one). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void on(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
        anyCase.putIfAbsent(path.toLowerCase(), handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Function<Req, Object> route = routes.getOrDefault(path, anyCase.get(path.toLowerCase()));
        Map<String, Object> reply;
        int status = 200;
        if (route == null) {
            status = 404;
            reply = map("code", 40400, "message", "no such call: " + path);
        } else {
            Req req = new Req();
            parseForm(exchange.getRequestURI().getRawQuery(), req.params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), req.params);
            String token = exchange.getRequestHeaders().getFirst("access-token");
            try {
                synchronized (this) {
                    req.user = token == null ? null : byToken.get(URLDecoder.decode(token, StandardCharsets.UTF_8));
                    reply = map("code", 0, "message", "ok", "data", route.apply(req));
                }
            } catch (Fail f) {
                reply = map("code", f.code, "message", f.getMessage());
            }
        }
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.get("code"));
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // No kept-alive connections: a client must not reuse one to a stand-in that has stopped.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Up to limit items after the last_id cursor (the count already sent), each as json makes it. */
    private static <T> List<Object> page(List<T> list, Req r, int limit, Function<T, Object> json) {
        List<Object> page = new ArrayList<>();
        int from = Math.max(0, r.num("last_id", 0));
        for (int i = from; i < Math.min(list.size(), from + limit); i++) {
            page.add(json.apply(list.get(i)));
        }
        return page;
    }

    private User user(String uid) {
        User u = users.get(uid);
        if (u == null) {
            throw new Fail(10404, "用户不存在");
        }
        return u;
    }

    private Room room(int liveNum) {
        Room r = rooms.get(liveNum);
        if (r == null || !r.open) {
            throw new Fail(20404, "房间不存在或已关闭");
        }
        return r;
    }

    // ---- sign-in: the SMS code is printed here, as the SMS gateway would send it ----

    private void passport() {
        on("/passport/SmsRegisterCode", r -> {
            String mobile = r.str("mobile").trim();
            if (!mobile.matches("1\\d{10}")) {
                throw new Fail(10001, "手机号格式不正确");
            }
            String code = String.format("%04d", random.nextInt(10000));
            smsCodes.put(mobile, code);
            System.out.println("[backend] SMS code for " + mobile + ": " + code);
            return map("status", "1");
        });
        // The phone sign-in as LoginPresenter sends it: the number in union_id, the code in site_name.
        on("/passport/BindAccount", r -> phoneLogin(r.str("union_id"), r.str("site_name")));
        on("/passport/UnionLogin", r -> {
            // The code sign-in sends the number and code as ext_info under the site "albevo_mobile".
            if ("albevo_mobile".equals(r.str("site_name"))) {
                JsonObject ext = JsonParser.parseString(r.str("ext_info")).getAsJsonObject();
                return phoneLogin(ext.get("mobile").getAsString(), ext.get("code").getAsString());
            }
            // WeChat / QQ: their SDK stand-ins never hand out a grant, so nothing can be checked.
            throw new Fail(10002, "第三方登录不可用");
        });
        on("/Passport/oneTouchUnion", r -> {
            throw new Fail(10002, "一键登录不可用");
        });
        // The IM signature the signed-in user logs in to IM with.
        on("/Live/GetSign", r -> map("sign", imSign(r.me())));
        // TokenEntity: a new access and refresh token pair for the refresh token that sign-in handed out.
        on("/passport/get_token", r -> {
            User u = byRefresh.get(r.str("refresh_token"));
            if (u == null) {
                throw new Fail(10004, "登录已过期，请重新登录");
            }
            byToken.remove(u.token);
            u.token = UUID.randomUUID().toString();
            byToken.put(u.token, u);
            return map("access_token", u.token, "refresh_token", refreshToken(u), "uid", u.uid);
        });
        // NewVersionEntity: the app is the newest unless the start option offers a newer one.
        on("/version/check", r -> map("is_alert", !"none".equals(upgrade), "is_force", "forced".equals(upgrade),
                "platform", "android", "tips", "新版本：修复已知问题，体验更流畅", "url", "http://h5.test.example/download/albevo-live.apk"));
        on("/passport/logout", r -> {
            byToken.remove(r.me().token);
            return null;
        });
    }

    /** A new refresh token for the user; the one handed out before stops working. */
    private String refreshToken(User u) {
        byRefresh.values().remove(u);
        String refresh = UUID.randomUUID().toString();
        byRefresh.put(refresh, u);
        return refresh;
    }

    private static String imSign(User u) {
        return "sig-" + u.uid + "-" + u.token.substring(0, 8);
    }

    private Map<String, Object> phoneLogin(String mobile, String code) {
        String expected = smsCodes.get(mobile);
        if (expected == null || !expected.equals(code.trim())) {
            throw new Fail(10003, "验证码错误");
        }
        smsCodes.remove(mobile);
        User u = byAccount.get("phone:" + mobile);
        boolean isNew = u == null;
        if (isNew) {
            u = newUser("用户" + mobile.substring(7));
            u.mobile = mobile;
            byAccount.put("phone:" + mobile, u);
        }
        byToken.remove(u.token);
        u.token = UUID.randomUUID().toString();
        byToken.put(u.token, u);
        Map<String, Object> m = userJson(u);
        m.put("access_token", u.token);
        m.put("refresh_token", refreshToken(u));
        m.put("is_register", isNew ? "1" : "0");
        m.put("register_time", System.currentTimeMillis() / 1000);
        return m;
    }

    private User newUser(String nickname) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.nickname = nickname;
        users.put(u.uid, u);
        return u;
    }

    // ---- profile: the shapes of the app's profile entities ----

    private int fans(User u) {
        int fans = 0;
        for (User other : users.values()) {
            if (other.follows.contains(u.uid)) {
                fans++;
            }
        }
        return fans;
    }

    private Room ownRoom(User u) {
        for (Room room : rooms.values()) {
            if (room.open && room.ownerUid.equals(u.uid)) {
                return room;
            }
        }
        return null;
    }

    /** The room the user has open, as profile and search rows show it; null when none. */
    private Map<String, Object> roomInfo(User u) {
        Room own = ownRoom(u);
        return own == null ? null : map("live_room_type", own.type, "room_num", own.liveNum);
    }

    private static boolean follows(User viewer, User u) {
        return viewer != null && viewer.follows.contains(u.uid);
    }

    /** AccountEntity, the sign-in and base-info reply. */
    private Map<String, Object> userJson(User u) {
        return map("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "gender", u.gender, "birthday", u.birthday,
                "city", u.city, "mobile", u.mobile == null ? "" : u.mobile, "mobile_has_bind", 0);
    }

    /** UserInfoEntity: profile and stats. */
    private Map<String, Object> userInfoJson(User u) {
        int likes = 0;
        for (Post p : posts.values()) {
            likes += p.uid.equals(u.uid) ? p.likes.size() : 0;
        }
        return map("profile", map("uid", u.uid, "nickname", u.nickname, "avatar_small", u.avatar, "avatar_large", u.avatar,
                        "gender", u.gender, "birthday", u.birthday, "city", u.city, "signature", u.signature),
                "stats", map("follows", String.valueOf(u.follows.size()), "fans", String.valueOf(fans(u)), "likes", String.valueOf(likes)));
    }

    /** The live side's UserInfoEntity: the profile page, with the wallet when it is one's own. */
    private Map<String, Object> liveUserInfoJson(User u, User viewer) {
        return map("is_black", viewer != null && viewer.blacklist.contains(u.uid),
                "user_account", viewer == u ? map("balance", u.diamonds, "diamond_balance", u.diamonds) : null,
                "user_info", map("uid", u.uid, "nickname", u.nickname, "avatar_small", u.avatar, "gender", Integer.parseInt(u.gender),
                        "birthday", u.birthday, "city", u.city, "signature", u.signature, "fans", fans(u), "follows", u.follows.size(),
                        "room_info", roomInfo(u), "grade", grades(u), "disguise", map("icon", wornIcon(u, 1))),
                "gift_wall", map("gifts", List.of(), "receive_type_num", 0, "total_type_num", GIFTS.length),
                "fans_rank_list", List.of());
    }

    /** OtherInfoEntity: another user's profile as the viewer sees it. */
    private Map<String, Object> otherInfoJson(User u, User viewer) {
        Map<String, Object> profile = new LinkedHashMap<>(userInfoJson(u));
        @SuppressWarnings("unchecked")
        Map<String, Object> p = new LinkedHashMap<>((Map<String, Object>) profile.get("profile"));
        p.putAll((Map<String, Object>) profile.get("stats"));
        p.put("is_followed", follows(viewer, u));
        return map("profile", p);
    }

    /** AnchorProfileEntity: the live profile card, with the room the user has open. */
    private Map<String, Object> anchorProfileJson(User u, User viewer) {
        Room own = ownRoom(u);
        return map("user_info", map("uid", u.uid, "nickname", u.nickname, "avatar_small", u.avatar, "signature", u.signature,
                        "fans", String.valueOf(fans(u)), "is_followed", follows(viewer, u) ? 1 : 0),
                "current_live_info", own == null ? null : map("live_room_type", own.type, "live_num", String.valueOf(own.liveNum),
                        "room_num", String.valueOf(own.liveNum), "live_name", own.name),
                "background", List.of(), "album", List.of(), "gift_wall", List.of());
    }

    private String uidParam(Req r) {
        return r.str("uid").isEmpty() ? r.str("user_id") : r.str("uid");
    }

    private void profile() {
        on("/Me/profile", r -> anchorProfileJson(r.me(), r.me()));
        on("/LiveUser/profile", r -> anchorProfileJson(user(uidParam(r)), r.user));
        on("/me/profile", r -> userInfoJson(r.me()));
        on("/User/userInfo", r -> liveUserInfoJson(r.me(), r.me()));
        on("/User/otherUserInfo", r -> liveUserInfoJson(user(uidParam(r)), r.user));
        on("/other/info", r -> otherInfoJson(user(uidParam(r)), r.user));
        on("/Me/GetMyBaseInfo", r -> userJson(r.me()));
        on("/Me/edit", r -> {
            edit(r);
            return null;
        });
        on("/me/edit", r -> otherInfoJson(edit(r), r.me()));
        // Settings: the special switches, the bound accounts, cancelling the account.
        on("/Me/GetUserSpecialSet", r -> map("invisible", r.me().invisible, "mysterious", r.me().mysterious));
        on("/Me/SetUserSpecialSet", r -> {
            User u = r.me();
            boolean on = r.num("on_off", 0) == 1;
            if ("invisible".equals(r.str("type"))) {
                u.invisible = on;
            } else if ("mysterious".equals(r.str("type"))) {
                u.mysterious = on;
            } else {
                throw new Fail(10011, "未知的设置");
            }
            return map("type", r.str("type"), "result", on);
        });
        // WeChat and QQ sign-in are not served, so neither is ever bound.
        on("/me/thirdBindList", r -> map("list", List.of(map("nickname", "", "type", "weixin", "is_bind", false),
                map("nickname", "", "type", "qq", "is_bind", false))));
        on("/Passport/accountCancel", r -> {
            User u = r.me();
            for (Room room : rooms.values()) {
                room.open &= !room.ownerUid.equals(u.uid);
            }
            leaveRooms(u);
            byToken.remove(u.token);
            byRefresh.values().remove(u);
            byAccount.values().remove(u);
            return null;
        });
        // H5GetVisitorEntity: a signed-in user is no new visitor.
        on("/api/Visitor/CheckNewVisitor", r -> r.user == null ? map("is_new_visitor", 1, "nickname", "", "uid", 0)
                : map("is_new_visitor", 0, "nickname", r.user.nickname, "uid", Long.parseLong(r.user.uid)));
    }

    private User edit(Req r) {
        User u = r.me();
        if (r.params.containsKey("nickname")) {
            String nick = r.str("nickname").trim();
            if (nick.isEmpty() || nick.length() > 16) {
                throw new Fail(10010, "昵称需为1-16个字");
            }
            u.nickname = nick;
        }
        if (r.params.containsKey("signature")) u.signature = r.str("signature");
        if (r.params.containsKey("gender")) u.gender = r.str("gender");
        if (r.params.containsKey("birthday")) u.birthday = r.str("birthday");
        if (r.params.containsKey("city")) u.city = r.str("city");
        if (r.params.containsKey("avatar")) u.avatar = r.str("avatar");
        return u;
    }

    // ---- rooms: created by users, listed on the home feed, entered, seats ----

    private Map<String, Object> roomJson(Room room, User viewer) {
        User owner = users.get(room.ownerUid);
        return map("live_num", room.liveNum, "room_num", room.liveNum, "live_name", room.name, "live_cover", room.cover,
                "live_notice", room.notice, "cate_name", room.cate, "live_room_type", String.valueOf(room.type),
                "room_type", room.type, "is_secret", room.password.isEmpty() ? 0 : 1,
                "show_user", String.valueOf(room.audience.size()), "hot", String.valueOf(roomHeat(room)),
                "agora_token", rtcToken(room, viewer), "zego_token", rtcToken(room, viewer), "live_code", "L" + room.liveNum, "need_check", 0,
                "anchor_info", map("anchor_uid", owner.uid, "nickname", owner.nickname, "avatar_small", owner.avatar,
                        "is_followed", follows(viewer, owner) ? 1 : 0));
    }

    /** The RTC engine's token for a user in a room (the engine stand-in takes any non-empty one). */
    private static String rtcToken(Room room, User viewer) {
        return viewer == null ? "" : "rtc-" + room.liveNum + "-" + viewer.uid;
    }

    private long roomHeat(Room room) {
        long heat = 0;
        for (GiftSent g : gifts) {
            if (g.liveNum == room.liveNum) {
                heat += g.value;
            }
        }
        return heat;
    }

    /** The open rooms, newest first, a page after the cursor (last_id counts rooms already sent). */
    private Map<String, Object> feed(Req r, boolean open) {
        List<Room> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.open == open && (r.user == null || !r.user.blacklist.contains(room.ownerUid))) {
                list.add(0, room);
            }
        }
        int limit = r.num("limit", 20) > 0 ? r.num("limit", 20) : 20;
        List<Object> page = page(list, r, limit, room -> roomJson(room, r.user));
        return map("last_id", Math.max(0, r.num("last_id", 0)) + page.size(), "refresh_time", System.currentTimeMillis() / 1000, "session_list", page);
    }

    /** The room categories and channels this server files rooms under (LiveConfigEntity). */
    private static Map<String, Object> liveConfig() {
        List<Object> categories = List.of(map("name", "聊天", "label", "chat"), map("name", "唱歌", "label", "sing"),
                map("name", "交友", "label", "friend"));
        return map("channel", List.of(map("name", "推荐", "label", "recommend"), map("name", "最新", "label", "new")),
                "live_category", categories, "ktv_category", List.of(map("name", "流行", "label", "pop")),
                "live_video_category", categories, "live_video_channel", List.of(map("name", "推荐", "label", "recommend")),
                "admin_max_num", 10, "live_pk_open", false, "live_action_open", false, "role_permission", ROLE_PERMISSIONS,
                "pop_config", map("daily_pop_num", 1, "interval", 60, "ringtone", "", "room_count", 3));
    }

    private static List<Object> permissions(String... nameSign) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < nameSign.length; i += 2) {
            list.add(map("name", nameSign[i], "sign", nameSign[i + 1]));
        }
        return list;
    }

    private static final List<Object> SEAT_ACTIONS = permissions("锁麦", "disable_seat", "解锁", "enable_seat", "禁麦", "disable_mic",
            "解麦", "enable_mic", "抱上麦", "in_mic", "抱下麦", "out_mic", "上麦", "request_seat", "下麦", "leave_seat",
            "踢出房间", "kick_out", "禁言", "disable_msg", "解除禁言", "enable_msg");
    private static final List<Object> OWNER_ACTIONS = new ArrayList<>(SEAT_ACTIONS);

    static {
        OWNER_ACTIONS.addAll(permissions("开启心动值", "open_heart", "关闭心动值", "close_heart", "清空心动值", "clear_heart"));
    }

    /** What each role may do in a room (Live/init role_permission): the name shown and the action's sign. */
    private static final Map<String, Object> ROLE_PERMISSIONS = map("anchor", OWNER_ACTIONS, "root", OWNER_ACTIONS,
            "admin", SEAT_ACTIONS, "audience", permissions("上麦", "request_seat", "下麦", "leave_seat"));

    private void rooms() {
        // sign: the IM signature of the signed-in user, as /Live/GetSign hands it out.
        on("/Live/init", r -> {
            Map<String, Object> config = liveConfig();
            config.put("sign", r.user == null ? "" : imSign(r.user));
            return config;
        });
        on("/Room/createLiveSession", r -> {
            User u = r.me();
            String name = r.str("live_name").trim();
            if (name.isEmpty()) {
                throw new Fail(20001, "请输入房间名");
            }
            for (Room old : rooms.values()) {
                if (old.ownerUid.equals(u.uid)) {
                    old.open = false;
                }
            }
            Room room = new Room();
            room.liveNum = nextRoom++;
            room.type = r.num("room_type", 1);
            room.name = name;
            room.cover = r.str("live_cover");
            room.notice = r.str("live_notice");
            room.cate = r.str("live_cate");
            room.password = r.num("is_secret", 0) == 1 ? r.str("password") : "";
            room.ownerUid = u.uid;
            room.seats.put(0, u.uid);
            rooms.put(room.liveNum, room);
            return roomJson(room, u);
        });
        on("/Live/Feed", r -> feed(r, true));
        on("/Live/RecommendFeed", r -> feed(r, true));
        on("/Live/EndLiveFeed", r -> feed(r, false));
        on("/Live/CreateAgoraToken", this::rtcToken);
        on("/Live/CreateZegoToken", this::rtcToken);
        on("/Room/liveJoinRoom", r -> roomJson(room(r.num("live_num", r.num("room_num", 0))), r.user));
        on("/Room/joinLiveSession", r -> {
            User u = r.me();
            Room room = enter(u, r.num("room_num", 0), r.str("password"));
            return fullRoomJson(room, u);
        });
        on("/Room/enter", r -> {
            enter(r.me(), r.num("live_num", 0), r.str("password"));
            return null;
        });
        Function<Req, Object> leave = r -> {
            leaveRooms(r.me());
            return null;
        };
        on("/Room/quitRoom", leave);
        on("/Room/exit", leave);
        // LiveFinishEntity: what the anchor's room took in, from the gifts sent there.
        Function<Req, Object> close = r -> {
            Room room = ownRoom(r.me());
            if (room == null) {
                throw new Fail(20002, "没有开播的房间");
            }
            room.open = false;
            Set<String> senders = new LinkedHashSet<>();
            for (GiftSent g : gifts) {
                if (g.liveNum == room.liveNum) {
                    senders.add(g.from);
                }
            }
            return map("live_info", map("anchor_income", String.valueOf(roomHeat(room)), "hot", String.valueOf(roomHeat(room)),
                    "uv", String.valueOf(senders.size() + room.audience.size())));
        };
        on("/Room/finishLiveSession", close);
        on("/Room/close", close);
        on("/Operation/OnSeat", r -> {
            User u = r.me();
            Room room = currentRoom(u);
            for (int i = 1; i < SEAT_COUNT; i++) {
                if (!room.seats.containsKey(i)) {
                    room.seats.values().remove(u.uid);
                    room.seats.put(i, u.uid);
                    return map("seat", i);
                }
            }
            throw new Fail(20010, "麦位已满");
        });
        on("/Operation/leaveSeat", r -> {
            Room room = currentRoom(r.me());
            room.seats.values().remove(r.me().uid);
            return null;
        });
    }

    private Room enter(User u, int liveNum, String password) {
        Room room = room(liveNum);
        if (!room.password.isEmpty() && !room.ownerUid.equals(u.uid) && !room.password.equals(password)) {
            throw new Fail(20003, "房间密码错误");
        }
        leaveRooms(u);
        room.audience.add(u.uid);
        return room;
    }

    /** FullRoomEntity: the room as the one entering sees it, with its seats. */
    private Map<String, Object> fullRoomJson(Room room, User u) {
        Map<String, Object> info = roomJson(room, u);
        List<Object> mics = new ArrayList<>();
        for (int i = 0; i < SEAT_COUNT; i++) {
            User on = users.get(room.seats.get(i));
            mics.add(on == null ? map("seat", i, "seat_status", 0, "mic_status", 0)
                    : map("seat", i, "seat_status", 1, "mic_status", 1, "uid", on.uid, "nickname", on.nickname, "avatar_small", on.avatar));
        }
        info.put("mic_list", mics);
        info.put("show_num", room.audience.size());
        info.put("anchor_on_line", 1);
        info.put("enable_screen", 1);
        info.put("background", map("color", "#2B2B3A", "img", ""));
        boolean onMic = room.seats.containsValue(u.uid);
        return map("current_live_num", room.liveNum, "agora_token", rtcToken(room, u), "live_info", info,
                "share", map("title", room.name, "desc", room.notice, "image", room.cover, "url", "http://h5.test.example/share/room?live_num=" + room.liveNum),
                "user_info", map("uid", u.uid, "nickname", u.nickname, "on_mic", onMic ? 1 : 0,
                        "is_certificate", 1, "has_mobile", u.mobile == null ? 0 : 1,
                        "role", room.ownerUid.equals(u.uid) ? "anchor" : "audience", "follow_uid", follows(u, users.get(room.ownerUid)) ? 1 : 0));
    }

    private Map<String, Object> rtcToken(Req r) {
        return map("token", rtcToken(room(r.num("live_num", 0)), r.me()));
    }

    private void leaveRooms(User u) {
        for (Room room : rooms.values()) {
            room.audience.remove(u.uid);
            if (!room.ownerUid.equals(u.uid)) {
                room.seats.values().remove(u.uid);
            }
        }
    }

    private Room currentRoom(User u) {
        for (Room room : rooms.values()) {
            if (room.open && (room.audience.contains(u.uid) || room.ownerUid.equals(u.uid))) {
                return room;
            }
        }
        throw new Fail(20002, "不在房间里");
    }

    // ---- follow, fans, blacklist ----

    /** ContactsEntity: one page of users (rows). */
    private Map<String, Object> contacts(List<User> list, User viewer) {
        List<Object> rows = new ArrayList<>();
        for (User u : list) {
            rows.add(map("uid", u.uid, "nickname", u.nickname, "avatar_small", u.avatar, "gender", u.gender, "city", u.city,
                    "is_mutual_follow", follows(viewer, u) && follows(u, viewer)));
        }
        return map("count", rows.size(), "current_page", 1, "last_id", "", "page_size", rows.size(), "total_page", 1, "rows", rows);
    }

    private void block(User u, User target) {
        u.blacklist.add(target.uid);
        u.follows.remove(target.uid);
        target.follows.remove(u.uid);
    }

    private void social() {
        on("/User/followUser", r -> {
            User u = r.me();
            User target = user(r.str("uid"));
            if (target == u) {
                throw new Fail(30001, "不能关注自己");
            }
            if (target.blacklist.contains(u.uid) || u.blacklist.contains(target.uid)) {
                throw new Fail(30002, "已拉黑，无法关注");
            }
            u.follows.add(target.uid);
            return map("result", true);
        });
        on("/User/cancelFollowUser", r -> map("result", r.me().follows.remove(r.str("uid"))));
        // type 1: the users I follow, 2: my fans; param narrows by nickname.
        on("/User/fllowsAndFans", r -> {
            User u = r.me();
            List<User> list = new ArrayList<>();
            for (User other : users.values()) {
                boolean in = r.num("type", 1) == 2 ? other.follows.contains(u.uid) : u.follows.contains(other.uid);
                if (in && other.nickname.contains(r.str("param").trim())) {
                    list.add(other);
                }
            }
            return contacts(list, u);
        });
        on("/LiveUser/BlackListAdd", r -> {
            block(r.me(), user(r.str("add_black_list_uids")));
            return null;
        });
        on("/user/blackListAdd", r -> {
            block(r.me(), user(r.str("uid")));
            return null;
        });
        on("/LiveUser/BlackListDel", r -> {
            r.me().blacklist.remove(r.str("del_black_list_uids"));
            return null;
        });
        on("/user/getBlackList", r -> {
            List<User> list = new ArrayList<>();
            for (String uid : r.me().blacklist) {
                list.add(users.get(uid));
            }
            return contacts(list, r.me());
        });
    }

    // ---- posts, likes, comments ----

    private Map<String, Object> postJson(Post p, User viewer) {
        User author = users.get(p.uid);
        List<Object> images = new ArrayList<>();
        for (String url : p.images.isEmpty() ? new String[0] : p.images.split(",")) {
            images.add(map("url", url));
        }
        return map("id", p.id, "uid", author.uid, "nickname", author.nickname, "gender", Integer.parseInt(author.gender),
                "avatar_small", author.avatar, "content", p.content, "create_time", String.valueOf(p.time), "create_date", date(p.time, "MM-dd HH:mm"),
                "is_self", viewer == author ? 1 : 0, "is_like", viewer != null && p.likes.contains(viewer.uid) ? 1 : 0,
                "like_num", String.valueOf(p.likes.size()), "comment_num", String.valueOf(p.comments.size()),
                "img_list", images.isEmpty() ? null : map("num", images.size(), "img", images));
    }

    private Post post(int id) {
        Post p = posts.get(id);
        if (p == null) {
            throw new Fail(40001, "动态不存在");
        }
        return p;
    }

    /** The posts kept, newest first, a page after the cursor. */
    private List<Object> postPage(Req r, Predicate<Post> keep) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (keep.test(p)) {
                list.add(0, p);
            }
        }
        return page(list, r, 20, p -> postJson(p, r.user));
    }

    private void posts() {
        on("/Action/wordsCheck", r -> null);
        on("/Action/new", r -> {
            Post p = new Post();
            p.id = nextPost++;
            p.uid = r.me().uid;
            p.content = r.str("content").trim();
            p.images = r.str("img");
            if (p.content.isEmpty() && p.images.isEmpty()) {
                throw new Fail(40002, "内容不能为空");
            }
            p.time = System.currentTimeMillis() / 1000;
            posts.put(p.id, p);
            return null;
        });
        on("/Action/list", r -> {
            List<Object> page = postPage(r, p -> r.user == null || !r.user.blacklist.contains(p.uid));
            return map("last_id", r.num("last_id", 0) + page.size(), "refresh_time", System.currentTimeMillis() / 1000, "action_list", page);
        });
        on("/Action/userActionList", r -> {
            List<Object> page = postPage(r, p -> p.uid.equals(r.str("uid")));
            return map("last_id", r.num("last_id", 0) + page.size(), "action_list", page);
        });
        // UserDynamicDetailEntity: the author, the post and who liked it.
        on("/Action/detail", r -> {
            Post p = post(r.num("action_id", 0));
            Map<String, Object> action = postJson(p, r.user);
            action.put("img", action.remove("img_list"));
            User author = users.get(p.uid);
            List<Object> likes = new ArrayList<>();
            for (String uid : p.likes) {
                likes.add(map("uid", Integer.parseInt(uid), "avatar_small", users.get(uid).avatar));
            }
            return map("user_info", map("uid", author.uid, "nickname", author.nickname, "gender", Integer.parseInt(author.gender),
                    "birthday", author.birthday, "city", author.city, "avatar_small", author.avatar), "action_info", action, "like_info", likes);
        });
        on("/Action/del", r -> {
            Post p = post(r.num("id", 0));
            if (!p.uid.equals(r.me().uid)) {
                throw new Fail(40003, "只能删除自己的动态");
            }
            posts.remove(p.id);
            return null;
        });
        on("/Action/like", r -> {
            Post p = post(r.num("act_id", 0));
            if (r.num("status", 1) == 1) {
                p.likes.add(r.me().uid);
            } else {
                p.likes.remove(r.me().uid);
            }
            return null;
        });
        on("/Action/likeList", r -> {
            List<Object> list = new ArrayList<>();
            for (String uid : post(r.num("act_id", 0)).likes) {
                User u = users.get(uid);
                list.add(map("id", list.size() + 1, "uid", Integer.parseInt(u.uid), "nickname", u.nickname, "avatar_small", u.avatar));
            }
            return map("last_id", list.size(), "like_list", list);
        });
        on("/Action/commentNew", r -> {
            Post p = post(r.num("action_id", 0));
            String content = r.str("content").trim();
            if (content.isEmpty()) {
                throw new Fail(40002, "内容不能为空");
            }
            User u = r.me();
            p.comments.add(map("id", nextComment++, "uid", Integer.parseInt(u.uid), "nickname", u.nickname,
                    "avatar_small", u.avatar, "content", content, "create_time", String.valueOf(System.currentTimeMillis() / 1000)));
            return null;
        });
        on("/Action/commentList", r -> {
            List<Object> list = new ArrayList<>(post(r.num("action_id", 0)).comments);
            return map("last_id", list.size(), "comment_list", list);
        });
        on("/Action/commentDel", r -> {
            Post p = post(r.num("action_id", 0));
            String uid = r.me().uid;
            int id = r.num("id", 0);
            p.comments.removeIf(c -> (int) c.get("id") == id && (uid.equals(String.valueOf(c.get("uid"))) || uid.equals(p.uid)));
            return null;
        });
    }

    // ---- gifts against the diamond balance; recharge is never paid ----

    private void gifts() {
        on("/Live/getProducts", r -> {
            List<Object> products = new ArrayList<>();
            for (Object[] g : GIFTS) {
                products.add(map("id", g[0], "name", g[1], "price", g[2], "cate", List.of("gift")));
            }
            return map("list", List.of(map("cate", "gift", "cate_name", "礼物", "products", products)), "activity", List.of());
        });
        on("/Me/account", r -> map("live_info", map("balance", r.me().diamonds, "diamond_balance", r.me().diamonds,
                "package_worth", 0, "package", List.of())));
        on("/Room/sendGift", r -> {
            User u = r.me();
            Room room = room(r.num("live_num", 0));
            Object[] gift = null;
            for (Object[] g : GIFTS) {
                if ((int) g[0] == r.num("gift_id", 0)) {
                    gift = g;
                }
            }
            int count = r.num("gift_num", 1);
            if (gift == null || count <= 0) {
                throw new Fail(50001, "礼物不存在");
            }
            List<String> receivers = new ArrayList<>();
            for (String uid : r.str("receive_uids").split(",")) {
                if (!uid.trim().isEmpty()) {
                    receivers.add(user(uid.trim()).uid);
                }
            }
            if (receivers.isEmpty()) {
                receivers.add(room.ownerUid);
            }
            long value = (long) (int) gift[2] * count;
            long cost = value * receivers.size();
            if (cost > u.diamonds) {
                throw new Fail(50002, "余额不足，请充值");
            }
            u.diamonds -= cost;
            for (String to : receivers) {
                GiftSent g = new GiftSent();
                g.from = u.uid;
                g.to = to;
                g.liveNum = room.liveNum;
                g.value = value;
                gifts.add(g);
            }
            return map("num", count, "balance", u.diamonds);
        });
        on("/Live/GetRechargeList", r -> map("recharge_list", List.of(
                        map("diamond_id", "1", "diamond_name", "60钻石", "diamond_num", "60", "value", "6", "unit", "元"),
                        map("diamond_id", "2", "diamond_name", "300钻石", "diamond_num", "300", "value", "30", "unit", "元")),
                "channel", List.of(map("channel_id", 1, "channel_name", "支付宝", "payment_method", "alipay"),
                        map("channel_id", 2, "channel_name", "微信", "payment_method", "wechat"))));
        // No payment service stands behind it: the order is made and stays unpaid.
        on("/Live/SubmitRechargeOrder", r -> {
            String tradeNo = "T" + System.nanoTime();
            orders.put(tradeNo, r.me().uid);
            return map("trade_no", tradeNo, "channel_id", r.num("channel_id", 0), "data", "", "gateway", "");
        });
        on("/Live/GetRechargeResult", r -> {
            if (!r.me().uid.equals(orders.get(r.str("trade_no")))) {
                throw new Fail(50004, "订单不存在");
            }
            return map("trade_no", r.str("trade_no"), "uid", r.me().uid, "status", "0", "cn_status", "未支付");
        });
    }

    // ---- search over users and rooms ----

    private void search() {
        on("/Search/UserSearch", r -> {
            String kw = r.str("keyword").trim();
            List<Object> list = new ArrayList<>();
            for (User u : users.values()) {
                if (!kw.isEmpty() && (u.nickname.contains(kw) || u.uid.equals(kw))) {
                    list.add(map("uid", u.uid, "nickname", u.nickname, "avatar_small", u.avatar, "gender", u.gender,
                            "room_info", roomInfo(u)));
                }
            }
            return map("last_id", list.size(), "user_list", list);
        });
        on("/Search/RoomSearch", r -> {
            String kw = r.str("keyword").trim();
            List<Object> list = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (room.open && !kw.isEmpty() && (room.name.contains(kw) || String.valueOf(room.liveNum).equals(kw))) {
                    list.add(map("live_cover", room.cover, "live_name", room.name, "live_room_type", room.type, "room_num", room.liveNum));
                }
            }
            return map("last_id", list.size(), "room_list", list);
        });
    }

    // ---- ranks from the gifts sent: wealth/contribution by sender, charm by receiver ----

    /** Users and their gift value, highest first. */
    private List<Map.Entry<String, Long>> ranking(boolean bySender, int liveNum) {
        Map<String, Long> sums = new HashMap<>();
        for (GiftSent g : gifts) {
            if (liveNum == 0 || g.liveNum == liveNum) {
                sums.merge(bySender ? g.from : g.to, g.value, Long::sum);
            }
        }
        List<Map.Entry<String, Long>> sorted = new ArrayList<>(sums.entrySet());
        sorted.sort(Map.Entry.<String, Long>comparingByValue(Comparator.reverseOrder()));
        return sorted;
    }

    /** LiveGlobalRankEntity; difference is how far each is behind the one above. */
    private Map<String, Object> globalRank(Req r, boolean bySender, int liveNum) {
        List<Map.Entry<String, Long>> sorted = ranking(bySender, liveNum);
        List<Object> list = new ArrayList<>();
        int userRank = 0;
        long above = -1, userDifference = 0;
        for (Map.Entry<String, Long> e : sorted) {
            User u = users.get(e.getKey());
            long difference = above < 0 ? 0 : above - e.getValue();
            list.add(map("uid", u.uid, "nickname", u.nickname, "avatar_small", u.avatar, "gender", u.gender,
                    "number", String.valueOf(e.getValue()), "difference", String.valueOf(difference)));
            if (r.user == u) {
                userRank = list.size();
                userDifference = difference;
            }
            above = e.getValue();
        }
        return map("last_id", list.size(), "refresh_time", System.currentTimeMillis() / 1000, "rank_list", list,
                "user_info", map("user_rank", userRank, "difference", String.valueOf(userDifference)));
    }

    private void ranks() {
        on("/Live/WealthRank", r -> globalRank(r, true, 0));
        on("/Live/ContributeRank", r -> globalRank(r, true, 0));
        on("/Live/CharmRank", r -> globalRank(r, false, 0));
        on("/Room/GetContributeRank", r -> globalRank(r, true, r.num("live_num", 0)));
        on("/Room/GetCharmRank", r -> globalRank(r, false, r.num("live_num", 0)));
        // RankListEntity: the room's senders.
        on("/Room/GetRank", r -> {
            Map<String, Object> rank = globalRank(r, true, r.num("live_num", 0));
            @SuppressWarnings("unchecked")
            Map<String, Object> me = (Map<String, Object>) rank.get("user_info");
            return map("rank_list", rank.get("rank_list"), "user_rank", me.get("user_rank"), "user_difference", me.get("difference"));
        });
    }

    // ---- songs chosen in a karaoke room: the queue, first is singing ----

    private Map<String, Object> choose(Req r, Map<String, Object> songInfo) {
        Room room = room(r.num("live_num", 0));
        User u = r.me();
        songInfo.put("chooser_name", u.nickname);
        songInfo.put("uid", u.uid);
        room.songs.add(map("key", String.valueOf(nextSong++), "status", room.songs.isEmpty() ? 1 : 0, "song_info", songInfo,
                "userinfo", map("uid", u.uid, "avatar_small", u.avatar, "nickname", u.nickname, "signature", u.signature)));
        return null;
    }

    private List<Map<String, Object>> queue(Req r) {
        return room(r.num("live_num", 0)).songs;
    }

    private void songs() {
        on("/Ktv/chooseSongZego", r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> info = gson.fromJson(r.str("song_info"), Map.class);
            if (info == null || info.get("song_id") == null) {
                throw new Fail(60001, "请选择歌曲");
            }
            return choose(r, new LinkedHashMap<>(info));
        });
        on("/Ktv/chooseSong", r -> {
            if (r.str("song_code").isEmpty()) {
                throw new Fail(60001, "请选择歌曲");
            }
            return choose(r, map("song_id", r.str("song_code"), "duration", r.num("duration", 0)));
        });
        on("/Ktv/roomSongList", r -> map("song_list", queue(r), "timestamp", System.currentTimeMillis()));
        on("/Ktv/delSong", r -> {
            queue(r).removeIf(s -> s.get("key").equals(r.str("value")));
            return null;
        });
        on("/Ktv/topSong", r -> {
            List<Map<String, Object>> songs = queue(r);
            for (int i = 2; i < songs.size(); i++) {
                if (songs.get(i).get("key").equals(r.str("value"))) {
                    songs.add(1, songs.remove(i));
                }
            }
            return null;
        });
        on("/Ktv/cutSong", r -> {
            List<Map<String, Object>> songs = queue(r);
            if (!songs.isEmpty()) {
                songs.remove(0);
            }
            if (!songs.isEmpty()) {
                songs.get(0).put("status", 1);
            }
            return null;
        });
    }

    // ---- voice rooms: going live, seats, room management, room chat, user lists ----

    private void voiceRoomArea() {
    }

    // ---- home, invitations, search, ranks ----

    private void homeSearchArea() {
    }

    // ---- private chat, messages, follows, blacklist, match ----

    private void chatSocialArea() {
    }

    // ---- karaoke rooms: singing, free gifts, PK ----

    private void karaokeArea() {
    }

    // ---- gifts, gift wall, treasure box, doll machine, wallet ----

    private void giftWalletArea() {
    }

    // ---- video live as anchor ----

    private void videoLiveArea() {
    }

    // ---- profile, decorations, grade, posts ----

    /** The decoration tabs: tab 1's worn one is the avatar frame that profiles show. */
    private static final Object[][] DISGUISE_TABS = {{1, "头像框"}, {2, "座驾"}};
    /** The decorations every user holds: id, tab, name, icon, days valid. */
    private static final Object[][] DISGUISES = {
            {1, 1, "星光头像框", "http://static.test.example/disguise/star.png", 30},
            {2, 1, "玫瑰头像框", "http://static.test.example/disguise/rose.png", 7},
            {3, 2, "跑车座驾", "http://static.test.example/disguise/car.png", 30}};
    /** The privileges of the wealth grade: level that unlocks it, name. */
    private static final Object[][] PRIVILEGES = {{1, "专属勋章"}, {3, "进场特效"}, {5, "炫彩昵称"}};
    /** What each user wears: uid -> tab -> decoration id. */
    private final Map<String, Map<Integer, Integer>> worn = new HashMap<>();
    /** Replies to comments: comment id -> replies, oldest first. */
    private final Map<Integer, List<Map<String, Object>>> answers = new HashMap<>();
    private int nextAnswer = 1;

    /** The icon of the decoration the user wears in the tab, "" when none. */
    private String wornIcon(User u, int tab) {
        Integer id = worn.getOrDefault(u.uid, Map.of()).get(tab);
        return id == null ? "" : (String) DISGUISES[id - 1][3];
    }

    /** Diamonds of the gifts the user gave (wealth) or received (charm). */
    private long giftValue(User u, boolean given) {
        long sum = 0;
        for (GiftSent g : gifts) {
            sum += (given ? g.from : g.to).equals(u.uid) ? g.value : 0;
        }
        return sum;
    }

    /** Level n takes 10·n² diamonds of gifts. */
    private static int level(long exp) {
        return (int) Math.sqrt(exp / 10.0);
    }

    private static String gradeIcon(String kind, int level) {
        return "http://static.test.example/grade/" + kind + "_" + level + ".png";
    }

    /** The user's grades as profiles list them: wealth from the gifts given, charm from those received. */
    private List<Object> grades(User u) {
        return List.of(map("level", level(giftValue(u, true)), "icon_small", gradeIcon("wealth", level(giftValue(u, true)))),
                map("level", level(giftValue(u, false)), "icon_small", gradeIcon("charm", level(giftValue(u, false)))));
    }

    private static String date(long seconds, String pattern) {
        return java.time.format.DateTimeFormatter.ofPattern(pattern).format(
                java.time.Instant.ofEpochSecond(seconds).atZone(java.time.ZoneId.systemDefault()));
    }

    private Map<String, Object> commentJson(Map<String, Object> c, Post p, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        m.put("is_self", viewer != null && viewer.uid.equals(String.valueOf(c.get("uid"))) ? 1 : 0);
        m.put("create_date", date(Long.parseLong((String) c.get("create_time")), "MM-dd HH:mm"));
        m.put("answer_num", answers.getOrDefault((Integer) c.get("id"), List.of()).size());
        m.put("action_id", p.id);
        return m;
    }

    /** The comment and the post it is on. */
    private Object[] comment(int id) {
        for (Post p : posts.values()) {
            for (Map<String, Object> c : p.comments) {
                if ((int) c.get("id") == id) {
                    return new Object[]{p, c};
                }
            }
        }
        throw new Fail(40004, "评论不存在");
    }

    private void profilePostArea() {
        on("/Me/GetUserDisguisedTab", r -> {
            List<Object> tabs = new ArrayList<>();
            for (Object[] t : DISGUISE_TABS) {
                tabs.add(map("id", t[0], "name", t[1]));
            }
            return map("tabs", tabs);
        });
        // DisguisesEntity: one page holds the tab's decorations; current_page says which page it is.
        on("/Me/UserDisguisedTab", r -> {
            int tab = r.num("tab_id", 1);
            List<Object> rows = new ArrayList<>();
            for (Object[] d : DISGUISES) {
                if ((int) d[1] == tab && r.num("page", 1) == 1) {
                    rows.add(map("id", d[0], "disguise_name", d[2], "icon", d[3], "validity_days", d[4], "less_time", d[4] + "天",
                            "status", 0, "is_default", d[0].equals(worn.getOrDefault(r.me().uid, Map.of()).get(tab))));
                }
            }
            return map("count", rows.size(), "current_page", r.num("page", 1), "page_size", 20, "total_page", 1, "rows", rows);
        });
        on("/Me/InstallUserDisguised", r -> {
            int id = r.num("id", 0);
            if (id < 1 || id > DISGUISES.length || (int) DISGUISES[id - 1][1] != r.num("tab_id", 0)) {
                throw new Fail(70001, "装扮不存在");
            }
            worn.computeIfAbsent(r.me().uid, k -> new HashMap<>()).put(r.num("tab_id", 0), id);
            return null;
        });
        on("/Me/uninstallUserDisguised", r -> {
            worn.getOrDefault(r.me().uid, new HashMap<>()).remove(r.num("tab_id", 0), r.num("id", 0));
            return null;
        });
        // OssTokenEntity: a token for the object storage (its stand-in refuses every upload).
        on("/me/sts", r -> map("access_key_id", "STS." + r.me().uid, "access_key_secret", UUID.randomUUID().toString(),
                "security_token", UUID.randomUUID().toString(), "expiration", String.valueOf(System.currentTimeMillis() / 1000 + 3600),
                "bucket_info", map("bucket", "albevo-ugc", "dir", "ugc/" + r.str("type"), "endpoint", "http://oss.test.example")));
        // GradeWealthInfoEntity: the wealth grade from the gifts given, the privileges it unlocks.
        on("/grade/GetGradeList", r -> {
            User u = r.me();
            long exp = giftValue(u, true);
            int lv = level(exp);
            List<Object> privileges = new ArrayList<>();
            for (Object[] p : PRIVILEGES) {
                privileges.add(map("authority_icon", "", "authority_name", p[1], "lock_title", lv >= (int) p[0] ? "" : "Lv." + p[0] + "解锁"));
            }
            return map("user_grade_info", map("avatar_pendant", wornIcon(u, 1), "cur_exp", exp, "cur_level", lv,
                            "cur_name", "财富" + lv + "级", "cur_icon", gradeIcon("wealth", lv), "cur_min_exp", 10L * lv * lv,
                            "next_name", "财富" + (lv + 1) + "级", "next_icon", gradeIcon("wealth", lv + 1), "next_min_exp", 10L * (lv + 1) * (lv + 1)),
                    "grade_authority", privileges,
                    "alert_words", map("protected_level", "等级保护中", "protected_level_countdown", "30天内未送礼将降级"));
        });
        // GradeInfoEntity: one grade of a user (type wealth or charm).
        on("/LiveUser/GradeInfo", r -> {
            boolean wealth = !"charm".equals(r.str("type"));
            int lv = level(giftValue(user(r.str("uid")), wealth));
            List<Object> privileges = new ArrayList<>();
            for (Object[] p : PRIVILEGES) {
                if (lv >= (int) p[0]) {
                    privileges.add(map("desc", p[1], "img", ""));
                }
            }
            return map("grade_info", map("icon", gradeIcon(wealth ? "wealth" : "charm", lv), "name", (wealth ? "财富" : "魅力") + lv + "级"),
                    "privilege_list", privileges);
        });
        // PersonalDynamicListEntity: the user's posts with their dates; published posts pass review at once.
        on("/Action/userActionList", r -> {
            List<Object> page = postPage(r, p -> p.uid.equals(r.str("uid")));
            for (Object o : page) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) o;
                long time = Long.parseLong((String) m.get("create_time"));
                m.put("uid", Integer.parseInt((String) m.get("uid")));
                m.putAll(map("year", date(time, "yyyy"), "month", date(time, "MM"), "day", date(time, "dd"), "status", "1", "status_val", "已通过"));
            }
            return map("last_id", r.num("last_id", 0) + page.size(), "action_list", page);
        });
        on("/Action/commentList", r -> {
            Post p = post(r.num("action_id", 0));
            List<Object> page = page(p.comments, r, 20, c -> commentJson(c, p, r.user));
            return map("last_id", Math.max(0, r.num("last_id", 0)) + page.size(), "comment_list", page);
        });
        on("/Action/likeList", r -> {
            List<String> likes = new ArrayList<>(post(r.num("act_id", 0)).likes);
            List<Object> page = page(likes, r, 20, uid -> {
                User u = users.get(uid);
                return map("id", likes.indexOf(uid) + 1, "uid", Integer.parseInt(u.uid), "nickname", u.nickname,
                        "avatar_small", u.avatar, "grade", grades(u));
            });
            return map("last_id", Math.max(0, r.num("last_id", 0)) + page.size(), "like_list", page);
        });
        // type 1: a reply to the comment; 2: to the reply answer_id.
        on("/Action/answerNew", r -> {
            Object[] pc = comment(r.num("comment_id", 0));
            String content = r.str("content").trim();
            if (content.isEmpty()) {
                throw new Fail(40002, "内容不能为空");
            }
            User u = r.me();
            List<Map<String, Object>> list = answers.computeIfAbsent(r.num("comment_id", 0), k -> new ArrayList<>());
            Map<String, Object> answered = null;
            for (Map<String, Object> a : list) {
                answered = (int) a.get("id") == r.num("answer_id", 0) ? a : answered;
            }
            list.add(map("id", nextAnswer++, "uid", Integer.parseInt(u.uid), "nickname", u.nickname, "avatar_small", u.avatar,
                    "content", content, "create_time", String.valueOf(System.currentTimeMillis() / 1000), "like_num", 0, "is_like", 0,
                    "answer_info", answered == null ? null : map("id", answered.get("id"), "nickname", answered.get("nickname"), "content", answered.get("content"))));
            return null;
        });
        on("/Action/answerList", r -> {
            List<Object> page = page(answers.getOrDefault(r.num("comment_id", 0), List.of()), r, 20, a -> {
                Map<String, Object> m = new LinkedHashMap<>(a);
                m.put("is_self", r.user != null && r.user.uid.equals(String.valueOf(a.get("uid"))) ? 1 : 0);
                m.put("create_date", date(Long.parseLong((String) a.get("create_time")), "MM-dd HH:mm"));
                return m;
            });
            return map("last_id", Math.max(0, r.num("last_id", 0)) + page.size(), "answer_list", page);
        });
        // UserDynamicCommentDetailEntity: the comment and who wrote it.
        on("/Action/commentDetail", r -> {
            Object[] pc = comment(r.num("comment_id", 0));
            @SuppressWarnings("unchecked")
            Map<String, Object> c = commentJson((Map<String, Object>) pc[1], (Post) pc[0], r.user);
            User author = users.get(String.valueOf(c.get("uid")));
            c.put("like_num", "0");
            c.put("answer_num", String.valueOf(c.get("answer_num")));
            return map("user_info", map("uid", author.uid, "nickname", author.nickname, "gender", Integer.parseInt(author.gender),
                    "age", 0, "birthday", author.birthday, "avatar_small", author.avatar, "room_info", roomInfo(author)), "action_info", c);
        });
    }
}
