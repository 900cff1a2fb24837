// Stand-in for the app's backend (apiServer, liveServer, ugcServer, karaokServer, h5, es, mainServer test hosts): in-memory state, reached through the JVM's HTTP proxy setting.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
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
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byAccount = new HashMap<>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final List<GiftSent> gifts = new ArrayList<>();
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
    }

    /** Listens on the port (0 picks a free one). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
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
        routes.put(path.toLowerCase(), handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Function<Req, Object> route = routes.get(path.toLowerCase());
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        if (route == null) {
            status = 404;
            reply.put("code", 40400);
            reply.put("message", "no such call: " + path);
        } else {
            Req req = new Req();
            parseForm(exchange.getRequestURI().getRawQuery(), req.params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), req.params);
            String token = exchange.getRequestHeaders().getFirst("access-token");
            try {
                synchronized (this) {
                    req.user = token == null ? null : byToken.get(URLDecoder.decode(token, StandardCharsets.UTF_8));
                    Object data = route.apply(req);
                    reply.put("code", 0);
                    reply.put("message", "ok");
                    reply.put("data", data);
                }
            } catch (Fail f) {
                reply.put("code", f.code);
                reply.put("message", f.getMessage());
            }
        }
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.get("code"));
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
            if ("phone".equals(r.str("site_name"))) {
                JsonObject ext = JsonParser.parseString(r.str("ext_info")).getAsJsonObject();
                return phoneLogin(ext.get("mobile").getAsString(), ext.get("code").getAsString());
            }
            // WeChat / QQ: their SDK stand-ins never hand out a grant, so nothing can be checked.
            throw new Fail(10002, "第三方登录不可用");
        });
        on("/Passport/oneTouchUnion", r -> {
            throw new Fail(10002, "一键登录不可用");
        });
        on("/passport/logout", r -> {
            byToken.remove(r.me().token);
            return null;
        });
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
        Map<String, Object> m = userJson(u, null);
        m.put("access_token", u.token);
        m.put("refresh_token", UUID.randomUUID().toString());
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

    // ---- profile ----

    private Map<String, Object> userJson(User u, User viewer) {
        int fans = 0;
        for (User other : users.values()) {
            if (other.follows.contains(u.uid)) {
                fans++;
            }
        }
        Room own = null;
        for (Room room : rooms.values()) {
            if (room.open && room.ownerUid.equals(u.uid)) {
                own = room;
            }
        }
        return map("uid", u.uid, "user_id", u.uid, "nickname", u.nickname, "avatar", u.avatar, "avatar_small", u.avatar,
                "gender", u.gender, "sex", u.gender, "signature", u.signature, "birthday", u.birthday, "city", u.city,
                "mobile", u.mobile == null ? "" : u.mobile, "mobile_has_bind", 0,
                "fans_num", fans, "follow_num", u.follows.size(), "fans", fans, "follows", u.follows.size(),
                "is_follow", viewer != null && viewer.follows.contains(u.uid), "is_followed", viewer != null && viewer.follows.contains(u.uid) ? 1 : 0,
                "is_black", viewer != null && viewer.blacklist.contains(u.uid) ? 1 : 0,
                "live_num", own == null ? 0 : own.liveNum, "is_live", own == null ? 0 : 1,
                "diamond_balance", viewer == u ? u.diamonds : 0);
    }

    private void profile() {
        Function<Req, Object> me = r -> userJson(r.me(), r.me());
        on("/Me/profile", me);
        on("/Me/GetMyBaseInfo", me);
        Function<Req, Object> other = r -> {
            String uid = r.str("uid").isEmpty() ? r.str("user_id") : r.str("uid");
            return userJson(user(uid), r.user);
        };
        on("/LiveUser/profile", other);
        on("/User/userInfo", other);
        on("/User/otherUserInfo", other);
        on("/other/info", other);
        on("/Me/edit", r -> {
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
            return userJson(u, u);
        });
    }

    // ---- rooms: created by users, listed on the home feed, entered, seats ----

    private Map<String, Object> roomJson(Room room, User viewer) {
        User owner = users.get(room.ownerUid);
        return map("live_num", room.liveNum, "room_num", room.liveNum, "live_name", room.name, "live_cover", room.cover,
                "live_notice", room.notice, "cate_name", room.cate, "live_room_type", String.valueOf(room.type),
                "room_type", room.type, "is_secret", room.password.isEmpty() ? 0 : 1,
                "show_user", String.valueOf(room.audience.size()), "hot", String.valueOf(roomHeat(room)),
                "agora_token", "", "zego_token", "", "live_code", "L" + room.liveNum, "need_check", 0,
                "anchor_info", map("anchor_uid", owner.uid, "nickname", owner.nickname, "avatar_small", owner.avatar,
                        "is_followed", viewer != null && viewer.follows.contains(owner.uid) ? 1 : 0));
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
        int from = Math.max(0, r.num("last_id", 0));
        int limit = r.num("limit", 20) > 0 ? r.num("limit", 20) : 20;
        List<Object> page = new ArrayList<>();
        for (int i = from; i < Math.min(list.size(), from + limit); i++) {
            page.add(roomJson(list.get(i), r.user));
        }
        return map("last_id", from + page.size(), "refresh_time", System.currentTimeMillis() / 1000, "session_list", page);
    }

    private void rooms() {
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
        Function<Req, Object> enter = r -> {
            User u = r.me();
            Room room = room(r.num("live_num", r.num("room_id", 0)));
            if (!room.password.isEmpty() && !room.ownerUid.equals(u.uid) && !room.password.equals(r.str("password"))) {
                throw new Fail(20003, "房间密码错误");
            }
            leaveRooms(u);
            room.audience.add(u.uid);
            return roomJson(room, u);
        };
        on("/Room/liveJoinRoom", enter);
        on("/Room/joinLiveSession", enter);
        on("/Room/enter", enter);
        Function<Req, Object> leave = r -> {
            leaveRooms(r.me());
            return null;
        };
        on("/Room/quitRoom", leave);
        on("/Room/exit", leave);
        Function<Req, Object> close = r -> {
            for (Room room : rooms.values()) {
                if (room.ownerUid.equals(r.me().uid)) {
                    room.open = false;
                }
            }
            return null;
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
                    return map("index", i, "seat_index", i);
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

    private void social() {
        on("/User/followUser", r -> {
            User u = r.me();
            User target = user(r.str("uid"));
            if (target == u) {
                throw new Fail(30001, "不能关注自己");
            }
            if (target.blacklist.contains(u.uid)) {
                throw new Fail(30002, "对方已将你拉黑");
            }
            return map("result", u.follows.add(target.uid) || true);
        });
        on("/User/cancelFollowUser", r -> map("result", r.me().follows.remove(r.str("uid"))));
        on("/User/fllowsAndFans", r -> {
            User u = r.me();
            List<Object> follows = new ArrayList<>(), fans = new ArrayList<>();
            for (String uid : u.follows) {
                follows.add(userJson(users.get(uid), u));
            }
            for (User other : users.values()) {
                if (other.follows.contains(u.uid)) {
                    fans.add(userJson(other, u));
                }
            }
            return map("follows", follows, "fans", fans, "list", r.num("type", 1) == 2 ? fans : follows);
        });
        on("/LiveUser/BlackListAdd", r -> {
            User u = r.me();
            User target = user(r.str("add_black_list_uids"));
            u.blacklist.add(target.uid);
            u.follows.remove(target.uid);
            target.follows.remove(u.uid);
            return null;
        });
        on("/LiveUser/BlackListDel", r -> {
            r.me().blacklist.remove(r.str("del_black_list_uids"));
            return null;
        });
        on("/user/getBlackList", r -> {
            List<Object> list = new ArrayList<>();
            for (String uid : r.me().blacklist) {
                list.add(userJson(users.get(uid), r.me()));
            }
            return map("list", list);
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
                "avatar_small", author.avatar, "content", p.content, "create_time", String.valueOf(p.time),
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

    private List<Object> postPage(List<Post> list, Req r) {
        List<Object> page = new ArrayList<>();
        int from = Math.max(0, r.num("last_id", 0));
        for (int i = from; i < Math.min(list.size(), from + 20); i++) {
            page.add(postJson(list.get(i), r.user));
        }
        return page;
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
            List<Post> list = new ArrayList<>();
            for (Post p : posts.values()) {
                if (r.user == null || !r.user.blacklist.contains(p.uid)) {
                    list.add(0, p);
                }
            }
            List<Object> page = postPage(list, r);
            return map("last_id", r.num("last_id", 0) + page.size(), "refresh_time", System.currentTimeMillis() / 1000, "action_list", page);
        });
        on("/Action/userActionList", r -> {
            List<Post> list = new ArrayList<>();
            for (Post p : posts.values()) {
                if (p.uid.equals(r.str("uid"))) {
                    list.add(0, p);
                }
            }
            List<Object> page = postPage(list, r);
            return map("last_id", r.num("last_id", 0) + page.size(), "action_list", page);
        });
        on("/Action/detail", r -> postJson(post(r.num("action_id", 0)), r.user));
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
                list.add(userJson(users.get(uid), r.user));
            }
            return map("last_id", list.size(), "list", list);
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
            long cost = (long) (int) gift[2] * count * receivers.size();
            if (cost > u.diamonds) {
                throw new Fail(50002, "余额不足，请充值");
            }
            u.diamonds -= cost;
            for (String to : receivers) {
                GiftSent g = new GiftSent();
                g.from = u.uid;
                g.to = to;
                g.liveNum = room.liveNum;
                g.value = (long) (int) gift[2] * count;
                gifts.add(g);
            }
            return map("num", count, "balance", u.diamonds);
        });
        on("/Live/GetRechargeList", r -> map("list", List.of(map("id", 1, "diamond", 60, "money", "6"),
                map("id", 2, "diamond", 300, "money", "30"))));
        on("/Live/SubmitRechargeOrder", r -> map("order_id", "R" + System.nanoTime(), "pay_status", 0));
        on("/Live/GetRechargeResult", r -> map("status", 0, "pay_status", 0, "result", false));
    }

    // ---- search over users and rooms ----

    private void search() {
        on("/Search/UserSearch", r -> {
            String kw = r.str("keyword").trim();
            List<Object> list = new ArrayList<>();
            for (User u : users.values()) {
                if (!kw.isEmpty() && (u.nickname.contains(kw) || u.uid.equals(kw))) {
                    list.add(userJson(u, r.user));
                }
            }
            return map("last_id", list.size(), "list", list);
        });
        on("/Search/RoomSearch", r -> {
            String kw = r.str("keyword").trim();
            List<Object> list = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (room.open && !kw.isEmpty() && (room.name.contains(kw) || String.valueOf(room.liveNum).equals(kw))) {
                    list.add(roomJson(room, r.user));
                }
            }
            return map("last_id", list.size(), "list", list);
        });
    }

    // ---- ranks from the gifts sent: wealth by sender, charm by receiver ----

    private Map<String, Object> rank(Req r, boolean bySender, int liveNum) {
        Map<String, Long> sums = new HashMap<>();
        for (GiftSent g : gifts) {
            if (liveNum == 0 || g.liveNum == liveNum) {
                sums.merge(bySender ? g.from : g.to, g.value, Long::sum);
            }
        }
        List<Map.Entry<String, Long>> sorted = new ArrayList<>(sums.entrySet());
        sorted.sort(Map.Entry.<String, Long>comparingByValue(Comparator.reverseOrder()));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : sorted) {
            Map<String, Object> m = userJson(users.get(e.getKey()), r.user);
            m.put("rank", list.size() + 1);
            m.put("score", e.getValue());
            list.add(m);
        }
        return map("list", list);
    }

    private void ranks() {
        on("/Live/WealthRank", r -> rank(r, true, 0));
        on("/Live/ContributeRank", r -> rank(r, true, 0));
        on("/Live/CharmRank", r -> rank(r, false, 0));
        on("/Room/GetRank", r -> rank(r, true, r.num("live_num", 0)));
        on("/Room/GetContributeRank", r -> rank(r, true, r.num("live_num", 0)));
        on("/Room/GetCharmRank", r -> rank(r, false, r.num("live_num", 0)));
    }

    // ---- songs chosen in a karaoke room ----

    private void songs() {
        on("/Ktv/chooseSong", r -> {
            Room room = room(r.num("live_num", 0));
            User u = r.me();
            String songCode = r.str("song_code");
            if (songCode.isEmpty()) {
                throw new Fail(60001, "请选择歌曲");
            }
            room.songs.add(map("id", nextSong++, "song_code", songCode, "duration", r.num("duration", 0),
                    "uid", u.uid, "nickname", u.nickname));
            return map("list", room.songs);
        });
        on("/Ktv/roomSongList", r -> map("list", room(r.num("live_num", 0)).songs));
        on("/Ktv/delSong", r -> {
            room(r.num("live_num", 0)).songs.removeIf(s -> String.valueOf(s.get("id")).equals(r.str("value")));
            return null;
        });
        on("/Ktv/topSong", r -> {
            List<Map<String, Object>> songs = room(r.num("live_num", 0)).songs;
            for (int i = 1; i < songs.size(); i++) {
                if (String.valueOf(songs.get(i).get("id")).equals(r.str("value"))) {
                    songs.add(1, songs.remove(i));
                }
            }
            return null;
        });
        on("/Ktv/cutSong", r -> {
            List<Map<String, Object>> songs = room(r.num("live_num", 0)).songs;
            if (!songs.isEmpty()) {
                songs.remove(0);
            }
            return null;
        });
    }
}
