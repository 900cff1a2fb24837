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
        String path, host;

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
        /** Everyone who has entered the room, each once. */
        final Set<String> watched = new LinkedHashSet<>();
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
        int liveNum, giftId, count;
        long value;
        final long time = System.currentTimeMillis();
    }

    /** The gifts on sale: id, name, price in diamonds, heart (what each adds to the receiver's seat while the room's heart is open). */
    private static final Object[][] GIFTS = {{1, "玫瑰", 1, 1}, {2, "棒棒糖", 10, 5}, {3, "跑车", 520, 99}};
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
        if (route == null) {
            // a folder of files: "/dir/*" serves every name under it
            route = routes.get(path.substring(0, path.lastIndexOf('/') + 1) + "*");
        }
        byte[] file = null;
        Map<String, Object> reply;
        int status = 200;
        if (route == null) {
            status = 404;
            reply = map("code", 40400, "message", "no such call: " + path);
        } else {
            Req req = new Req();
            req.path = path;
            req.host = exchange.getRequestURI().getHost();
            parseForm(exchange.getRequestURI().getRawQuery(), req.params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), req.params);
            String token = exchange.getRequestHeaders().getFirst("access-token");
            try {
                synchronized (this) {
                    req.user = token == null ? null : byToken.get(URLDecoder.decode(token, StandardCharsets.UTF_8));
                    Object data = route.apply(req);
                    file = data instanceof byte[] ? (byte[]) data : null;
                    reply = map("code", 0, "message", "ok", "data", data);
                }
            } catch (Fail f) {
                reply = map("code", f.code, "message", f.getMessage());
            }
        }
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.get("code"));
        byte[] body = file != null ? file : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream" : "application/json; charset=utf-8");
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
        // A phone bound to a third-party account (BindUserTeleActivity): union_id and site_name name that
        // account, ext_info the number and its code; a number that has an account answers mobile_has_bind.
        on("/passport/BindAccount", r -> {
            JsonObject ext = JsonParser.parseString(r.str("ext_info")).getAsJsonObject();
            String mobile = ext.get("mobile").getAsString();
            if (byAccount.containsKey("phone:" + mobile)) {
                if (!ext.get("code").getAsString().equals(smsCodes.get(mobile))) {
                    throw new Fail(10003, "验证码错误");
                }
                smsCodes.remove(mobile);
                return map("mobile_has_bind", 1);
            }
            Map<String, Object> m = phoneLogin(mobile, ext.get("code").getAsString());
            byAccount.put(r.str("site_name") + ":" + r.str("union_id"), byAccount.get("phone:" + mobile));
            return m;
        });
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
                "user_account", viewer == u ? map("balance", giftValue(u, false), "diamond_balance", u.diamonds) : null,
                "user_info", map("uid", u.uid, "nickname", u.nickname, "avatar_small", u.avatar, "gender", Integer.parseInt(u.gender),
                        "birthday", u.birthday, "city", u.city, "signature", u.signature, "fans", fans(u), "follows", u.follows.size(),
                        "room_info", roomInfo(u), "grade", grades(u), "disguise", map("icon", wornIcon(u, 1)), "age", u.birthday.isEmpty() ? null
                                : java.time.Period.between(java.time.LocalDate.parse(u.birthday), java.time.LocalDate.now()).getYears()),
                "gift_wall", map("gifts", giftWall(u), "receive_type_num", giftWall(u).size(), "total_type_num", GIFTS.length),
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
                "live_notice", room.notice, "cate_name", cateName(room.cate), "live_room_type", String.valueOf(room.type),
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
            if (room.open == open && (r.user == null || !r.user.blacklist.contains(room.ownerUid))
                    && (r.num("room_type", 0) <= 0 || r.num("room_type", 0) == room.type)) {
                list.add(0, room);
            }
        }
        int limit = r.num("limit", 20) > 0 ? r.num("limit", 20) : 20;
        List<Object> page = page(list, r, limit, room -> roomJson(room, r.user));
        return map("last_id", Math.max(0, r.num("last_id", 0)) + page.size(), "refresh_time", System.currentTimeMillis() / 1000, "session_list", page);
    }

    /** The live tab's banner opens the video category list (its 开播 starts a video live). */
    static final String VIDEO_LIST_LINK = "albevo://live/roomClassifyList?type=3&title=视频直播";

    /** The ring an invitation plays (pop_config). */
    public static final String RINGTONE = "http://h5.test.example/ring/invitation.mp3";

    /** The room categories and channels this server files rooms under (LiveConfigEntity). */
    private static Map<String, Object> liveConfig() {
        List<Object> categories = List.of(map("name", "聊天", "label", "chat"), map("name", "唱歌", "label", "sing"),
                map("name", "交友", "label", "friend"));
        return map("channel", List.of(map("name", "推荐", "label", "recommend"), map("name", "最新", "label", "new")),
                "live_category", categories, "ktv_category", List.of(map("name", "流行", "label", "pop")),
                "live_video_category", categories, "live_video_channel", List.of(map("name", "推荐", "label", "recommend")),
                "new_banner", map("voice", List.of(map("img_url", "http://img.test.example/banner/video.png", "link", VIDEO_LIST_LINK))),
                "admin_max_num", 10, "live_pk_open", false, "live_action_open", false, "role_permission", ROLE_PERMISSIONS,
                "pop_config", map("daily_pop_num", 1, "interval", 60, "ringtone", RINGTONE, "room_count", 3),
                "new_rank_entrance", map("voice", map("img_url", "", "link", "/live/globalRank"),
                        "video", map("img_url", "", "link", "/live/fansRank")),
                "product_tips", List.of(map("name", "一生一世", "num", 1314), map("name", "我爱你", "num", 520),
                        map("name", "一切顺利", "num", 66), map("name", "十全十美", "num", 10), map("name", "一心一意", "num", 1)),
                "web_recharge_url", "http://h5.test.example/recharge");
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
        // LiveFinishEntity: what the anchor's room took in, from the gifts sent there; its viewers (uv) are the users
        // who entered, each once, the anchor not among them.
        Function<Req, Object> close = r -> {
            Room room = ownRoom(r.me());
            if (room == null) {
                throw new Fail(20002, "没有开播的房间");
            }
            room.open = false;
            return map("live_info", map("anchor_income", String.valueOf(roomHeat(room)), "hot", String.valueOf(roomHeat(room)),
                    "uv", String.valueOf(room.watched.size() - (room.watched.contains(room.ownerUid) ? 1 : 0))));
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
            throw password.isEmpty() ? new Fail(10020, "请输入房间密码") : new Fail(10019, "房间密码错误");
        }
        leaveRooms(u);
        room.audience.add(u.uid);
        room.watched.add(u.uid);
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
                "user_info", map("uid", u.uid, "nickname", u.nickname, "avatar_small", u.avatar, "on_mic", onMic ? 1 : 0,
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

    /** ContactsEntity: one page of users (rows) after the lastId cursor (the count already sent). */
    private Map<String, Object> contacts(List<User> list, User viewer, Req r) {
        List<Object> rows = new ArrayList<>();
        int from = Math.max(0, r.num("lastId", 0));
        for (User u : list.subList(Math.min(from, list.size()), Math.min(list.size(), from + 20))) {
            rows.add(map("uid", u.uid, "nickname", u.nickname, "avatar_small", u.avatar, "gender", u.gender, "city", u.city,
                    "is_mutual_follow", follows(viewer, u) && follows(u, viewer), "room_info", roomInfo(u)));
        }
        return map("count", list.size(), "current_page", 1, "last_id", String.valueOf(from + rows.size()), "page_size", rows.size(), "total_page", 1, "rows", rows);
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
        // type 1: the users that the list's owner (param: the owner's uid, else the signed-in user) follows, 2: its fans.
        on("/User/fllowsAndFans", r -> {
            User u = r.str("param").trim().isEmpty() ? r.me() : user(r.str("param").trim());
            List<User> list = new ArrayList<>();
            for (User other : users.values()) {
                if (r.num("type", 1) == 2 ? other.follows.contains(u.uid) : u.follows.contains(other.uid)) {
                    list.add(other);
                }
            }
            return contacts(list, u, r);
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
            return contacts(list, r.me(), r);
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
            // type 2 likes a comment: the comment is looked up, its likes are not kept
            if (r.num("type", 1) == 2) {
                comment(r.num("act_id", 0));
                return null;
            }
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
                products.add(map("id", g[0], "rel_id", g[0], "name", g[1], "price", g[2], "heart", String.valueOf(g[3]), "cate", List.of("gift")));
            }
            // The activities (treasure box, doll machine) open from the panel's activity tab.
            return map("list", List.of(map("cate", "gift", "cate_name", "礼物", "products", products),
                    map("cate", "activity", "cate_name", "活动", "products", List.of())), "activity", activities(r.num("live_num", 0)));
        });
        // The income (balance) is the worth of the gifts received; the package holds the prizes won.
        on("/Me/account", r -> {
            List<Object> pack = new ArrayList<>();
            long worth = 0;
            for (Map.Entry<Integer, Integer> e : backpack(r.me()).entrySet()) {
                Object[] g = gift(e.getKey());
                pack.add(map("gift_id", g[0], "name", g[1], "gift_num", e.getValue(), "price", String.valueOf(g[2]), "heart", String.valueOf(g[3]), "simple_img", giftImg(g), "effect_img", ""));
                worth += (long) (int) g[2] * e.getValue();
            }
            return map("live_info", map("balance", giftValue(r.me(), false), "diamond_balance", r.me().diamonds,
                    "package_worth", worth, "package", pack));
        });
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
            // A gift from the package (source "package") spends the package's count instead of diamonds.
            boolean fromPackage = "package".equals(r.str("source"));
            if (fromPackage ? backpack(u).getOrDefault((int) gift[0], 0) < count * receivers.size() : cost > u.diamonds) {
                throw new Fail(50002, fromPackage ? "背包礼物不足" : "余额不足，请充值");
            }
            if (fromPackage) {
                backpack(u).merge((int) gift[0], -count * receivers.size(), Integer::sum);
                backpack(u).values().removeIf(n -> n == 0);
            } else {
                u.diamonds -= cost;
            }
            for (String to : receivers) {
                GiftSent g = new GiftSent();
                g.from = u.uid;
                g.to = to;
                g.liveNum = room.liveNum;
                g.giftId = (int) gift[0];
                g.count = count;
                g.value = value;
                gifts.add(g);
                if (voice(room).heartOpen) {
                    voice(room).hearts.merge(to, (int) gift[3] * count, Integer::sum);
                }
            }
            return map("num", count, "balance", u.diamonds);
        });
        // A package's first_recharge_id names its first-recharge offer (/recharge/firstRechargeCheck); the
        // payment methods are the gateways' names that the wallet pays through.
        on("/Live/GetRechargeList", r -> map("recharge_list", List.of(
                        map("diamond_id", "1", "diamond_name", "60钻石", "diamond_num", "60", "value", "6", "unit", "元", "first_recharge_id", 1),
                        map("diamond_id", "2", "diamond_name", "300钻石", "diamond_num", "300", "value", "30", "unit", "元", "first_recharge_id", 2)),
                "channel", List.of(map("channel_id", 1, "channel_name", "支付宝", "payment_method", "AlipayMobileApp",
                                "channel_pic", "http://img.test.example/pay/alipay.png"),
                        map("channel_id", 2, "channel_name", "微信", "payment_method", "WeixinMobileApp",
                                "channel_pic", "http://img.test.example/pay/wechat.png")),
                "user_info", map("first_charge", firstCharge(r.me())), "first_recharge_img", "http://img.test.example/pay/first.png"));
        // No payment service stands behind it: the order is made and stays unpaid. data is what the
        // gateway's SDK is handed: Alipay's order string, WeChat's pay request.
        on("/Live/SubmitRechargeOrder", r -> {
            String tradeNo = "T" + System.nanoTime();
            orders.put(tradeNo, r.me().uid);
            String method = r.str("payment_method");
            Object data = "WeixinMobileApp".equals(method) ? map("appid", "wx-test", "partnerid", "1", "prepayid", tradeNo,
                    "package", "Sign=WXPay", "noncestr", tradeNo, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "")
                    : "app_id=test&out_trade_no=" + tradeNo + "&diamond_id=" + r.str("diamond_id");
            return map("trade_no", tradeNo, "channel_id", r.num("channel_id", 0), "data", data, "gateway", method);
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
        // A page of the matches after last_id (the count already sent); the shown ID is the user's or room's number.
        on("/Search/UserSearch", r -> {
            String kw = r.str("keyword").trim();
            List<User> list = new ArrayList<>();
            for (User u : users.values()) {
                if (!kw.isEmpty() && (u.nickname.contains(kw) || u.uid.equals(kw))) {
                    list.add(u);
                }
            }
            List<Object> page = page(list, r, r.num("limit", 20), u -> map("uid", u.uid, "nickname", u.nickname, "avatar_small", u.avatar,
                    "gender", u.gender, "room_info", roomInfo(u), "special_uid", u.uid));
            return map("last_id", Math.max(0, r.num("last_id", 0)) + page.size(), "user_list", page);
        });
        on("/Search/RoomSearch", r -> {
            String kw = r.str("keyword").trim();
            List<Room> list = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (room.open && !kw.isEmpty() && (room.name.contains(kw) || String.valueOf(room.liveNum).equals(kw))) {
                    list.add(room);
                }
            }
            List<Object> page = page(list, r, r.num("limit", 20), room -> map("live_cover", room.cover, "live_name", room.name,
                    "live_room_type", room.type, "room_num", room.liveNum, "special_room_num", room.liveNum));
            return map("last_id", Math.max(0, r.num("last_id", 0)) + page.size(), "room_list", page);
        });
    }

    // ---- ranks from the gifts sent: wealth/contribution by sender, charm by receiver ----

    /** When the rank's period ("daily", "week", "month"; any other: all time) began. */
    private static long periodStart(String period) {
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.set(java.util.Calendar.HOUR_OF_DAY, 0);
        start.set(java.util.Calendar.MINUTE, 0);
        start.set(java.util.Calendar.SECOND, 0);
        start.set(java.util.Calendar.MILLISECOND, 0);
        if ("week".equals(period)) {
            start.set(java.util.Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        } else if ("month".equals(period)) {
            start.set(java.util.Calendar.DAY_OF_MONTH, 1);
        } else if (!"daily".equals(period)) {
            return 0;
        }
        return start.getTimeInMillis();
    }

    /** Users and their gift value, all time, highest first. */
    private List<Map.Entry<String, Long>> ranking(boolean bySender, int liveNum) {
        return ranking(bySender, liveNum, new Req());
    }

    /** Users and their gift value in the request's period and room type, highest first. */
    private List<Map.Entry<String, Long>> ranking(boolean bySender, int liveNum, Req r) {
        Map<String, Long> sums = new HashMap<>();
        long since = periodStart(r.str("type"));
        int roomType = r.num("room_type", 0);
        for (GiftSent g : gifts) {
            if ((liveNum == 0 || g.liveNum == liveNum) && g.time >= since && (roomType <= 0 || rooms.get(g.liveNum).type == roomType)) {
                sums.merge(bySender ? g.from : g.to, g.value, Long::sum);
            }
        }
        List<Map.Entry<String, Long>> sorted = new ArrayList<>(sums.entrySet());
        sorted.sort(Map.Entry.<String, Long>comparingByValue(Comparator.reverseOrder()));
        return sorted;
    }

    /** LiveGlobalRankEntity; difference is how far each is behind the one above. */
    private Map<String, Object> globalRank(Req r, boolean bySender, int liveNum) {
        List<Map.Entry<String, Long>> sorted = ranking(bySender, liveNum, r);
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
        List<Object> page = page(list, r, r.num("limit", 20) > 0 ? r.num("limit", 20) : 20, row -> row);
        return map("last_id", Math.max(0, r.num("last_id", 0)) + page.size(), "refresh_time", System.currentTimeMillis() / 1000, "rank_list", page,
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

    private Map<String, Object> choose(Req r, JsonObject songInfo) {
        Room room = room(r.num("live_num", 0));
        User u = r.me();
        songInfo.addProperty("chooser_name", u.nickname);
        songInfo.addProperty("uid", u.uid);
        room.songs.add(map("key", String.valueOf(nextSong++), "status", room.songs.isEmpty() ? 1 : 0, "song_info", songInfo,
                "userinfo", map("uid", u.uid, "avatar_small", u.avatar, "nickname", u.nickname, "signature", u.signature)));
        // the room's IM group hears the choice (room signal 014): its chosen songs page loads the queue again
        tellRoom(room.liveNum, "014", String.valueOf(nextSong - 1));
        return null;
    }

    private List<Map<String, Object>> queue(Req r) {
        return room(r.num("live_num", 0)).songs;
    }

    private void songs() {
        // song_info is kept as the app sent it (a generic map would turn whole numbers into 1.0)
        on("/Ktv/chooseSongZego", r -> {
            JsonObject info = r.str("song_info").isEmpty() ? null : JsonParser.parseString(r.str("song_info")).getAsJsonObject();
            if (info == null || !info.has("song_id")) {
                throw new Fail(60001, "请选择歌曲");
            }
            return choose(r, info);
        });
        on("/Ktv/chooseSong", r -> {
            if (r.str("song_code").isEmpty()) {
                throw new Fail(60001, "请选择歌曲");
            }
            JsonObject info = new JsonObject();
            info.addProperty("song_id", r.str("song_code"));
            info.addProperty("duration", r.num("duration", 0));
            return choose(r, info);
        });
        on("/Ktv/roomSongList", r -> map("song_list", queue(r), "timestamp", System.currentTimeMillis()));
        // each change of the queue is told to the room as its signal: deleted 015, topped 016, switched 019
        on("/Ktv/delSong", r -> {
            queue(r).removeIf(s -> s.get("key").equals(r.str("value")));
            tellRoom(r.num("live_num", 0), "015", r.str("value"));
            return null;
        });
        on("/Ktv/topSong", r -> {
            List<Map<String, Object>> songs = queue(r);
            for (int i = 2; i < songs.size(); i++) {
                if (songs.get(i).get("key").equals(r.str("value"))) {
                    songs.add(1, songs.remove(i));
                }
            }
            tellRoom(r.num("live_num", 0), "016", r.str("value"));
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
            tellRoom(r.num("live_num", 0), "019", r.str("value"));
            return null;
        });
    }

    // ---- voice rooms: going live, seats, room management, room chat, user lists ----

    private void voiceRoomArea() {
        // LiveInfoEntity: the room of this type that the user has open (live_info), else what the create screen
        // starts from (room_info: the last room's settings, the avatar as the cover when there was none).
        on("/Live/startLive", r -> {
            User u = r.me();
            int type = r.num("room_type", 1);
            Room open = ownRoom(u), last = null;
            for (Room room : rooms.values()) {
                if (room.ownerUid.equals(u.uid) && room.type == type) {
                    last = room;
                }
            }
            String cover = last != null ? last.cover : u.avatar.isEmpty() ? DEFAULT_COVER : u.avatar;
            return map("live_start_type", 0,
                    "live_info", open == null || open.type != type ? null : map("live_num", open.liveNum, "room_num", open.liveNum,
                            "live_cover", open.cover, "live_name", open.name),
                    "room_info", map("live_cover", cover, "live_name", last == null ? "" : last.name,
                            "live_notice", last == null ? "" : last.notice, "live_cate", last == null ? "" : last.cate));
        });
        // The room answer with what this section keeps: locked and muted seats, the screen, the heart, the
        // user's role and chat mute.
        on("/Room/joinLiveSession", r -> {
            User u = r.me();
            // coming back to the room one is in keeps one's seat
            Room back = rooms.get(r.num("room_num", 0));
            Integer kept = null;
            if (back != null && back.audience.contains(u.uid)) {
                for (Map.Entry<Integer, String> e : back.seats.entrySet()) {
                    kept = e.getValue().equals(u.uid) ? e.getKey() : kept;
                }
            }
            Room room = enter(u, r.num("room_num", 0), r.str("password"));
            if (kept != null) {
                room.seats.put(kept, u.uid);
            }
            Voice v = voice(room);
            if (v.kicked.contains(u.uid)) {
                room.audience.remove(u.uid);
                throw new Fail(20005, "你已被踢出房间");
            }
            Map<String, Object> full = fullRoomJson(room, u);
            @SuppressWarnings("unchecked")
            Map<String, Object> info = (Map<String, Object>) full.get("live_info");
            @SuppressWarnings("unchecked")
            Map<String, Object> user = (Map<String, Object>) full.get("user_info");
            for (Object o : (List<?>) info.get("mic_list")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> mic = (Map<String, Object>) o;
                int seat = (Integer) mic.get("seat");
                mic.put("seat_status", v.locked.contains(seat) ? 2 : room.seats.containsKey(seat) ? 1 : 0);
                mic.put("mic_status", v.muted.contains(seat) ? 2 : 1);
                mic.put("heart", String.valueOf(v.hearts.getOrDefault((String) mic.get("uid"), 0)));
            }
            info.put("enable_screen", v.screenOff ? 0 : 1);
            info.put("open_heart", v.heartOpen ? "1" : "0");
            if (v.admins.contains(u.uid)) {
                user.put("role", "admin");
            }
            user.put("disable_msg", v.msgMuted.containsKey(u.uid) ? 1 : 0);
            return full;
        });

        // Seat actions: the app posts to the action's sign (the role permissions of /Live/init) with live_num, seat, uid.
        seatAction("request_seat", false, (r, room, v, seat, uid) -> takeSeat(room, v, r.me().uid, seat));
        seatAction("leave_seat", false, (r, room, v, seat, uid) -> room.seats.values().remove(r.me().uid));
        seatAction("in_mic", true, (r, room, v, seat, uid) -> {
            if (!room.audience.contains(uid)) {
                throw new Fail(20011, "该用户不在房间");
            }
            takeSeat(room, v, uid, seat);
        });
        seatAction("out_mic", true, (r, room, v, seat, uid) -> room.seats.values().remove(uid));
        seatAction("disable_seat", true, (r, room, v, seat, uid) -> {
            v.locked.add(seat);
            room.seats.remove(seat);
        });
        seatAction("enable_seat", true, (r, room, v, seat, uid) -> v.locked.remove(seat));
        seatAction("disable_mic", true, (r, room, v, seat, uid) -> v.muted.add(seat));
        seatAction("enable_mic", true, (r, room, v, seat, uid) -> v.muted.remove(seat));
        seatAction("kick_out", true, (r, room, v, seat, uid) -> {
            if (uid.equals(room.ownerUid)) {
                throw new Fail(20012, "不能踢出房主");
            }
            room.seats.values().remove(uid);
            room.audience.remove(uid);
            v.kicked.add(uid);
        });
        seatAction("disable_msg", true, (r, room, v, seat, uid) -> v.msgMuted.put(uid, System.currentTimeMillis() / 1000));
        seatAction("enable_msg", true, (r, room, v, seat, uid) -> v.msgMuted.remove(uid));
        on("/Operation/enableUserMsg", r -> {
            managed(r).msgMuted.remove(r.str("uid"));
            return null;
        });

        // The owner locks the room with a password (is_secret 1, the password as the app encodes it) or unlocks it.
        on("/Operation/ChangeSecretStatus", r -> {
            Room room = room(r.num("live_num", 0));
            owner(r, room);
            room.password = r.num("is_secret", 0) == 1 ? r.str("password") : "";
            return null;
        });
        // Room management by the owner and the admins.
        on("/Operation/editLiveName", r -> {
            String name = r.str("live_name").trim();
            if (name.isEmpty()) {
                throw new Fail(20001, "请输入房间名");
            }
            managed(r);
            room(r.num("live_num", 0)).name = name;
            return null;
        });
        on("/Operation/editLiveNotice", r -> {
            managed(r);
            room(r.num("live_num", 0)).notice = r.str("live_notice");
            return null;
        });
        on("/Operation/disableScreen", r -> {
            managed(r).screenOff = true;
            return null;
        });
        on("/Operation/enableScreen", r -> {
            managed(r).screenOff = false;
            return null;
        });
        on("/Operation/OpenHeart", r -> {
            managed(r).heartOpen = true;
            return null;
        });
        on("/Operation/CloseHeart", r -> {
            managed(r).heartOpen = false;
            return null;
        });
        on("/Operation/ClearHeart", r -> {
            managed(r).hearts.clear();
            return null;
        });
        // ManagerListEntity: the admins, newest last.
        on("/Operation/adminList", r -> {
            Voice v = voice(room(r.num("live_num", 0)));
            List<String> uids = new ArrayList<>(v.admins);
            List<Object> list = page(uids, r, limit(r), uid -> {
                User a = users.get(uid);
                return map("uid", a.uid, "nickname", a.nickname, "avatar_small", a.avatar, "grade", List.of(),
                        "manage_start_time", v.adminSince.get(uid));
            });
            return map("admin_list", list, "last_id", Math.max(0, r.num("last_id", 0)) + list.size());
        });
        on("/Operation/addAdmin", r -> {
            Room room = room(r.num("live_num", 0));
            owner(r, room);
            Voice v = voice(room);
            for (String uid : r.str("admin_uids").split(",")) {
                user(uid.trim());
                if (v.admins.size() >= (Integer) liveConfig().get("admin_max_num")) {
                    throw new Fail(20013, "管理员已满");
                }
                v.admins.add(uid.trim());
                v.adminSince.put(uid.trim(), System.currentTimeMillis() / 1000);
            }
            return null;
        });
        on("/Operation/delAdmin", r -> {
            Room room = room(r.num("live_num", 0));
            owner(r, room);
            voice(room).admins.remove(r.str("admin_uid"));
            return null;
        });
        // DisableMsgListEntity: the users whose chat is muted in the room.
        on("/Operation/disableMsgList", r -> {
            Voice v = voice(room(r.num("live_num", 0)));
            List<String> uids = new ArrayList<>(v.msgMuted.keySet());
            List<Object> list = page(uids, r, limit(r), uid -> {
                User m = users.get(uid);
                return map("uid", m.uid, "nickname", m.nickname, "avatar_small", m.avatar, "create_time", v.msgMuted.get(uid));
            });
            return map("user_list", list, "last_id", Math.max(0, r.num("last_id", 0)) + list.size());
        });

        // LiveUserListEntity: the room's audience, the owner first.
        on("/LiveUser/liveUserList", r -> {
            Room room = room(r.num("live_num", 0));
            Voice v = voice(room);
            List<String> uids = new ArrayList<>();
            uids.add(room.ownerUid);
            for (String uid : room.audience) {
                if (!uid.equals(room.ownerUid)) {
                    uids.add(uid);
                }
            }
            List<Object> list = page(uids, r, limit(r), uid -> {
                User a = users.get(uid);
                return map("uid", a.uid, "nickname", a.nickname, "avatar_small", a.avatar, "signature", a.signature,
                        "heart", String.valueOf(v.hearts.getOrDefault(uid, 0)), "avatar_pendant", "", "grade", List.of());
            });
            return map("count", uids.size(), "last_id", Math.max(0, r.num("last_id", 0)) + list.size(), "user_list", list);
        });
        // LiveUserInfoEntity: a user's card in a room, with what the viewer may do to them there.
        on("/LiveUser/info", r -> {
            User u = user(r.str("uid"));
            Room room = room(r.num("live_num", 0));
            Voice v = voice(room);
            String role = room.ownerUid.equals(u.uid) ? "anchor" : v.admins.contains(u.uid) ? "admin" : "audience";
            // what the viewer may do to the user: the seat actions when seated, the chat mute (mic_control) and kick out
            List<Object> actions = new ArrayList<>();
            boolean manager = r.user != null && (room.ownerUid.equals(r.user.uid) || v.admins.contains(r.user.uid));
            if (manager && !role.equals("anchor") && !u.uid.equals(r.user.uid)) {
                for (Map.Entry<Integer, String> seat : room.seats.entrySet()) {
                    if (seat.getValue().equals(u.uid)) {
                        actions.addAll(permissions("抱下麦", "out_mic", v.muted.contains(seat.getKey()) ? "解麦" : "禁麦",
                                v.muted.contains(seat.getKey()) ? "enable_mic" : "disable_mic"));
                    }
                }
                actions.addAll(permissions("禁言", "mic_control", "踢出房间", "kick_out"));
            }
            return map("action", actions, "uid", u.uid, "nickname", u.nickname, "avatar_small", u.avatar, "avatar_pendant", "", "gender", u.gender,
                    "birthday", u.birthday, "heart", String.valueOf(v.hearts.getOrDefault(u.uid, 0)), "role", role,
                    "special_uid", u.uid, "is_certificate", 0, "fans", String.valueOf(fans(u)), "is_followed", follows(r.user, u) ? 1 : 0,
                    "grade", List.of(), "disable_msg", v.msgMuted.containsKey(u.uid) ? 1 : 0);
        });
        // CheckImPullMessageResultEntity: room messages go through the IM service, none are kept here.
        on("/room/PullMessages", r -> {
            room(r.num("live_num", 0));
            return map("list", List.of());
        });
        // LiveRandomRoomEntity: an open room the user is not the owner of.
        on("/Live/getRandRoom", r -> {
            List<Room> open = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (room.open && room.type == 1 && !room.ownerUid.equals(r.me().uid)) {
                    open.add(room);
                }
            }
            if (open.isEmpty()) {
                throw new Fail(20404, "暂无可进入的房间");
            }
            return map("session_list", roomJson(open.get(random.nextInt(open.size())), r.user));
        });
        // LiveReportTimeEntity: the viewing time is added up per user; the next report is due a cycle later.
        on("/Live/CumulativeViewingTime", r -> {
            User u = r.me();
            long total = viewing.merge(u.uid, Math.max(0L, Long.parseLong("0" + r.str("duration").replaceAll("[^0-9]", ""))), Long::sum);
            System.out.println("[backend] viewing time of " + u.uid + ": " + total + "s");
            return map("timestamp", String.valueOf(System.currentTimeMillis() / 1000), "cycle", VIEWING_CYCLE);
        });
        // LiveEndEntity: the room's owner as the ended page shows them.
        on("/Room/GetAnchorInfo", r -> {
            Room room = rooms.get(r.num("room_num", 0));
            if (room == null) {
                throw new Fail(20404, "房间不存在");
            }
            User a = users.get(room.ownerUid);
            Room own = ownRoom(a);
            return map("anchor_info", map("uid", a.uid, "nickname", a.nickname, "avatar_small", a.avatar, "gender", a.gender,
                    "age", "", "fans", String.valueOf(fans(a)), "grade", List.of(), "is_followed", follows(r.user, a) ? 1 : 0,
                    "current_live_num", own == null ? "0" : String.valueOf(own.liveNum)));
        });
        on("/Live/ReportingBehavior", r -> {
            System.out.println("[backend] behavior " + r.str("behavior") + " of " + r.me().uid);
            return null;
        });
        on("/Room/Report", r -> {
            room(r.num("live_num", 0));
            reports.add("room " + r.num("live_num", 0) + " by " + r.me().uid);
            return null;
        });
        on("/ReportV1/User", r -> {
            user(r.str("uid"));
            reports.add("user " + r.str("uid") + " by " + r.me().uid + ": " + r.str("type") + " " + r.str("content"));
            return null;
        });
    }

    /** What a voice room keeps beyond the shared room: locked and muted seats, admins, muted chats, kicked users, screen, heart. */
    static final class Voice {
        final Set<Integer> locked = new LinkedHashSet<>(), muted = new LinkedHashSet<>();
        final Set<String> admins = new LinkedHashSet<>(), kicked = new LinkedHashSet<>();
        final Map<String, Long> adminSince = new HashMap<>(), msgMuted = new LinkedHashMap<>();
        final Map<String, Integer> hearts = new HashMap<>();
        boolean screenOff, heartOpen;
    }

    private interface SeatOp {
        void apply(Req r, Room room, Voice v, int seat, String uid);
    }

    private static final long VIEWING_CYCLE = 60;
    private final Map<Integer, Voice> voices = new HashMap<>();
    private final Map<String, Long> viewing = new HashMap<>();
    private final List<String> reports = new ArrayList<>();

    private Voice voice(Room room) {
        return voices.computeIfAbsent(room.liveNum, n -> new Voice());
    }

    private static int limit(Req r) {
        return r.num("limit", 20) > 0 ? r.num("limit", 20) : 20;
    }

    private void owner(Req r, Room room) {
        if (!room.ownerUid.equals(r.me().uid)) {
            throw new Fail(20014, "只有房主可以操作");
        }
    }

    /** The room of live_num's voice state, when the user is its owner or an admin. */
    private Voice managed(Req r) {
        Room room = room(r.num("live_num", 0));
        if (!room.ownerUid.equals(r.me().uid) && !voice(room).admins.contains(r.me().uid)) {
            throw new Fail(20014, "没有权限");
        }
        return voice(room);
    }

    private void seatAction(String sign, boolean managers, SeatOp op) {
        on("/" + sign, r -> {
            Room room = room(r.num("live_num", 0));
            Voice v = managers ? managed(r) : voice(room);
            op.apply(r, room, v, r.num("seat", -1), r.str("uid"));
            return map();
        });
    }

    /** Seats the user on the seat (a free one when -1); a locked or taken seat refuses. */
    private void takeSeat(Room room, Voice v, String uid, int seat) {
        if (seat < 0) {
            for (int i = 1; i < SEAT_COUNT && seat < 0; i++) {
                seat = room.seats.containsKey(i) || v.locked.contains(i) ? -1 : i;
            }
            if (seat < 0) {
                throw new Fail(20010, "麦位已满");
            }
        }
        if (seat == 0 || seat >= SEAT_COUNT || v.locked.contains(seat)) {
            throw new Fail(20015, "该麦位不可用");
        }
        if (room.seats.containsKey(seat) && !room.seats.get(seat).equals(uid)) {
            throw new Fail(20016, "该麦位已有人");
        }
        room.seats.values().remove(uid);
        room.seats.put(seat, uid);
    }

    /** The cover a room gets when its owner has neither an avatar nor an earlier room. */
    private static final String DEFAULT_COVER = "http://img.test.example/cover/room.png";

    /** The name of a room category label (/Live/init live_category), as the create screen shows it. */
    private static String cateName(String label) {
        for (Object c : (List<?>) liveConfig().get("live_category")) {
            if (((Map<?, ?>) c).get("label").equals(label)) {
                return (String) ((Map<?, ?>) c).get("name");
            }
        }
        return label;
    }

    // ---- home, invitations, search, ranks ----

    private void homeSearchArea() {
        // AuthStatusEntity: the live home's check; a signed-in user counts as certified, the phone as bound.
        on("/Me/AuthStatus", r -> map("is_certificate", 1, "has_mobile", r.me().mobile == null ? 0 : 1));
        // LiveHomePopEntity: the newest open room of another user, to invite the user into; none: an empty answer.
        on("/Live/GetHomePopRoom", r -> {
            Room pop = null;
            for (Room room : rooms.values()) {
                if (room.open && !room.ownerUid.equals(r.me().uid) && !r.me().blacklist.contains(room.ownerUid)) {
                    pop = room;
                }
            }
            if (pop == null) {
                return map();
            }
            User owner = users.get(pop.ownerUid);
            return map("anchor_info", map("uid", owner.uid, "nickname", owner.nickname, "avatar_small", owner.avatar),
                    "live_info", map("anchor_uid", owner.uid, "live_num", pop.liveNum, "room_num", pop.liveNum));
        });
        // After a live has ended, the rooms to go on to: the open rooms, as the feed lists them.
        on("/Live/EndLiveFeed", r -> feed(r, true));
        // RecommendListEntity: other users, a page after last_id; live_num is the room a user is in, or empty.
        on("/Live/RecommendList", r -> {
            List<User> list = new ArrayList<>();
            for (User u : users.values()) {
                if (u != r.user && (r.user == null || !r.user.blacklist.contains(u.uid))) {
                    list.add(u);
                }
            }
            List<Object> page = page(list, r, 20, u -> {
                Room in = roomOf(u);
                return map("uid", u.uid, "avatar_small", u.avatar, "nickname", u.nickname, "gender", u.gender,
                        "signature", u.signature, "city", u.city, "birthday", u.birthday, "live_num", in == null ? "" : String.valueOf(in.liveNum));
            });
            return map("last_id", String.valueOf(Math.max(0, r.num("last_id", 0)) + page.size()), "page", String.valueOf(r.num("page", 1)), "list", page);
        });
        // UserLiveRoomNumEntity: the open room the user is in (as owner or audience); none: no data.
        on("/LiveUser/UserCurrentRoom", r -> {
            Room in = roomOf(user(r.str("uid")));
            return in == null ? null : map("live_cover", in.cover, "live_room_type", in.type, "room_num", String.valueOf(in.liveNum));
        });
    }

    /** The open room the user owns or sits in as audience, or null. */
    private Room roomOf(User u) {
        for (Room room : rooms.values()) {
            if (room.open && (room.ownerUid.equals(u.uid) || room.audience.contains(u.uid))) {
                return room;
            }
        }
        return null;
    }

    // ---- private chat, messages, follows, blacklist, match ----

    /** A notice of the system assistant to one user. */
    static final class Notice {
        int id;
        String text;
        long time;
        boolean read;
    }

    /** A user's match profile as /Match/setMatchInfo keeps it; matching while the user waits for a partner. */
    static final class MatchInfo {
        int sex = -1, ageGroup = -1, screen;
        String province = "", city = "", hobby = "", signature = "";
        boolean matching;
    }

    private static final List<String> AGE_GROUPS = List.of("00后", "95后", "90后", "85后", "80后");
    private static final List<String> HOBBIES = List.of("唱歌", "游戏", "电影", "旅行", "美食", "运动", "阅读", "音乐");
    /** The command of the IM notice that tells a user who was matched with whom. */
    static final String MATCH_SUCCESS_CMD = "user_match_success";

    private final Map<String, List<Notice>> notices = new HashMap<>();
    private final Map<String, MatchInfo> matchInfos = new HashMap<>();
    /** Pairs made by matching: {uid, touid, time in seconds}. */
    private final List<Object[]> matchPairs = new ArrayList<>();
    private int nextNotice = 1;

    /** The user's assistant notices, oldest first; a user starts with the welcome notice. */
    private List<Notice> notices(User u) {
        return notices.computeIfAbsent(u.uid, uid -> {
            Notice welcome = new Notice();
            welcome.id = nextNotice++;
            welcome.text = "欢迎来到直播交友，有问题随时找系统助手";
            welcome.time = System.currentTimeMillis() / 1000;
            return new ArrayList<>(List.of(welcome));
        });
    }

    private MatchInfo matchInfo(User u) {
        return matchInfos.computeIfAbsent(u.uid, uid -> new MatchInfo());
    }

    /** The hobby names of the positions kept ("3,7,"), joined with commas. */
    private static String hobbyNames(String positions) {
        List<String> names = new ArrayList<>();
        for (String p : positions.split(",")) {
            if (p.trim().matches("\\d+") && Integer.parseInt(p.trim()) < HOBBIES.size()) {
                names.add(HOBBIES.get(Integer.parseInt(p.trim())));
            }
        }
        return String.join(",", names);
    }

    /** UserMatchProgressSelectEntity; with the IM model's names (ageGroup) when forIm. */
    private Map<String, Object> progressJson(MatchInfo m, boolean forIm) {
        return map("sex", m.sex, "province", m.province, "city", m.city, forIm ? "ageGroup" : "age_group", m.ageGroup,
                "hobby", m.hobby, "signature", m.signature,
                "age_group_ch", m.ageGroup >= 0 && m.ageGroup < AGE_GROUPS.size() ? AGE_GROUPS.get(m.ageGroup) : "",
                "hobby_ch", hobbyNames(m.hobby));
    }

    private boolean matchedWith(User u, String other) {
        for (Object[] pair : matchPairs) {
            if (pair[0].equals(u.uid) && pair[1].equals(other) || pair[1].equals(u.uid) && pair[0].equals(other)) {
                return true;
            }
        }
        return false;
    }

    /** Whether each one's sex is what the other's filter (0 male, 1 female, 2 anyone) asks for. */
    private static boolean fits(MatchInfo a, MatchInfo b) {
        return (a.screen == 2 || a.screen == b.sex) && (b.screen == 2 || b.screen == a.sex);
    }

    /** How alike two match profiles are, in percent: sex apart, the same city, age group and hobbies count. */
    private static int matchDegree(MatchInfo a, MatchInfo b) {
        int degree = 60;
        degree += !a.city.isEmpty() && a.city.equals(b.city) ? 15 : 0;
        degree += a.ageGroup >= 0 && a.ageGroup == b.ageGroup ? 10 : 0;
        for (String h : a.hobby.split(",")) {
            degree += !h.isEmpty() && ("," + b.hobby).contains("," + h + ",") ? 5 : 0;
        }
        return Math.min(degree, 99);
    }

    /** The IM notice (UserMatchSuccessMessageModel) to {@code to}: matcher is the receiver, matched the partner. */
    private void tellMatched(User to, User partner, int degree) {
        Map<String, Object> notice = map("cmd", MATCH_SUCCESS_CMD, "match_degree", String.valueOf(degree),
                "matcher", map("uid", to.uid, "avatar_small", to.avatar, "personInfo", progressJson(matchInfo(to), true)),
                "matched", map("uid", partner.uid, "avatar_small", partner.avatar, "personInfo", progressJson(matchInfo(partner), true)));
        // The server's IM account sends it to the user, online only (as the IM server's REST send does).
        com.tencent.imsdk.v2.V2TIMManager.getMessageManager().sendOnlineFromServer("admin", to.uid,
                gson.toJson(notice).getBytes(StandardCharsets.UTF_8));
    }

    private void chatSocialArea() {
        // ContactsInfoEntity: the chat partner as the signed-in user sees them.
        on("/LiveUser/ContactsInfo", r -> {
            User me = r.me();
            User u = user(r.str("uid"));
            return map("uid", u.uid, "nickname", u.nickname, "avatar_small", u.avatar, "is_follow", follows(me, u) ? 1 : 0,
                    "is_fans", follows(u, me) ? 1 : 0, "is_mutual_contacts", follows(me, u) && follows(u, me) ? 1 : 0,
                    "blacklist", me.blacklist.contains(u.uid), "is_certificate", 1, "room_info", roomInfo(u));
        });
        // CertificateEntity: every user of the stand-in is certified, as room entry says.
        on("/Me/getUserExtCache", r -> map("is_certificate", 1, "uid", user(uidParam(r).isEmpty() ? r.me().uid : uidParam(r)).uid));
        on("/user/reportUser", r -> {
            reports.add("user " + user(r.str("uid")).uid + " by " + r.me().uid);
            return null;
        });
        on("/user/blackListDel", r -> {
            r.me().blacklist.remove(r.str("uid"));
            return null;
        });
        // MsgCenterListEntity: the system assistant's row, its newest notice and how many are unread.
        on("/Msg/System", r -> {
            List<Notice> list = notices(r.me());
            Notice last = list.get(list.size() - 1);
            int unread = 0;
            for (Notice n : list) {
                unread += n.read ? 0 : 1;
            }
            return map("rows", List.of(map("name", "系统助手", "icon", "", "link", "/live/msg/systemIuv", "content", last.text,
                    "timeline", String.valueOf(last.time), "unread", String.valueOf(unread))));
        });
        // MsgAssistantEntity: the notices newest first, a page before the last_id notice.
        on("/Msg/SystemMsg", r -> {
            List<Notice> list = notices(r.me());
            int before = r.num("last_id", 0);
            int limit = r.num("limit", 20) > 0 ? r.num("limit", 20) : 20;
            List<Object> rows = new ArrayList<>();
            int lastId = 0;
            for (int i = list.size() - 1; i >= 0 && rows.size() < limit; i--) {
                Notice n = list.get(i);
                if (before <= 0 || n.id < before) {
                    rows.add(map("msg_id", n.id, "timeline", String.valueOf(n.time), "type", "text",
                            "data", map("data_type", "asst", "content", map("text", n.text, "media_url", "", "link", "", "title", "")),
                            "user_info", map("user_id", "0", "nickname", "系统助手", "avatar_url", "", "age", "", "city", "", "sex", "")));
                    lastId = n.id;
                }
            }
            return map("last_id", String.valueOf(lastId), "mode", r.str("model"), "rows", rows);
        });
        // type "dialog": the assistant's notices are read.
        on("/Msg/UnreadCountClear", r -> {
            if ("dialog".equals(r.str("type"))) {
                for (Notice n : notices(r.me())) {
                    n.read = true;
                }
            }
            return null;
        });
        // UserMatchInitInfoEntity: the choices and what the user picked so far.
        on("/Match/initMatchInfo", r -> {
            User u = r.me();
            List<Object> hobbies = new ArrayList<>();
            for (int i = 0; i < HOBBIES.size(); i++) {
                hobbies.add(map("name", HOBBIES.get(i), "position", i));
            }
            return map("sex", List.of("男", "女"), "province", "", "city", u.city, "age_group", AGE_GROUPS, "hobby", hobbies,
                    "signature", u.signature, "in_progress", progressJson(matchInfo(u), false));
        });
        on("/Match/setMatchInfo", r -> {
            MatchInfo m = matchInfo(r.me());
            if (r.params.containsKey("sex")) m.sex = r.num("sex", -1);
            if (r.params.containsKey("province")) m.province = r.str("province");
            if (r.params.containsKey("city")) m.city = r.str("city");
            if (r.params.containsKey("age_group")) m.ageGroup = r.num("age_group", -1);
            if (r.params.containsKey("hobby")) m.hobby = r.str("hobby");
            if (r.params.containsKey("signature")) m.signature = r.str("signature");
            return null;
        });
        // Pairs the user with one who is matching and fits (neither has blocked the other), and tells
        // both through IM; else the user waits matching.
        on("/Match/startMatch", r -> {
            User u = r.me();
            MatchInfo mine = matchInfo(u);
            mine.screen = r.num("screen", 2);
            for (User other : users.values()) {
                MatchInfo theirs = matchInfos.get(other.uid);
                if (other != u && theirs != null && theirs.matching && fits(mine, theirs)
                        && !u.blacklist.contains(other.uid) && !other.blacklist.contains(u.uid)) {
                    theirs.matching = false;
                    mine.matching = false;
                    matchPairs.add(new Object[]{other.uid, u.uid, System.currentTimeMillis() / 1000});
                    int degree = matchDegree(mine, theirs);
                    tellMatched(other, u, degree);
                    tellMatched(u, other, degree);
                    return null;
                }
            }
            mine.matching = true;
            return null;
        });
        on("/Match/cancelMatch", r -> {
            matchInfo(r.me()).matching = false;
            return null;
        });
        // MatchUserInfoEntity of a user one was matched with; none for anyone else.
        on("/Match/GetMatchUserInfo", r -> {
            User u = user(r.str("matchUserId"));
            if (!matchedWith(r.me(), u.uid)) {
                return null;
            }
            return map("avatar", u.avatar, "gender", u.gender, "age", "", "city", u.city,
                    "match_degree", String.valueOf(matchDegree(matchInfo(r.me()), matchInfo(u))));
        });
        // MatchUserRelationListEntity: the pairs of matchUid with each of matchUids (comma separated).
        on("/Match/GetMatchUserRelation", r -> {
            List<Object> list = new ArrayList<>();
            for (Object[] pair : matchPairs) {
                for (String other : r.str("matchUids").split(",")) {
                    if (!other.isEmpty() && (pair[0].equals(r.str("matchUid")) && pair[1].equals(other)
                            || pair[1].equals(r.str("matchUid")) && pair[0].equals(other))) {
                        list.add(map("uid", Integer.parseInt((String) pair[0]), "touid", Integer.parseInt((String) pair[1]), "time", pair[2]));
                    }
                }
            }
            return map("list", list);
        });
    }

    // ---- karaoke rooms: singing, free gifts, PK ----

    /** The free gifts of a KTV room: id, name, seconds between two receipts, most one can hold. */
    private static final Object[][] FREE_GIFTS = {{"f1", "鲜花", 5, 3}};
    /** Free gifts held, by "uid/live_num/gift id". */
    private final Map<String, Integer> freeGiftsHeld = new HashMap<>();
    /** Free gifts a singer was given, by uid. */
    private final Map<String, Integer> freeGiftsReceived = new HashMap<>();

    private static Object[] freeGift(String id) {
        for (Object[] g : FREE_GIFTS) {
            if (g[0].equals(id)) {
                return g;
            }
        }
        throw new Fail(60010, "礼物不存在");
    }

    /** FreeGiftEntity: the gift as the user holds it in the room. */
    private Map<String, Object> freeGiftJson(Object[] g, String key) {
        int number = freeGiftsHeld.getOrDefault(key, 0);
        return map("free_gift_id", g[0], "icon", "", "name", g[1], "number", number,
                "continue_receive", number < (int) g[3], "time_interval", g[2]);
    }

    private static String freeGiftKey(Req r, String giftId) {
        return r.me().uid + "/" + r.num("live_num", 0) + "/" + giftId;
    }

    /** The song being sung in the room (first of the queue), or null. */
    private static Map<String, Object> singing(List<Map<String, Object>> songs) {
        return songs.isEmpty() ? null : songs.get(0);
    }

    private static JsonObject songInfo(Map<String, Object> song) {
        return (JsonObject) song.get("song_info");
    }

    private Map<String, Object> songByCode(String code) {
        for (Room room : rooms.values()) {
            for (Map<String, Object> song : room.songs) {
                if (room.open && songInfo(song).get("song_id").getAsString().equals(code)) {
                    return song;
                }
            }
        }
        throw new Fail(60002, "歌曲不存在");
    }

    /** A PK between two anchors' rooms: invited (0), running (3), ended (4); scores are the gifts sent to each room since its start. */
    static final class Pk {
        long id, start, end;
        int status, type, giftsFrom, giftsTo = -1;
        User inviter, invited;
        int inviterRoom, invitedRoom;
    }

    private static final long PK_MILLIS = 5 * 60 * 1000;
    /** The loser's punishment time after a PK's end. */
    private static final long PUNISH_MILLIS = 60 * 1000;
    private final List<Pk> pks = new ArrayList<>();
    /** PK settings by uid: {is_allow_rand, is_allow_friend}. */
    private final Map<String, int[]> pkSettings = new HashMap<>();
    private long nextPk = 1, signalSeq;

    /** The user's PK not ended yet, or null. */
    private Pk pkOf(User u) {
        for (Pk pk : pks) {
            if (pk.status != 4 && (pk.inviter == u || pk.invited == u)) {
                if (pk.status == 3 && System.currentTimeMillis() >= pk.end) {
                    endPk(pk);
                    continue;
                }
                return pk;
            }
        }
        return null;
    }

    private void endPk(Pk pk) {
        pk.status = 4;
        pk.end = Math.min(pk.end, System.currentTimeMillis());
        pk.giftsTo = gifts.size();
        tellPk(pk, "albevo://pk_status", pkStatusJson(pk, 10));
    }

    /** A PK message to both rooms' IM groups. */
    private void tellPk(Pk pk, String cmd, Object value) {
        for (int liveNum : new int[]{pk.inviterRoom, pk.invitedRoom}) {
            tellRoom(liveNum, cmd, value);
        }
    }

    /**
     * A message to a room's IM group, from the server's IM account, as a room signal
     * (SignalProtocol: an action list whose entries are a message id and its value).
     */
    private void tellRoom(int liveNum, String cmd, Object value) {
        byte[] signal = gson.toJson(List.of(map("seq", ++signalSeq, "action_list", List.of(map("param", map(),
                "list", List.of(map("id", cmd, "value", value))))))).getBytes(StandardCharsets.UTF_8);
        com.tencent.imsdk.v2.V2TIMManager.getMessageManager().sendGroupOnlineFromServer("admin", String.valueOf(liveNum), signal);
    }

    /** The anchor whose room took more in the PK, or null on a draw. */
    private User pkWinner(Pk pk) {
        long a = pkScore(pk, pk.inviterRoom), b = pkScore(pk, pk.invitedRoom);
        return a == b ? null : a > b ? pk.inviter : pk.invited;
    }

    private Pk pk(Req r) {
        for (Pk pk : pks) {
            if (pk.id == r.num("pk_id", 0) && (pk.inviter == r.me() || pk.invited == r.me())) {
                return pk;
            }
        }
        throw new Fail(70004, "PK不存在");
    }

    /** The gifts sent to the room since the PK started. */
    private long pkScore(Pk pk, int liveNum) {
        long score = 0;
        for (int i = pk.giftsFrom; pk.status != 0 && i < (pk.giftsTo < 0 ? gifts.size() : pk.giftsTo); i++) {
            score += gifts.get(i).liveNum == liveNum ? gifts.get(i).value : 0;
        }
        return score;
    }

    /**
     * ProtocolPkStatus: both sides of the PK, as the PK messages carry it; their status: 1 invited, 3
     * started, 10 ended with its result (the punishment runs), 7 cancelled, 8 refused (ends, as the room pages read them).
     */
    private Map<String, Object> pkStatusJson(Pk pk, int status) {
        User winner = pk.status == 4 ? pkWinner(pk) : null;
        return map("pk_id", pk.id, "pk_type", pk.type, "status", status, "pk_duration", PK_MILLIS / 1000,
                "pk_end_time", pk.end / 1000, "punishment_duration", PUNISH_MILLIS / 1000, "punishment_end_time", (pk.end + PUNISH_MILLIS) / 1000,
                "winner_uid", winner == null ? 0 : Integer.parseInt(winner.uid), "sendTime", System.currentTimeMillis() / 1000,
                "invite_uid", Integer.parseInt(pk.inviter.uid), "invite_nickname", pk.inviter.nickname, "invite_avatar", pk.inviter.avatar,
                "invite_live_num", String.valueOf(pk.inviterRoom), "invite_live_cover", rooms.get(pk.inviterRoom).cover,
                "invite_live_token", rtcToken(rooms.get(pk.invitedRoom), pk.inviter),
                "be_invited_uid", Integer.parseInt(pk.invited.uid), "be_invited_nickname", pk.invited.nickname, "be_invited_avatar", pk.invited.avatar,
                "be_invited_live_num", String.valueOf(pk.invitedRoom), "be_invited_live_cover", rooms.get(pk.invitedRoom).cover,
                "be_invited_live_token", rtcToken(rooms.get(pk.inviterRoom), pk.invited));
    }

    /** LivePkScoreRankEntity (PkScoreRankModel): the PK's times and winner, each room's score and its top senders. */
    private Map<String, Object> pkRankJson(Pk pk) {
        List<Object> scores = new ArrayList<>();
        List<Object> ranks = new ArrayList<>();
        Map<String, Object> winner = null;
        long best = -1;
        for (int liveNum : new int[]{pk.inviterRoom, pk.invitedRoom}) {
            User anchor = users.get(rooms.get(liveNum).ownerUid);
            long score = pkScore(pk, liveNum);
            scores.add(map("live_num", String.valueOf(liveNum), "score_total", score, "uid", anchor.uid, "nickname", anchor.nickname,
                    "avatar_small", anchor.avatar, "live_cover", rooms.get(liveNum).cover));
            List<Object> senders = new ArrayList<>();
            for (Map.Entry<String, Long> e : ranking(true, liveNum)) {
                User sender = users.get(e.getKey());
                senders.add(map("uid", sender.uid, "avatar_small", sender.avatar, "nickname", sender.nickname));
            }
            // (the PK board reads an empty list that closes an object as an empty object: the list comes first)
            ranks.add(map("list", senders, "live_num", String.valueOf(liveNum)));
            Map<String, Object> side = map("uid", anchor.uid, "avatar_small", anchor.avatar, "nickname", anchor.nickname);
            winner = score > best ? side : score == best ? null : winner;
            best = Math.max(best, score);
        }
        return map("pk_info", map("pk_status", pk.status, "pk_start_time", pk.start / 1000, "pk_end_time", pk.end / 1000,
                        "penalty_end_time", (pk.end + PUNISH_MILLIS) / 1000, "current_time", System.currentTimeMillis() / 1000,
                        "winner_info", pk.status == 4 ? winner : null),
                "score_info", scores, "live_num_rank", ranks);
    }

    private void pkArea() {
        // LivePkUserListEntity: the anchors the user follows who have a room open, and whether each is in a PK.
        on("/pk/friendList", r -> {
            List<Object> list = new ArrayList<>();
            for (String uid : r.me().follows) {
                User u = users.get(uid);
                if (ownRoom(u) != null) {
                    list.add(map("uid", Integer.parseInt(u.uid), "nickname", u.nickname, "avatar_small", u.avatar, "pk_status", pkOf(u) == null ? 0 : 1));
                }
            }
            return map("list", list);
        });
        on("/pk/getPkSetting", r -> {
            int[] set = pkSettings.getOrDefault(r.me().uid, new int[]{1, 1});
            return map("pk_set", map("id", r.me().uid, "uid", r.me().uid, "is_allow_rand", set[0], "is_allow_friend", set[1],
                    "create_time", "", "update_time", ""));
        });
        on("/pk/acceptSet", r -> {
            pkSettings.put(r.me().uid, new int[]{r.num("is_allow_rand", 1), r.num("is_allow_friend", 1)});
            return null;
        });
        // type 1: a random anchor open to random PKs; otherwise the invited_uid friend.
        on("/pk/invite", r -> {
            User u = r.me();
            Room mine = ownRoom(u);
            User other = null;
            if (r.num("type", 2) == 1) {
                for (User c : users.values()) {
                    if (c != u && ownRoom(c) != null && pkOf(c) == null && pkSettings.getOrDefault(c.uid, new int[]{1, 1})[0] == 1) {
                        other = c;
                    }
                }
            } else {
                other = user(String.valueOf(r.num("invited_uid", 0)));
                if (pkSettings.getOrDefault(other.uid, new int[]{1, 1})[1] != 1) {
                    throw new Fail(70002, "对方不接受好友PK");
                }
            }
            if (mine == null || other == null || ownRoom(other) == null) {
                throw new Fail(70001, "没有可以PK的主播");
            }
            if (pkOf(u) != null || pkOf(other) != null) {
                throw new Fail(70003, "正在PK中");
            }
            Pk pk = new Pk();
            pk.id = nextPk++;
            pk.type = r.num("type", 2);
            pk.inviter = u;
            pk.invited = other;
            pk.inviterRoom = mine.liveNum;
            pk.invitedRoom = ownRoom(other).liveNum;
            pks.add(pk);
            tellPk(pk, "albevo://pk_status", pkStatusJson(pk, 1));
            return null;
        });
        on("/pk/cancelPk", r -> {
            Pk pk = pkOf(r.me());
            if (pk != null && pk.status == 0 && pk.inviter == r.me()) {
                pks.remove(pk);
                tellPk(pk, "albevo://pk_status", pkStatusJson(pk, 7));
            }
            return null;
        });
        // LivePkStatusEntity: 0 none, 1 invited (waiting), 3 in a PK.
        on("/pk/status", r -> {
            Pk pk = pkOf(r.me());
            return map("status", pk == null ? 0 : pk.status == 0 ? 1 : pk.status);
        });
        // The invited anchor answers (action 1 accepts: the PK starts; any other refuses).
        on("/pk/reportPkSTatus", r -> {
            Pk pk = pk(r);
            if (pk.status == 0 && pk.invited == r.me()) {
                if (r.num("action_code", 0) == 1) {
                    pk.status = 3;
                    pk.start = System.currentTimeMillis();
                    pk.end = pk.start + PK_MILLIS;
                    pk.giftsFrom = gifts.size();
                    tellPk(pk, "albevo://pk_status", pkStatusJson(pk, 3));
                } else {
                    pks.remove(pk);
                    tellPk(pk, "albevo://pk_status", pkStatusJson(pk, 8));
                }
            }
            return null;
        });
        // ProtocolPkStatus of the user's PK.
        on("/pk/testPkStatus", r -> {
            Pk pk = pkOf(r.me());
            if (pk == null) {
                throw new Fail(70004, "PK不存在");
            }
            return pkStatusJson(pk, pk.status);
        });
        on("/pk/reportHeartBeat", r -> {
            pk(r);
            return null;
        });
        on("/pk/endAdvance", r -> {
            Pk pk = pk(r);
            if (pk.status == 3) {
                endPk(pk);
            }
            return null;
        });
        // LivePkScoreRankEntity of the PK (pkOf ends one whose time is up).
        on("/pk/getPkRank", r -> {
            Pk pk = pk(r);
            pkOf(r.me());
            return pkRankJson(pk);
        });
        // A gift to a room in a PK scores for its side: both rooms hear the new scores (albevo://pk_rank).
        Function<Req, Object> sendGift = routes.get("/Room/sendGift");
        on("/Room/sendGift", r -> {
            Object sent = sendGift.apply(r);
            for (Pk pk : pks) {
                if (pk.status == 3 && (pk.inviterRoom == r.num("live_num", 0) || pk.invitedRoom == r.num("live_num", 0))) {
                    tellPk(pk, "albevo://pk_rank", pkRankJson(pk));
                }
            }
            return sent;
        });
    }

    private void karaokeArea() {
        pkArea();
        // The KTV page's seat actions (their path is the action's sign): the user takes or leaves a seat.
        on("/request_seat", r -> {
            Room room = room(r.num("live_num", 0));
            int seat = r.num("seat", -1);
            if (seat <= 0 || seat >= SEAT_COUNT || room.seats.containsKey(seat)) {
                throw new Fail(20010, "麦位已被占用");
            }
            room.seats.values().remove(r.me().uid);
            room.seats.put(seat, r.me().uid);
            return map("seat", seat);
        });
        on("/leave_seat", r -> {
            room(r.num("live_num", 0)).seats.values().remove(r.me().uid);
            return null;
        });
        // The singer's turn: the first song of the queue, started by its chooser, finished or cut.
        on("/Ktv/startSinging", r -> {
            Map<String, Object> song = singing(queue(r));
            if (song == null || !song.get("key").equals(r.str("value")) || !r.me().uid.equals(songInfo(song).get("uid").getAsString())) {
                throw new Fail(60003, "还没轮到这首歌");
            }
            song.put("status", 2);
            tellRoom(r.num("live_num", 0), "018", r.str("value"));
            return null;
        });
        on("/Ktv/finishSinging", r -> {
            List<Map<String, Object>> songs = queue(r);
            Map<String, Object> song = singing(songs);
            if (song != null && song.get("key").equals(r.str("value"))) {
                songs.remove(0);
                if (!songs.isEmpty()) {
                    songs.get(0).put("status", 1);
                }
                tellRoom(r.num("live_num", 0), "019", r.str("value"));
            }
            return map("song_list", songs, "timestamp", System.currentTimeMillis());
        });
        // SongDownLoadEntity: where the song's audio and lyrics of a queued song are fetched.
        on("/Ktv/getSongUrl", r -> {
            String code = songInfo(songByCode(r.str("song_code"))).get("song_id").getAsString();
            String base = "http://" + r.host + "/Ktv/file/" + code;
            return map("play_url", base + ".mp3", "lyric_url", base + ".lrc");
        });
        // The files: no audio, and lyric lines (LRC) from the song's name and singer.
        on("/Ktv/file/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            JsonObject info = songInfo(songByCode(name.substring(0, name.lastIndexOf('.'))));
            if (!name.endsWith(".lrc")) {
                return new byte[0];
            }
            String title = info.has("song_name") ? info.get("song_name").getAsString() : "";
            String singer = info.has("singer_name") ? info.get("singer_name").getAsString() : "";
            return ("[00:00.00]" + title + "\n[00:05.00]" + singer + "\n[00:10.00]" + title + " - " + singer + "\n")
                    .getBytes(StandardCharsets.UTF_8);
        });
        // FreeGiftsEntity: the free gifts the user holds in the room.
        on("/freeGift/User", r -> {
            room(r.num("live_num", 0));
            List<Object> list = new ArrayList<>();
            for (Object[] g : FREE_GIFTS) {
                list.add(freeGiftJson(g, freeGiftKey(r, (String) g[0])));
            }
            return map("list", list);
        });
        // One more free gift once its countdown ran, up to the most one can hold.
        on("/freeGift/ReceiveGift", r -> {
            room(r.num("live_num", 0));
            Object[] g = freeGift(r.str("free_gift_id"));
            String key = freeGiftKey(r, (String) g[0]);
            if (freeGiftsHeld.getOrDefault(key, 0) >= (int) g[3]) {
                throw new Fail(60011, "礼物已领满");
            }
            freeGiftsHeld.merge(key, 1, Integer::sum);
            return freeGiftJson(g, key);
        });
        // A free gift goes to the one singing now.
        on("/freeGift/sendGift", r -> {
            Map<String, Object> song = singing(queue(r));
            Object[] g = freeGift(r.str("free_gift_id"));
            String key = freeGiftKey(r, (String) g[0]);
            if (song == null || !songInfo(song).get("uid").getAsString().equals(r.str("receive_uid"))) {
                throw new Fail(60012, "当前没有人在唱歌");
            }
            if (freeGiftsHeld.getOrDefault(key, 0) <= 0) {
                throw new Fail(60013, "礼物数量不足");
            }
            freeGiftsHeld.merge(key, -1, Integer::sum);
            freeGiftsReceived.merge(r.str("receive_uid"), 1, Integer::sum);
            return freeGiftJson(g, key);
        });
    }

    // ---- gifts, gift wall, treasure box, doll machine, wallet ----

    /** A prize drawn in an activity (the treasure box, the doll machine): who won how many of which gift, when. */
    static final class Prize {
        String uid, activity;
        int giftId, num;
        long time;
    }

    /** The treasure box's id and the diamonds a key costs; the doll machine's id and the diamonds a draw costs. */
    static final String BOX = "box1", DOLL = "doll1";
    static final int KEY_PRICE = 20, CLAW_PRICE = 10;
    /**
     * The bless bag that /Activity/ExchangeBlessBag sells: its id and price; each bag opened draws one prize. The gift
     * panel is not offered it: a bag needs its opening animation (the room plays GiftGuarantee's entity unchecked),
     * and the stand-in has no animation file to serve.
     */
    static final int BLESS_BAG = 11, BLESS_BAG_PRICE = 100;
    /** How often each gift of GIFTS is drawn, in the same order. */
    private static final int[] PRIZE_WEIGHTS = {70, 25, 5};
    private final List<Prize> prizes = new ArrayList<>();
    private final Map<String, Integer> keys = new HashMap<>();
    /** Each user's package: the gifts won in the treasure box and the doll machine not yet sent, id and how many. */
    private final Map<String, Map<Integer, Integer>> backpacks = new HashMap<>();

    private Map<Integer, Integer> backpack(User u) {
        return backpacks.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
    }

    private static String giftImg(Object[] g) {
        return "http://img.test.example/gift/" + g[0] + ".png";
    }

    private static Object[] gift(int id) {
        for (Object[] g : GIFTS) {
            if ((int) g[0] == id) {
                return g;
            }
        }
        throw new Fail(50001, "礼物不存在");
    }

    /** The gifts the user received, one entry per gift: id and how many. */
    private Map<Integer, Integer> received(User u) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (GiftSent g : gifts) {
            if (g.to.equals(u.uid)) {
                counts.merge(g.giftId, g.count, Integer::sum);
            }
        }
        return counts;
    }

    /** The profile's gift wall: the pictures of the gifts received. */
    private List<Object> giftWall(User u) {
        List<Object> pictures = new ArrayList<>();
        for (int id : received(u).keySet()) {
            pictures.add(giftImg(gift(id)));
        }
        return pictures;
    }

    /** No order is ever paid here, so every user is still before a first recharge. */
    private boolean firstCharge(User u) {
        return true;
    }

    /** The activities of a room, as the gift panel and the room's banner link to them. */
    private static List<Object> activities(int liveNum) {
        return List.of(map("name", "幸运宝箱", "img_url", "http://img.test.example/activity/box.png",
                        "link", "/live/treasureBox?id=" + BOX + "&roomNum=" + liveNum),
                map("name", "娃娃机", "img_url", "http://img.test.example/activity/doll.png",
                        "link", "/live/dollMachine?id=" + DOLL + "&roomNum=" + liveNum));
    }

    /** Draws times prizes in the activity for the user; answers the gifts won, each with its count, in GIFTS order. */
    private Map<Integer, Integer> draw(User u, String activity, int times) {
        Map<Integer, Integer> won = new LinkedHashMap<>();
        for (Object[] g : GIFTS) {
            won.put((int) g[0], 0);
        }
        for (int i = 0; i < times; i++) {
            int pick = random.nextInt(100);
            int index = 0;
            while (pick >= PRIZE_WEIGHTS[index]) {
                pick -= PRIZE_WEIGHTS[index++];
            }
            won.merge((int) GIFTS[index][0], 1, Integer::sum);
        }
        won.values().removeIf(n -> n == 0);
        for (Map.Entry<Integer, Integer> e : won.entrySet()) {
            Prize p = new Prize();
            p.uid = u.uid;
            p.activity = activity;
            p.giftId = e.getKey();
            p.num = e.getValue();
            p.time = System.currentTimeMillis() / 1000;
            prizes.add(p);
            if (activity.equals(BOX) || activity.equals(DOLL)) {
                backpack(u).merge(p.giftId, p.num, Integer::sum);
            }
        }
        return won;
    }

    /** The activity's prizes, newest first, that the filter keeps. */
    private List<Prize> prizes(String activity, Predicate<Prize> keep) {
        List<Prize> list = new ArrayList<>();
        for (Prize p : prizes) {
            if (p.activity.equals(activity) && keep.test(p)) {
                list.add(0, p);
            }
        }
        return list;
    }

    private static long startOfDay(int daysAgo) {
        return java.time.LocalDate.now().minusDays(daysAgo).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    private static int positive(Req r, String key, String refusal) {
        int n = r.num(key, 0);
        if (n <= 0) {
            throw new Fail(50005, refusal);
        }
        return n;
    }

    private void spend(User u, long diamonds) {
        if (diamonds > u.diamonds) {
            throw new Fail(50002, "余额不足，请充值");
        }
        u.diamonds -= diamonds;
    }

    private void giftWalletArea() {
        // GiftWallEntity: each gift the user received, with how many.
        on("/user/gifts", r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : received(user(r.str("uid"))).entrySet()) {
                Object[] g = gift(e.getKey());
                list.add(map("gift_id", g[0], "name", g[1], "receive_num", e.getValue(), "simple_img", giftImg(g)));
            }
            return map("gifts", list);
        });
        on("/Activity/LotteryActivity", r -> activities(room(r.num("live_num", 0)).liveNum));

        // ---- the treasure box: keys bought with diamonds, each opening draws one prize ----
        on("/Activity/ActivityInfo", r -> map("activity_info", map("activity_id", BOX, "price", String.valueOf(KEY_PRICE)),
                "help_url", "http://h5.test.example/treasure-box-help", "tickets_balance", keys.getOrDefault(r.me().uid, 0)));
        on("/Activity/BuyTickets", r -> {
            User u = r.me();
            int count = positive(r, "tickets_num", "请输入钥匙数量");
            spend(u, (long) count * KEY_PRICE);
            return map("tickets_balance", String.valueOf(keys.merge(u.uid, count, Integer::sum)));
        });
        on("/Activity/DrawLottery", r -> {
            User u = r.me();
            int times = positive(r, "lottery_time", "请选择开启次数");
            if (keys.getOrDefault(u.uid, 0) < times) {
                throw new Fail(50003, "钥匙不足");
            }
            int left = keys.merge(u.uid, -times, Integer::sum);
            List<Object> won = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : draw(u, BOX, times).entrySet()) {
                Object[] g = gift(e.getKey());
                won.add(map("gift_id", String.valueOf(g[0]), "gift_num", e.getValue(), "name", g[1], "price", g[2],
                        "simple_img", giftImg(g), "effect_img", ""));
            }
            return map("name", "幸运宝箱", "tickets_balance", left, "package", won);
        });
        // PrizeRecordEntity: the user's prizes, newest first; last_id is how many were sent before.
        on("/Activity/PrizeRecord", r -> {
            List<Object> page = page(prizes(r.str("activity_id"), p -> p.uid.equals(r.me().uid)), r, r.num("limit", 20), p -> {
                Object[] g = gift(p.giftId);
                return map("gift_id", String.valueOf(g[0]), "name", g[1], "prize_num", String.valueOf(p.num),
                        "simple_img", giftImg(g), "create_time", p.time);
            });
            return map("last_id", String.valueOf(r.num("last_id", 0) + page.size()), "list", page);
        });
        // ActivityRankEntity: the winners of the day (type today) or the day before (yesterday), by the value won.
        on("/Activity/PrizeRank", r -> {
            int daysAgo = "yesterday".equals(r.str("type")) ? 1 : 0;
            long from = startOfDay(daysAgo), to = startOfDay(daysAgo - 1);
            Map<String, Map<Integer, Integer>> byUser = new LinkedHashMap<>();
            for (Prize p : prizes(r.str("activity_id"), p -> p.time >= from && p.time < to)) {
                byUser.computeIfAbsent(p.uid, k -> new LinkedHashMap<>()).merge(p.giftId, p.num, Integer::sum);
            }
            List<Map.Entry<String, Map<Integer, Integer>>> ranked = new ArrayList<>(byUser.entrySet());
            Function<Map<Integer, Integer>, Long> worth = won -> {
                long sum = 0;
                for (Map.Entry<Integer, Integer> e : won.entrySet()) {
                    sum += (long) (int) gift(e.getKey())[2] * e.getValue();
                }
                return sum;
            };
            ranked.sort((a, b) -> Long.compare(worth.apply(b.getValue()), worth.apply(a.getValue())));
            List<Object> page = page(ranked, r, r.num("limit", 20), e -> {
                User u = users.get(e.getKey());
                List<Object> giftList = new ArrayList<>();
                for (Map.Entry<Integer, Integer> won : e.getValue().entrySet()) {
                    Object[] g = gift(won.getKey());
                    giftList.add(map("gift_id", g[0], "giftNum", won.getValue(), "price", String.valueOf(g[2]), "simple_img", giftImg(g)));
                }
                return map("gift_list", giftList, "user_info", map("uid", u.uid, "nickname", u.nickname, "avatar_small", u.avatar));
            });
            return map("last_id", String.valueOf(r.num("last_id", 0) + page.size()), "list", page);
        });
        // ActivityMarqueeEntity: the latest prizes of the activity, as lines.
        on("/Activity/GetMarquee", r -> {
            List<Object> lines = new ArrayList<>();
            for (Prize p : prizes(r.str("activity_id"), p -> true)) {
                if (lines.size() < r.num("limit", 20)) {
                    lines.add(users.get(p.uid).nickname + " 开出 " + gift(p.giftId)[1] + "x" + p.num);
                }
            }
            return map("list", lines);
        });

        // ---- the doll machine: each draw costs CLAW_PRICE diamonds and wins one prize ----
        on("/ClawCrane/getClawCrane", r -> map("claw_h5_page", "/doll-machine-rule",
                "claw_price", map("first_times", 1, "first_price", String.valueOf(CLAW_PRICE), "second_times", 10,
                        "second_price", String.valueOf(10 * CLAW_PRICE), "third_times", 50, "third_price", String.valueOf(50 * CLAW_PRICE))));
        on("/ClawCrane/DrawLottery", r -> {
            User u = r.me();
            int times = positive(r, "lottery_time", "请选择次数");
            spend(u, (long) times * CLAW_PRICE);
            List<Object> won = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : draw(u, DOLL, times).entrySet()) {
                Object[] g = gift(e.getKey());
                won.add(map("gift_id", String.valueOf(g[0]), "gift_num", String.valueOf(e.getValue()), "name", g[1],
                        "simple_img", giftImg(g), "effect_img", ""));
            }
            return map("name", "娃娃机", "package", won);
        });
        // MarqueeListEntity: the latest prizes of the machine, who won which gift.
        on("/ClawCrane/GetMarquee", r -> {
            List<Object> list = new ArrayList<>();
            for (Prize p : prizes(r.str("activity_id"), p -> true)) {
                if (list.size() < r.num("limit", 30)) {
                    Object[] g = gift(p.giftId);
                    list.add(map("nickname", users.get(p.uid).nickname, "name", g[1], "simple_img", giftImg(g), "effect_img", ""));
                }
            }
            return map("list", list);
        });

        // LuckyBagEntity: the bags bought with diamonds and opened, and what they held.
        on("/Activity/ExchangeBlessBag", r -> {
            User u = r.me();
            room(r.num("live_num", 0));
            if (r.num("bless_bag_id", 0) != BLESS_BAG) {
                throw new Fail(50001, "福袋不存在");
            }
            int count = positive(r, "bless_bag_num", "请选择福袋数量");
            spend(u, (long) count * BLESS_BAG_PRICE);
            List<Object> won = new ArrayList<>();
            long worth = 0;
            for (Map.Entry<Integer, Integer> e : draw(u, "bless", count).entrySet()) {
                Object[] g = gift(e.getKey());
                won.add(map("gift_id", g[0], "gift_num", e.getValue(), "name", g[1], "price", String.valueOf(g[2]), "simple_img", giftImg(g)));
                worth += (long) (int) g[2] * e.getValue();
            }
            return map("package", won, "diamond_num", worth, "bless_bag_dynamic_effect", "");
        });

        // UserFirstRechargeCheckEntity: the first-recharge offers, one for each package's first_recharge_id.
        on("/recharge/firstRechargeCheck", r -> map("current_day", java.time.LocalDate.now().toString(),
                "first_charge", firstCharge(r.me()), "show_num", 1, "first_charge_data", List.of(
                        map("id", "1", "price", "6", "recharge_gear", "6元档", "first_recharge_data", List.of(
                                map("gift_name", "棒棒糖", "num", "5", "show_type", 1, "simple_img", giftImg(gift(2)), "unit", "个"))),
                        map("id", "2", "price", "30", "recharge_gear", "30元档", "first_recharge_data", List.of(
                                map("gift_name", "棒棒糖", "num", "30", "show_type", 1, "simple_img", giftImg(gift(2)), "unit", "个"),
                                map("gift_name", "跑车", "num", "1", "show_type", 1, "simple_img", giftImg(gift(3)), "unit", "辆"))))));
    }

    // ---- video live as anchor ----

    /** The beauty sheet's sticker categories: id, name. */
    private static final Object[][] PASTER_CATES = {{1, "可爱"}, {2, "搞怪"}, {3, "节日"}};
    /** The stickers: id, category, name; each has a cover image and a package (a zip, served under /paster/). */
    private static final Object[][] PASTERS = {{101, 1, "猫耳"}, {102, 1, "兔耳"}, {103, 1, "小熊"},
            {201, 2, "墨镜"}, {202, 2, "胡子"}, {301, 3, "圣诞帽"}, {302, 3, "灯笼"}};

    private void videoLiveArea() {
        // Live/init's live_beauty_paster_cate: the categories of the sticker tab.
        Function<Req, Object> init = routes.get("/Live/init");
        on("/Live/init", r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> config = (Map<String, Object>) init.apply(r);
            List<Object> cates = new ArrayList<>();
            for (Object[] c : PASTER_CATES) {
                cates.add(map("id", c[0], "name", c[1]));
            }
            config.put("live_beauty_paster_cate", cates);
            return config;
        });
        // BeautyPasterEntity: a page of the category's stickers after the last_id cursor.
        on("/Room/getBeautyPaster", r -> {
            List<Object[]> list = new ArrayList<>();
            for (Object[] p : PASTERS) {
                if ((int) p[1] == r.num("cate", 0)) {
                    list.add(p);
                }
            }
            List<Object> page = page(list, r, r.num("limit", 20), p -> map("id", String.valueOf(p[0]), "name", p[2],
                    "cover", "http://img.test.example/sticker/" + p[0] + ".png", "source", "http://static.test.example/paster/" + p[0] + ".zip"));
            return map("last_id", String.valueOf(Math.max(0, r.num("last_id", 0)) + page.size()), "list", page);
        });
        // A sticker's package: a zip holding the sticker's description.
        on("/paster/*", r -> {
            for (Object[] p : PASTERS) {
                if (r.path.endsWith("/" + p[0] + ".zip")) {
                    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                    try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                        zip.putNextEntry(new java.util.zip.ZipEntry("params.json"));
                        zip.write(gson.toJson(map("id", p[0], "name", p[2])).getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                    return bytes.toByteArray();
                }
            }
            throw new Fail(50404, "贴纸不存在");
        });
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
