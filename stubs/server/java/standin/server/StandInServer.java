// Stand-in for the app's server: answers the app's API calls, web pages and images, reached as the JVM's HTTP proxy.
package standin.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.server.Store.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static standin.server.Store.m;

/**
 * Start it in-process with {@link #start(int)} and point the app at it with http.proxyHost=127.0.0.1 and
 * http.proxyPort={@link #port()}. API calls are answered on app.example and api.example (and on 127.0.0.1 itself).
 */
public final class StandInServer {
    static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8;
    private static final com.google.gson.Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> OPEN = Set.of("login", "loginByPhone", "loginByQQ", "loginByWeixin", "loginByWeibo",
            "loginByGsx", "register", "register/visitor", "sms/captcha/send", "logout");
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, byte[]> generated = new HashMap<>();
    final Store db = Store.load();
    private String apiPage;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server on 127.0.0.1:" + s.port());
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- for tests ----
    /** The last SMS code sent to this phone and not used yet, or null. */
    public String captchaFor(String phone) { synchronized (db) { return db.captchas.get(phone); } }
    /** The version common/version announces. */
    public void setVersion(String version) { synchronized (db) { db.version.version = version; } }
    public void setForceUpdate(int force) { synchronized (db) { db.version.force = force; } }
    /** While not null, every API call is answered with this page (200, text/html), as a gateway's error page. */
    public void answerApiWith(String page) { synchronized (db) { apiPage = page; } }
    /** Push bindings: owner ("user:ID" or "device:DEVICEID") → platform → pushId. */
    public Map<String, Map<String, String>> pushBindings() {
        Map<String, Map<String, String>> c = new LinkedHashMap<>();
        synchronized (db) { db.push.forEach((k, v) -> c.put(k, new LinkedHashMap<>(v))); }
        return c;
    }
    /** share/add calls, as "topicId:feedId:owner". */
    public List<String> shareLog() { synchronized (db) { return new ArrayList<>(db.shares); } }
    /** user/feedback entries, as "userId|content|contact". */
    public List<String> feedbacks() { synchronized (db) { return new ArrayList<>(db.feedbacks); } }
    /** comment/report and common/report entries, as "comment:id:type:owner" / "report:topicType:topicId:reasonIds:owner". */
    public List<String> reports() { synchronized (db) { return new ArrayList<>(db.reports); } }
    /** The user id a sessionKey stands for, or null. */
    public Integer userIdForSession(String sessionKey) { synchronized (db) { return db.sessions.get(sessionKey); } }
    /** The next request for this API path is refused: code 500 answers HTTP 500, any other code is the answer's status. */
    public void refuseNext(String path, int code) { synchronized (db) { refused.put(path, code); } }
    private final Map<String, Integer> refused = new HashMap<>();

    // ---- HTTP ----
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final class Req {
        String host, path, sessionKey, owner, device, fileName;
        Map<String, String> p = new HashMap<>();
        byte[] file;
        User user;
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        long l(String k, long def) { try { return Long.parseLong(s(k)); } catch (NumberFormatException e) { return def; } }
        int i(String k, int def) { return (int) l(k, def); }
        String need(String k) { if (s(k).isEmpty()) throw new Fail(1, "缺少参数" + k); return s(k); }
    }

    private record Reply(String type, byte[] body, int status) {}

    private final java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();

    /** How many requests the server has answered so far. */
    public int answered() { return answered.get(); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            Req r = new Req();
            String host = uri.getHost() != null ? uri.getHost() : Objects.toString(ex.getRequestHeaders().getFirst("Host"), "");
            r.host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            r.path = Objects.toString(uri.getPath(), "").replaceFirst("^/+", "");
            form(uri.getRawQuery(), r.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            if (ct.startsWith("multipart/form-data")) multipart(body, ct, r);
            else form(new String(body, UTF8), r.p);
            Reply rep;
            synchronized (db) { rep = route(r); }
            ex.getResponseHeaders().set("Content-Type", rep.type);
            ex.sendResponseHeaders(rep.status, rep.body.length == 0 ? -1 : rep.body.length);
            ex.getResponseBody().write(rep.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
            answered.incrementAndGet();
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), UTF8), URLDecoder.decode(kv.substring(i + 1), UTF8));
        }
    }

    /** multipart/form-data: text parts become params; the part named "file" is the upload. */
    private static void multipart(byte[] b, String ct, Req r) {
        String boundary = ct.replaceFirst(".*boundary=", "").replaceFirst(";.*", "").replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(UTF8), start);
            int next = indexOf(b, ("\r\n--" + boundary).getBytes(UTF8), headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(b, start, headEnd - start, UTF8);
            byte[] val = Arrays.copyOfRange(b, headEnd + 4, next);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null || "file".equals(name)) { r.file = val; r.fileName = file; }
            else if (name != null) r.p.put(name, new String(val, UTF8));
            pos = next + 2;
        }
    }

    private static String attr(String head, String a) {
        Matcher mt = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return mt.find() ? mt.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Reply route(Req r) {
        String h = r.host, path = r.path;
        if (h.equals("app.example") || h.equals("api.example") || h.equals("127.0.0.1") || h.equals("localhost")) {
            return apiPage != null ? new Reply("text/html; charset=utf-8", apiPage.getBytes(UTF8), 200) : api(r);
        }
        String html = switch (h + "/" + path) {
            case "www.article-host.example/article/get" -> Pages.article(this, r);
            case "www.search-service.example/search/get" -> Pages.search(this, r);
            case "www.videohost.example/videoset/get" -> Pages.video(this, r);
            default -> h.equals("www.site-pages.example") ? Pages.site(this, r) : null;
        };
        if (html != null) return new Reply("text/html; charset=utf-8", html.getBytes(UTF8), 200);
        String img = path.replaceFirst("@.*", "");
        // Any path ending in an image extension, on any host, is answered here, and unless it was
        // uploaded to img.example the body is a generated 64x64 checkered PNG rather than the real
        // picture.
        if (h.equals("img.example") || img.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)")) {
            byte[] up = h.equals("img.example") ? db.uploads.get(img) : null;
            String type = up == null ? "image/png" : java.net.URLConnection.guessContentTypeFromName(img);
            return new Reply(type != null ? type : "image/jpeg", up != null ? up : png(h + "/" + img), 200);
        }
        return new Reply("text/plain; charset=utf-8", ("not found: " + h + "/" + path).getBytes(UTF8), 404);
    }

    /** A 64x64 PNG in a colour taken from the path, for images nobody uploaded. */
    private byte[] png(String key) {
        return generated.computeIfAbsent(key, k -> {
            BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = k.hashCode() & 0x7f7f7f | 0x404040;
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) im.setRGB(x, y, (x + y) / 8 % 2 == 0 ? rgb : rgb + 0x101010);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(im, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    // ---- API ----
    private Reply api(Req r) {
        Map<String, Object> env;
        Integer refuse = refused.remove(r.path);
        if (refuse != null && refuse == 500) return new Reply("text/plain", new byte[0], 500);
        try {
            session(r);
            if (refuse != null) throw new Fail(refuse, "服务繁忙，请稍后再试");
            env = m("status", m("code", 0, "msg", "ok"), "data", call(r));
        } catch (Fail f) {
            env = m("status", m("code", f.code, "msg", f.getMessage()));
        }
        return new Reply("application/json; charset=utf-8", GSON.toJson(env).getBytes(UTF8), 200);
    }

    private void session(Req r) {
        r.sessionKey = r.s("sessionKey");
        Integer uid = db.sessions.get(r.sessionKey);
        if (uid != null) r.user = db.user(uid);
        else if (!r.sessionKey.isEmpty() && !OPEN.contains(r.path)) throw new Fail(100002, "您的帐号已经在别处登录~");
        String device = r.s("clientInfo");
        try {
            JsonObject ci = JsonParser.parseString(device).getAsJsonObject();
            if (ci.has("deviceId")) device = ci.get("deviceId").getAsString();
        } catch (RuntimeException ignored) {
            // not JSON: the whole text stands for the device
        }
        r.device = "device:" + device;
        r.owner = r.user != null ? "user:" + r.user.userId : r.device;
    }

    /** The account a WeChat code or a Weibo token stands for: the part before its first dot. */
    private static String account(String codeOrToken) {
        int dot = codeOrToken.indexOf('.');
        return dot > 0 ? codeOrToken.substring(0, dot) : codeOrToken;
    }

    private User needUser(Req r) {
        if (r.user == null) throw new Fail(200010, "请先登录");
        return r.user;
    }

    private Map<String, Object> login(User u) {
        db.sessions.values().removeIf(id -> id == u.userId);
        String key = hex(16), secret = hex(16);
        db.sessions.put(key, u.userId);
        db.secrets.put(key, secret);
        return m("user", db.userView(u), "secretKey", secret, "sessionKey", key);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(db.captchas.get(phone))) throw new Fail(200006, "验证码错误");
        db.captchas.remove(phone);
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page) * Math.max(1, size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + Math.max(1, size)));
    }

    private static int more(List<?> all, int page, int size) { return (Math.max(0, page) + 1) * Math.max(1, size) < all.size() ? 1 : 0; }

    /** {hasMore, key: [one page of all, as views]} for the request's page and size (default 20). */
    private static <T> Map<String, Object> paged(Req r, String key, List<T> all, Function<T, Object> view) {
        int pg = r.i("page", 0), size = r.i("size", 20);
        return m("hasMore", more(all, pg, size), key, page(all, pg, size).stream().map(view).toList());
    }

    private Object call(Req r) {
        int pg = r.i("page", 0), size = r.i("size", 20);
        switch (r.path) {
            // ---- accounts ----
            case "sms/captcha/send": {
                String phone = r.need("phoneNo");
                if (!phone.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
                String code = String.format("%04d", rnd.nextInt(10000));
                db.captchas.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return null;
            }
            case "loginByPhone": {
                String phone = r.need("phoneNo");
                checkCode(phone, r.s("captcha"));
                User u = db.userBy(x -> x.phoneNo, phone);
                if (u == null) (u = db.newUser("手机用户" + phone.substring(phone.length() - 4), null)).phoneNo = phone;
                return login(u);
            }
            case "login": {
                User u = db.userBy(x -> x.phoneNo, r.need("phoneNo"));
                if (u == null || u.password == null || !u.password.equals(r.s("password"))) throw new Fail(1, "手机号或密码错误");
                return login(u);
            }
            case "register": {
                String phone = r.need("phoneNo");
                checkCode(phone, r.s("captcha"));
                if (db.userBy(x -> x.phoneNo, phone) != null) throw new Fail(1, "该手机号已注册");
                if (r.s("password").length() < 6) throw new Fail(1, "密码不能少于6位");
                User u = db.newUser("手机用户" + phone.substring(phone.length() - 4), null);
                u.phoneNo = phone;
                u.password = r.s("password");
                return null;
            }
            case "register/visitor": return m("visitorId", db.next());
            case "logout": db.sessions.remove(r.sessionKey); db.secrets.remove(r.sessionKey); return null;
            case "loginByQQ": return third(r, "qq", r.need("openId"), "QQ用户");
            case "loginByWeixin": return third(r, "weixin", account(r.need("code")), "微信用户");
            case "loginByWeibo": return third(r, "weibo", r.s("openId").isEmpty() ? account(r.need("accessToken")) : r.s("openId"), "微博用户");
            case "loginByGsx": return third(r, "gsx", r.need("gsxUserId"), "学习用户");
            case "third/bindQQ": return bind(r, "qq", r.need("openId"));
            case "third/bindWeixin": return bind(r, "weixin", account(r.need("code")));
            case "third/bindWeibo": return bind(r, "weibo", r.s("openId").isEmpty() ? account(r.need("accessToken")) : r.s("openId"));
            case "third/unbindQQ": return bind(r, "qq", null);
            case "third/unbindWeixin": return bind(r, "weixin", null);
            case "third/unbindWeibo": return bind(r, "weibo", null);
            case "third/bindInfo": {
                User u = needUser(r);
                return m("weixin", u.third.containsKey("weixin"), "qq", u.third.containsKey("qq"), "weibo", u.third.containsKey("weibo"));
            }
            case "user/detail": return db.userView(needUser(r));
            case "user/edit": {
                User u = needUser(r);
                if (r.p.containsKey("name")) {
                    if (r.s("name").isEmpty()) throw new Fail(1, "昵称不能为空");
                    u.name = r.s("name");
                }
                if (!r.s("headUrl").isEmpty()) u.headUrl = r.s("headUrl");
                return null;
            }
            case "user/bind/phoneNo": {
                User u = needUser(r);
                String phone = r.need("phoneNo");
                User holder = db.userBy(x -> x.phoneNo, phone);
                if (holder != null && holder != u) throw new Fail(1, "该手机号已绑定其他账号");
                checkCode(phone, r.s("captcha"));
                u.phoneNo = phone;
                return m("user", db.userView(u), "secretKey", db.secrets.get(r.sessionKey), "sessionKey", r.sessionKey);
            }
            case "user/phone/isBind": {
                User holder = db.userBy(x -> x.phoneNo, r.need("phoneNo"));
                if (holder != null && holder != r.user) throw new Fail(1, "该手机号已绑定其他账号");
                return null;
            }
            case "user/feedback": {
                if (r.s("content").isEmpty()) throw new Fail(1, "反馈内容不能为空");
                db.feedbacks.add((r.user == null ? 0 : r.user.userId) + "|" + r.s("content") + "|" + r.s("contact"));
                return null;
            }
            // ---- channels and home ----
            case "channel/classify": {
                Channel c = db.channel(channelOf(r));
                if (c == null) throw new Fail(1, "频道不存在");
                List<Integer> order = db.myChannels.getOrDefault(r.owner, List.of());
                List<Sub> subs = new ArrayList<>(c.subs);
                subs.sort(Comparator.comparingInt(s -> order.contains(s.id) ? order.indexOf(s.id) : order.size() + c.subs.indexOf(s)));
                List<Object> out = new ArrayList<>(List.of(m("id", c.id, "name", c.name)));
                for (Sub s : subs) out.add(m("id", s.id, "name", s.name));
                return m("subChannel", out);
            }
            case "channel/my/reorder": {
                List<Integer> ids = new ArrayList<>();
                for (String s : r.s("channelId").split(",")) if (s.trim().matches("-?\\d+")) ids.add(Integer.parseInt(s.trim()));
                db.myChannels.put(r.owner, ids);
                return null;
            }
            case "channel/my/add": {
                int id = r.i("channelId", 0);
                if (db.channel(id) == null && db.channels.stream().noneMatch(c -> c.subs.stream().anyMatch(s -> s.id == id)))
                    throw new Fail(1, "频道不存在");
                List<Integer> mine = db.myChannels.computeIfAbsent(r.owner, k -> new ArrayList<>());
                if (!mine.contains(id)) mine.add(id);
                return null;
            }
            case "channel/my/del": {
                db.myChannels.getOrDefault(r.owner, new ArrayList<>()).remove(Integer.valueOf(r.i("channelId", 0)));
                return null;
            }
            case "common/recChannel":
                return db.channels.stream().filter(c -> c.divisionId == r.i("divisionId", 0)).map(c -> m("id", c.id, "name", c.name))
                        .toList();
            case "channel/change": {
                if (db.channel(r.i("targetId", 0)) == null) throw new Fail(1, "频道不存在");
                db.currentChannel.put(r.owner, r.i("targetId", 0));
                return null;
            }
            case "channel/all": {
                Map<String, Object> all = new LinkedHashMap<>();
                for (Division d : db.divisions)
                    all.put(d.name, db.channels.stream().filter(c -> c.divisionId == d.id)
                            .map(c -> m("id", c.id, "name", c.name, "divisionId", d.id)).toList());
                return m("channels", all);
            }
            case "home/rec": {
                int ch = channelOf(r);
                List<Article> arts = articles(ch);
                List<Article> today = arts.stream().filter(a -> a.time > System.currentTimeMillis() - 86_400_000L).toList();
                List<VideoSet> vs = db.videoSets.stream().filter(v -> v.channelId == ch).collect(Collectors.toList());
                if (vs.isEmpty()) vs = new ArrayList<>(db.videoSets);
                vs.sort((a, b) -> b.views - a.views);
                return m("banner", db.banners.stream().filter(b -> b.channelId == 0 || b.channelId == ch)
                                .map(b -> m("coverUrl", b.coverUrl, "type", b.type, "relatedId", b.relatedId, "url", b.url)).toList(),
                        "tool", tools(ch).stream().limit(8).map(this::toolView).toList(),
                        "article", (today.isEmpty() ? arts : today).stream().limit(5).map(db::articleView).toList(),
                        "videoSet", vs.stream().limit(4).map(db::videoSetView).toList(),
                        "articleViewCount", arts.stream().mapToInt(a -> a.views).sum());
            }
            case "feed/list": return paged(r, "items", articles(r.i("channelId", 0)), db::articleView);
            case "feed/rec": return paged(r, "items", articles(0), db::articleView);
            case "home/article/more": return paged(r, "article", articles(r.i("channelId", 0)), db::articleView);
            case "feed/detail/more": {
                Article a = article(r.l("feedId", 0));
                a.views++;
                return m("zanCount", a.zan, "viewCount", a.views, "isDing", db.praised(Store.ARTICLE, a.id, r.owner),
                        "isCollect", db.collected(uid(r), 1, a.id), "article", db.articleView(a));
            }
            case "home/tool/more": return paged(r, "tools", tools(r.i("channelId", 0)), this::toolView);
            case "activity/list": return paged(r, "activities", db.activities, a -> m("name", a.name, "pictures", a.pictures, "entry", a.entry));
            case "common/version":
                return m("version", db.version.version, "description", db.version.description, "download", db.version.download, "force", db.version.force);
            // ---- collections and praise ----
            case "user/collections": {
                int type = r.i("type", 1);
                List<?> items = collectedIds(needUser(r), type).stream()
                        .map(id -> type == 1 ? (db.article(id) == null ? null : db.articleView(db.article(id)))
                                : (db.videoSet(id) == null ? null : db.videoSetView(db.videoSet(id))))
                        .filter(Objects::nonNull).toList();
                return m("collections", page(items, pg, size));
            }
            case "collect/list": {
                User u = needUser(r);
                List<Object> items = new ArrayList<>();
                db.collections.getOrDefault(u.userId, new LinkedHashMap<>()).keySet().forEach(k -> {
                    String[] t = k.split(":");
                    Object it = db.itemView(Integer.parseInt(t[0]), Long.parseLong(t[1]), r.owner, u.userId);
                    if (it != null) items.add(0, it);
                });
                Map<String, Object> out = paged(r, "items", items, x -> x);
                out.put("batchId", System.currentTimeMillis());
                out.put("uNum", items.size());
                return out;
            }
            case "collect": {
                User u = needUser(r);
                long id = r.l("itemId", 0);
                int t = r.i("itemType", 1);
                if (t == 1) article(id);
                else if (t == 2) videoSet(id);
                else if (t != Store.PIC || db.pic(id) == null) throw new Fail(800002, "内容已删除");
                LinkedHashMap<String, Long> mine = db.collections.computeIfAbsent(u.userId, k -> new LinkedHashMap<>());
                if (r.i("type", 1) == 2) mine.remove(t + ":" + id);
                else mine.putIfAbsent(t + ":" + id, System.currentTimeMillis());
                return null;
            }
            case "praise": return praise(r);
            // ---- comments ----
            case "comment/list": {
                Map<String, Object> out = paged(r, "comments", db.roots(r.i("topicType", 1), r.i("topicId", 0)), c -> db.commentView(c, r.owner));
                out.put("count", db.commentCount(r.i("topicType", 1), r.i("topicId", 0)));
                return out;
            }
            case "comment/add": return addComment(r);
            case "comment/detail": {
                Comment c = comment(r.i("commentId", 0));
                if (c.rootId != 0) c = comment(c.rootId);
                Map<String, Object> out = paged(r, "subComments", db.replies(c.id), db::subView);
                out.put("comment", db.commentView(c, r.owner));
                Article a = c.topicType == Store.ARTICLE ? db.article(c.topicId) : null;
                Post p = c.topicType == Store.POST ? db.post(c.topicId) : null;
                if (a != null) out.put("article", db.articleView(a));
                if (p != null) out.put("userUgcFeed", db.postView(p, r.owner));
                return out;
            }
            case "comment/delete": {
                Comment c = comment(r.i("commentId", 0));
                if (c.userId != needUser(r).userId) throw new Fail(1, "只能删除自己的评论");
                c.deleted = true;
                return null;
            }
            case "comment/report": {
                // the app reports posts and comments alike with type 4 (PopDelORTip)
                if (db.comment(r.i("id", 0)) == null) post(r.i("id", 0));
                db.reports.add("comment:" + r.i("id", 0) + ":" + r.i("type", 4) + ":" + r.owner);
                return null;
            }
            case "common/report/list":
                return db.reportReasons.stream().map(x -> m("id", x.id, "name", x.name, "select", false)).toList();
            case "common/report": {
                if (r.s("reportIds").isEmpty()) throw new Fail(1, "请选择举报原因");
                db.reports.add("report:" + r.i("topicType", 0) + ":" + r.l("topicId", 0) + ":" + r.s("reportIds") + ":" + r.owner);
                return null;
            }
            // ---- topics ----
            case "topic/list":
                return paged(r, "topics", db.topics, db::themeView);
            case "topic/special": { // a topic's special-topic articles
                Topic t = topic(r.i("topicId", 0));
                return paged(r, "articles", t.articleIds.stream().map(db::article).filter(Objects::nonNull).toList(), db::articleView);
            }
            case "topic/feed/list": {
                Topic t = topic(r.i("topicId", 0));
                List<Post> ps = db.posts.stream().filter(p -> p.topicId == t.id && !p.deleted)
                        .sorted((a, b) -> Long.compare(b.time, a.time)).toList();
                Map<String, Object> out = paged(r, "list", ps, p -> db.postView(p, r.owner));
                out.put("topic", db.themeView(t));
                return out;
            }
            case "topic/feed/detail": return m("feed", db.postView(post(r.i("feedId", 0)), r.owner));
            case "topic/feed/add": {
                User u = needUser(r);
                Topic t = topic(r.i("topicId", 0));
                List<String> pics = Arrays.stream(r.s("pictures").split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
                if (r.s("content").isEmpty() && pics.isEmpty()) throw new Fail(1, "内容不能为空");
                Post p = new Post();
                p.id = db.next(); p.topicId = t.id; p.userId = u.userId; p.content = r.s("content"); p.pictures = pics;
                p.time = System.currentTimeMillis();
                db.posts.add(p);
                return m("feed", db.postView(p, r.owner));
            }
            case "topic/feed/delete": {
                Post p = post(r.i("feedId", 0));
                if (p.userId != needUser(r).userId) throw new Fail(1, "只能删除自己的帖子");
                p.deleted = true;
                return null;
            }
            case "upload/img": {
                if (r.file == null || r.file.length == 0) throw new Fail(1, "没有收到图片");
                String ext = r.fileName != null && r.fileName.matches(".*\\.\\w{1,5}") ? r.fileName.replaceFirst(".*\\.", ".") : ".jpg";
                String name = "upload/" + hex(8) + ext.toLowerCase(Locale.ROOT);
                db.uploads.put(name, r.file);
                return m("imgs", m("root", "http://img.example/", "url", name));
            }
            // ---- videos and search ----
            case "video/list": {
                int sub = r.i("subChannelId", 0);
                List<VideoSet> vs = db.videoSets.stream().filter(v -> sub == 0 || v.channelId == sub).collect(Collectors.toList());
                vs.sort(r.i("order", 1) == 2 ? (a, b) -> b.views - a.views : (a, b) -> Long.compare(b.time, a.time));
                return paged(r, "videoSet", vs, db::videoSetView);
            }
            case "video/classify":
                return m("subChannel", db.channels.stream().filter(c -> db.videoSets.stream().anyMatch(v -> v.channelId == c.id))
                        .map(c -> m("id", c.id, "name", c.name)).toList());
            case "video/detail": {
                VideoSet v = videoSet(r.l("videoSetId", 0));
                v.views++;
                return m("videoSet", db.videoSetView(v), "isDing", db.praised(Store.VIDEO, v.id, r.owner), "isCollect", db.collected(uid(r), 2, v.id));
            }
            case "search/rec": {
                List<Object> res = new ArrayList<>();
                if (r.i("type", 1) == 2) {
                    for (VideoSet v : related(db.videoSets, v -> v.title, v -> v.id, r.s("title"), r.l("id", 0), r.i("size", 10)))
                        res.add(m("id", v.id, "title", v.title, "coverUrl", v.cover, "size", v.videos.size()));
                } else {
                    for (Article a : related(db.articles, a -> a.title, a -> a.id, r.s("title"), r.l("id", 0), r.i("size", 10)))
                        res.add(m("id", a.id, "title", a.title, "coverUrl", a.pictures.isEmpty() ? null : a.pictures.get(0), "size", a.pictures.size()));
                }
                return m("results", res);
            }
            // ---- messages, wallet, push, share ----
            case "message/list": {
                User u = needUser(r);
                int type = r.i("type", 11);
                List<Msg> ms = msgs(u, type);
                List<Msg> shown = page(ms, pg, 20);
                List<?> out = shown.stream().map(db::msgView).toList();
                shown.forEach(x -> x.read = true);
                return m("hasMore", more(ms, pg, 20), "hasZan", msgs(u, 12).size(), "messages", out);
            }
            case "message/unRead": {
                User u = needUser(r);
                return m("system", (int) msgs(u, 51).stream().filter(x -> !x.read).count(),
                        "user", (int) db.messages.stream().filter(x -> x.toUser == u.userId && x.messageType != 51 && !x.read).count(),
                        "activityId", db.activities.stream().mapToInt(a -> a.id).max().orElse(0));
            }
            case "message/switch": needUser(r).msgOn = r.i("isOn", 1) == 1; return null;
            case "wallet/info": {
                User u = needUser(r);
                double sum = db.wallet.getOrDefault(u.userId, List.of()).stream().mapToDouble(x -> x.changeYuan).sum();
                return m("balance", Math.round(sum * 100) / 100.0);
            }
            case "wallet/balance/detail": return paged(r, "records", db.wallet.getOrDefault(needUser(r).userId, List.of()), x -> x);
            case "push/bind": {
                db.push.computeIfAbsent(r.owner, k -> new LinkedHashMap<>()).put(r.s("platform"), r.need("pushId"));
                db.pushDevice.put(r.owner, r.device);
                return null;
            }
            case "push/unbind": // every binding made from this device, the user's included
                db.push.keySet().removeIf(o -> r.device.equals(db.pushDevice.get(o)));
                return null;
            case "share/add": {
                Post p = post(r.i("feedId", 0));
                p.shareCount++;
                db.shares.add(r.i("topicId", 0) + ":" + p.id + ":" + r.owner);
                if (r.user != null) db.credit(r.user.userId, 1, "分享奖励", 0.1);
                return null;
            }
            case "item/detail": {
                Object it = db.itemView(r.i("itemType", 1), r.l("itemId", 0), r.owner, uid(r));
                if (it == null) throw new Fail(800002, "内容已删除");
                return m("item", it);
            }
            default: throw new Fail(1, "未知接口: " + r.path);
        }
    }

    private static Integer uid(Req r) { return r.user == null ? null : r.user.userId; }

    private Object third(Req r, String kind, String id, String defName) {
        User u = db.userBy(x -> x.third.get(kind), id);
        if (u == null) {
            String nick = r.s("nickname");
            u = db.newUser(nick.isEmpty() ? defName + id.substring(Math.max(0, id.length() - 4)) : nick, r.s("headUrl"));
            u.third.put(kind, id);
        }
        return login(u);
    }

    private Object bind(Req r, String kind, String id) {
        User u = needUser(r);
        if (id == null && (u.phoneNo == null || u.phoneNo.isEmpty())) throw new Fail(1, "请先绑定手机");
        User holder = db.userBy(x -> x.third.get(kind), id);
        if (holder != null && holder != u) throw new Fail(1, "该账号已绑定其他用户");
        if (id == null) u.third.remove(kind);
        else u.third.put(kind, id);
        return null;
    }

    private Article article(long id) { Article a = db.article(id); if (a == null) throw new Fail(800002, "该文章已删除"); return a; }
    private VideoSet videoSet(long id) { VideoSet v = db.videoSet(id); if (v == null) throw new Fail(1100002, "该视频已删除"); return v; }
    private Topic topic(int id) { Topic t = db.topic(id); if (t == null) throw new Fail(1100002, "该话题已删除"); return t; }
    private Post post(int id) { Post p = db.post(id); if (p == null) throw new Fail(1100002, "该帖子已删除"); return p; }
    private Comment comment(int id) { Comment c = db.comment(id); if (c == null) throw new Fail(1100002, "该评论已删除"); return c; }

    /** Articles of a channel (or of a sub-channel; 0 = all), newest first. */
    /** The channel a call names; 0 means the caller's current one (channel/change), else the first channel. */
    private int channelOf(Req r) {
        int given = r.i("channelId", 0);
        return given != 0 ? given : db.currentChannel.getOrDefault(r.owner, db.channels.get(0).id);
    }

    List<Article> articles(int ch) {
        return db.articles.stream().filter(a -> ch == 0 || a.channelId == ch || a.subId == ch)
                .sorted((a, b) -> Long.compare(b.time, a.time)).toList();
    }

    private List<Tool> tools(int ch) { return db.tools.stream().filter(t -> t.channelId == 0 || t.channelId == ch).toList(); }

    private Map<String, Object> toolView(Tool t) { return m("iconUrl", t.iconUrl, "title", t.title, "url", t.url); }

    private List<Long> collectedIds(User u, int type) {
        List<Long> ids = new ArrayList<>();
        db.collections.getOrDefault(u.userId, new LinkedHashMap<>()).keySet().forEach(k -> {
            if (k.startsWith(type + ":")) ids.add(0, Long.parseLong(k.substring(k.indexOf(':') + 1)));
        });
        return ids;
    }

    private List<Msg> msgs(User u, int type) {
        return db.messages.stream().filter(x -> x.toUser == u.userId && x.messageType == type).toList();
    }

    /** Entries whose title shares characters with `title`, most shared first, leaving out `id`. */
    static <T> List<T> related(List<T> all, Function<T, String> title, ToLongFunction<T> id,
                               String text, long skip, int max) {
        Set<Integer> chars = text.codePoints().filter(Character::isLetterOrDigit).boxed().collect(Collectors.toSet());
        Map<T, Long> score = new LinkedHashMap<>();
        for (T t : all) {
            long n = title.apply(t).codePoints().distinct().filter(chars::contains).count();
            if (n > 0 && id.applyAsLong(t) != skip) score.put(t, n);
        }
        return score.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).limit(Math.max(0, max))
                .map(Map.Entry::getKey).toList();
    }

    private Object praise(Req r) {
        int type = r.i("type", 1);
        long id = r.l("id", 0);
        int owner = 0;
        String what = null, text = null;
        Comment c = null;
        switch (type) {
            case Store.ARTICLE -> article(id);
            case Store.VIDEO -> videoSet(id);
            case Store.POST -> { Post p = post((int) id); owner = p.userId; what = "赞了你的帖子"; text = p.content; }
            case Store.COMMENT -> { c = comment((int) id); owner = c.userId; what = "赞了你的评论"; text = c.content; }
            case Store.PIC -> { if (db.pic(id) == null) throw new Fail(800002, "内容已删除"); }
            default -> throw new Fail(1, "不支持的类型");
        }
        String key = type + ":" + id + ":" + r.owner;
        boolean undo = r.i("action", 1) == 2;
        if (undo ? !db.praises.remove(key) : !db.praises.add(key)) return null;
        int d = undo ? -1 : 1;
        switch (type) {
            case Store.ARTICLE -> db.article(id).zan += d;
            case Store.VIDEO -> db.videoSet(id).zan += d;
            case Store.POST -> db.post((int) id).up += d;
            case Store.COMMENT -> c.ding += d;
            default -> db.pic(id).zan += d;
        }
        if (!undo && owner != 0 && (r.user == null || r.user.userId != owner)) {
            int topicType = c == null ? Store.POST : c.rootId == 0 ? c.topicType : db.comment(c.rootId).topicType;
            db.msg(owner, 12, r.user == null ? 0 : r.user.userId, what, text, type, (int) id, topicType);
        }
        return null;
    }

    private Object addComment(Req r) {
        User u = needUser(r);
        String text = r.s("content");
        if (text.isEmpty()) throw new Fail(1, "评论内容不能为空");
        Comment c = new Comment();
        c.id = db.next(); c.userId = u.userId; c.content = text; c.time = System.currentTimeMillis();
        int topicType = r.i("topicType", 1), topicId = r.i("topicId", 0);
        if (r.i("isReply", 0) == 1 || topicType == 3) {
            Comment root = comment(r.i("rootCommentId", 0));
            if (root.rootId != 0) root = comment(root.rootId);
            Comment target = db.comment(r.i("replyCommentId", 0));
            if (target == null) target = root;
            c.rootId = root.id; c.topicType = root.topicType; c.topicId = root.topicId; c.replyUserId = target.userId;
            if (target.userId != u.userId) db.msg(target.userId, 11, u.userId, text, target.content, Store.COMMENT, root.id, root.topicType);
        } else {
            switch (topicType) {
                case Store.ARTICLE -> article(topicId);
                case Store.VIDEO -> videoSet(topicId);
                case Store.POST -> {
                    Post p = post(topicId);
                    if (p.userId != u.userId) db.msg(p.userId, 11, u.userId, text, p.content, Store.POST, p.id, Store.POST);
                }
                case Store.PIC -> { if (db.pic(topicId) == null) throw new Fail(800002, "内容已删除"); }
                default -> throw new Fail(1, "不支持的类型");
            }
            c.topicType = topicType; c.topicId = topicId;
        }
        db.comments.add(c);
        return m("comment", db.commentView(c, r.owner));
    }
}
