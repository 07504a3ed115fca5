// Stand-in for the app's server: its in-memory data, loaded fresh from seed.json at every start, and the JSON views of it.
package standin.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;

final class Store {
    static class User { int userId; String name, headUrl, phoneNo, password; boolean msgOn = true; Map<String, String> third = new HashMap<>(); }
    static class Sub { int id; String name; }
    static class Channel { int id, divisionId; String name; List<Sub> subs = new ArrayList<>(); }
    static class Division { int id; String name; }
    static class Article { int id, channelId, subId, hoursAgo, views, zan, pics; String title, summary, source, tag, content; List<String> pictures = new ArrayList<>(); long time; }
    static class Video { int id, views; String title, url; }
    static class VideoSet { int id, channelId, hoursAgo, views, zan; String title, cover; long time; List<Video> videos = new ArrayList<>(); }
    static class Topic { int id, specialTopicId; String title, intro, cover; List<Integer> articleIds = new ArrayList<>(); }
    static class Post { int id, topicId, userId, hoursAgo, up, shareCount, pics; String content; List<String> pictures = new ArrayList<>(); long time; boolean deleted; }
    static class Comment { int id, topicType, topicId, userId, rootId, replyUserId, hoursAgo, ding; String content; long time; boolean deleted; }
    static class Pic { int id, zan, cai, hoursAgo; String title, url; long time; }
    static class Tool { int id, channelId; String title, iconUrl, url; }
    static class Banner { int channelId, type, relatedId; String coverUrl, url; }
    static class Activity { int id; String name, pictures, entry, intro; }
    static class Reason { int id; String name; }
    static class Notice { int relatedType, relatedId; String content, url; }
    static class Version { String version, description, download; int force; }
    static class Msg { int id, toUser, messageType, relatedType, relatedId, topicType, fromUser; String content, relatedContent, url; long createTime; boolean read; }
    static class WalletRec { int category; String categoryDesc; double changeYuan; long createTime; }

    static final String IMG = "http://img.example/", PAGES = "http://www.site-pages.example/";
    static final int ARTICLE = 1, VIDEO = 2, TOPIC = 3, POST = 4, COMMENT = 5, PIC = 7;

    // seed (Gson fills these)
    Version version;
    List<Division> divisions;
    List<Channel> channels;
    List<Article> articles;
    List<VideoSet> videoSets;
    List<Topic> topics;
    List<User> users;
    List<Post> posts;
    List<Comment> comments;
    List<Pic> pics;
    List<Tool> tools;
    List<Banner> banners;
    List<Activity> activities;
    List<Reason> reportReasons;
    List<Notice> notices;

    // state
    transient long now = System.currentTimeMillis();
    transient int seq = 10000;
    transient Map<String, String> captchas = new HashMap<>();
    transient Map<String, Integer> sessions = new HashMap<>();
    transient Map<String, String> secrets = new HashMap<>();
    transient Set<String> praises = new HashSet<>();
    transient Map<Integer, LinkedHashMap<String, Long>> collections = new HashMap<>();
    transient Map<String, List<Integer>> myChannels = new HashMap<>();
    transient Map<String, Integer> currentChannel = new HashMap<>();
    transient List<Msg> messages = new ArrayList<>();
    transient Map<Integer, List<WalletRec>> wallet = new HashMap<>();
    transient List<String> feedbacks = new ArrayList<>(), reports = new ArrayList<>(), shares = new ArrayList<>();
    transient Map<String, Map<String, String>> push = new LinkedHashMap<>();
    transient Map<String, String> pushDevice = new HashMap<>();
    transient Map<String, byte[]> uploads = new HashMap<>();

    static Store load() {
        try (InputStream in = open()) {
            Store s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
            // times count back from now; image and page URLs follow from the ids
            for (Article a : s.articles) {
                a.time = s.ago(a.hoursAgo, a.id);
                a.summary = a.content.split("\n")[0];
                for (int i = 1; i <= a.pics; i++) a.pictures.add(IMG + "article/" + a.id + "_" + i + ".jpg");
            }
            for (VideoSet v : s.videoSets) {
                v.time = s.ago(v.hoursAgo, v.id);
                v.cover = IMG + "video/" + v.id + ".jpg";
                for (Video x : v.videos) x.url = "http://www.videohost.example/media/" + x.id + ".mp4";
            }
            for (Topic t : s.topics) t.cover = IMG + "topic/" + t.id + ".jpg";
            for (Post p : s.posts) {
                p.time = s.ago(p.hoursAgo, p.id);
                for (int i = 1; i <= p.pics; i++) p.pictures.add(IMG + "post/" + p.id + "_" + i + ".jpg");
            }
            for (Comment c : s.comments) c.time = s.ago(c.hoursAgo, c.id);
            for (Pic p : s.pics) { p.time = s.ago(p.hoursAgo, p.id); p.url = IMG + "pic/" + p.id + ".jpg"; }
            for (Tool t : s.tools) { t.iconUrl = IMG + "tool/" + t.id + ".png"; t.url = PAGES + "tool?id=" + t.id; }
            for (Activity a : s.activities) { a.pictures = IMG + "activity/" + a.id + ".jpg"; a.entry = PAGES + "activity?id=" + a.id; }
            for (int i = 0; i < s.banners.size(); i++) s.banners.get(i).coverUrl = IMG + "banner/" + (i + 1) + ".jpg";
            for (User u : s.users) { u.headUrl = IMG + "head/" + u.userId + ".png"; s.welcome(u); }
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        return in != null ? in : Files.newInputStream(Path.of(System.getProperty("standin.seed",
                "stubs/server/resources/standin/server/seed.json")));
    }

    private long ago(int hours, int id) { return now - hours * 3_600_000L - id % 60 * 1000L; }

    int next() { return ++seq; }

    // ---- accounts ----
    User newUser(String name, String headUrl) {
        User u = new User();
        u.userId = users.stream().mapToInt(x -> x.userId).max().orElse(0) + 1;
        u.name = name;
        u.headUrl = headUrl != null && !headUrl.isEmpty() ? headUrl : "http://img.example/30566_9mi17ka9.jpeg";
        users.add(u);
        welcome(u);
        return u;
    }

    private void welcome(User u) {
        for (Notice n : notices) {
            Msg m = msg(u.userId, 51, 0, n.content, null, n.relatedType, n.relatedId, 0);
            m.url = n.url;
        }
        credit(u.userId, 1, "新用户红包", 1.0);
    }

    void credit(int userId, int category, String desc, double yuan) {
        WalletRec r = new WalletRec();
        r.category = category; r.categoryDesc = desc; r.changeYuan = yuan; r.createTime = System.currentTimeMillis();
        wallet.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, r);
    }

    Msg msg(int to, int type, int from, String content, String related, int relatedType, int relatedId, int topicType) {
        Msg m = new Msg();
        m.id = next(); m.toUser = to; m.messageType = type; m.fromUser = from; m.content = content; m.relatedContent = related;
        m.relatedType = relatedType; m.relatedId = relatedId; m.topicType = topicType; m.createTime = System.currentTimeMillis();
        messages.add(0, m);
        return m;
    }

    User user(int id) { return users.stream().filter(u -> u.userId == id).findFirst().orElse(null); }
    User userBy(Function<User, String> key, String value) {
        return value == null || value.isEmpty() ? null : users.stream().filter(u -> value.equals(key.apply(u))).findFirst().orElse(null);
    }

    // ---- lookups ----
    Channel channel(int id) { return channels.stream().filter(c -> c.id == id).findFirst().orElse(null); }
    Article article(long id) { return articles.stream().filter(a -> a.id == id).findFirst().orElse(null); }
    VideoSet videoSet(long id) { return videoSets.stream().filter(v -> v.id == id).findFirst().orElse(null); }
    Topic topic(int id) { return topics.stream().filter(t -> t.id == id).findFirst().orElse(null); }
    Post post(int id) { return posts.stream().filter(p -> p.id == id && !p.deleted).findFirst().orElse(null); }
    Comment comment(int id) { return comments.stream().filter(c -> c.id == id && !c.deleted).findFirst().orElse(null); }
    Pic pic(long id) { return pics.stream().filter(p -> p.id == id).findFirst().orElse(null); }

    /** Root comments of a thread, newest first. */
    List<Comment> roots(int topicType, int topicId) {
        return comments.stream().filter(c -> !c.deleted && c.rootId == 0 && c.topicType == topicType && c.topicId == topicId)
                .sorted((a, b) -> Long.compare(b.time, a.time)).toList();
    }

    /** Replies under a root, oldest first (none once the root is deleted). */
    List<Comment> replies(int rootId) {
        Comment root = comment(rootId);
        if (root == null) return List.of();
        return comments.stream().filter(c -> !c.deleted && c.rootId == rootId)
                .sorted(Comparator.comparingLong(c -> c.time)).toList();
    }

    int commentCount(int topicType, int topicId) {
        return roots(topicType, topicId).stream().mapToInt(c -> 1 + replies(c.id).size()).sum();
    }

    boolean praised(int type, long id, String owner) { return praises.contains(type + ":" + id + ":" + owner); }

    boolean collected(Integer userId, int type, long id) {
        return userId != null && collections.getOrDefault(userId, new LinkedHashMap<>()).containsKey(type + ":" + id);
    }

    // ---- JSON views (keys = the app's model field names) ----
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    Map<String, Object> userView(User u) {
        if (u == null) return m("userId", 0, "name", "游客", "headUrl", "http://img.example/30566_9mi17ka9.jpeg");
        return m("userId", u.userId, "name", u.name, "headUrl", u.headUrl, "phoneNo", u.phoneNo);
    }

    Map<String, Object> articleView(Article a) {
        String first = a.pictures.isEmpty() ? null : a.pictures.get(0);
        return m("id", a.id, "title", a.title, "summary", a.summary, "source", a.source, "mode", first == null ? 0 : 1,
                "pictures", a.pictures, "displayTag", a.tag, "publishTime", a.time, "createTime", a.time, "viewCount", a.views,
                "modePictures", first, "sharePic", first, "channelId", a.channelId);
    }

    Map<String, Object> videoSetView(VideoSet v) {
        List<Object> vs = new ArrayList<>();
        for (Video x : v.videos) vs.add(m("id", x.id, "title", x.title, "viewCount", x.views, "url", x.url));
        return m("id", v.id, "title", v.title, "coverUrl", v.cover, "size", v.videos.size(), "viewCount", v.views, "zan", v.zan,
                "createTime", v.time, "videos", vs);
    }

    Map<String, Object> themeView(Topic t) {
        return m("id", t.id, "title", t.title, "intro", t.intro, "cover", t.cover, "specialTopicId", t.specialTopicId,
                "specialTopic", m("articleCount", t.articleIds.size()));
    }

    Map<String, Object> postView(Post p, String owner) {
        List<Object> pics = new ArrayList<>();
        for (String u : p.pictures) pics.add(m("url", u));
        return m("id", p.id, "topicId", p.topicId, "userId", p.userId, "user", userView(user(p.userId)), "content", p.content,
                "pictures", pics, "up", p.up, "upFlag", praised(POST, p.id, owner), "commentCount", commentCount(POST, p.id),
                "shareCount", p.shareCount, "createTime", p.time);
    }

    Map<String, Object> commentView(Comment c, String owner) {
        List<Comment> rs = replies(c.id);
        List<Object> subs = new ArrayList<>();
        for (Comment r : rs.subList(0, Math.min(5, rs.size()))) subs.add(subView(r));
        Map<String, Object> v = subView(c);
        v.putAll(m("ding", c.ding, "dingFlag", praised(COMMENT, c.id, owner), "replyCount", rs.size(), "subComments", subs));
        return v;
    }

    Map<String, Object> subView(Comment c) {
        return m("id", c.id, "userId", c.userId, "user", userView(user(c.userId)), "content", c.content, "createTime", c.time,
                "replyUser", c.replyUserId == 0 ? null : userView(user(c.replyUserId)));
    }

    /** An X-generation feed item (XXTT_ItemArticleModel) for an article (1), video set (2) or single picture (5). */
    Map<String, Object> itemView(int itemType, long itemId, String owner, Integer userId) {
        if (itemType == ARTICLE) {
            Article a = article(itemId);
            if (a == null) return null;
            int cc = commentCount(ARTICLE, a.id);
            return m("itemId", itemId, "itemType", 1, "title", a.title, "source", a.source, "publishTime", a.time, "viewCount", a.views,
                    "commentCount", cc, "zan", a.zan, "cai", 0, "isZan", praised(ARTICLE, itemId, owner), "isCollect", collected(userId, 1, itemId),
                    "article", m("id", a.id, "itemId", itemId, "title", a.title, "summary", a.summary, "source", a.source,
                            "mode", a.pictures.isEmpty() ? 0 : 1, "pictures", a.pictures, "commentCount", cc, "displayTags", a.tag));
        }
        if (itemType == VIDEO) {
            VideoSet v = videoSet(itemId);
            if (v == null) return null;
            return m("itemId", itemId, "itemType", 2, "title", v.title, "source", "学习头条视频", "publishTime", v.time, "viewCount", v.views,
                    "commentCount", commentCount(VIDEO, v.id), "zan", v.zan, "cai", 0, "isZan", praised(VIDEO, itemId, owner),
                    "isCollect", collected(userId, 2, itemId), "article", m("id", v.id, "itemId", itemId, "title", v.title,
                            "mode", 1, "pictures", List.of(v.cover)));
        }
        if (itemType == PIC) {
            Pic p = pic(itemId);
            if (p == null) return null;
            return m("itemId", itemId, "itemType", PIC, "title", p.title, "publishTime", p.time, "commentCount", commentCount(PIC, p.id),
                    "zan", p.zan, "cai", p.cai, "isZan", praised(PIC, itemId, owner), "isCai", false, "isCollect", collected(userId, PIC, itemId),
                    "singlePic", m("id", p.id, "title", p.title, "content", p.url, "oriPictureUrl", p.url));
        }
        return null;
    }

    /** A message; relatedId reads 0 once the related post or comment is deleted. */
    Map<String, Object> msgView(Msg m) {
        boolean gone = m.relatedType == POST && post(m.relatedId) == null || m.relatedType == COMMENT && comment(m.relatedId) == null;
        return m("messageType", m.messageType, "content", m.content, "relatedContent", m.relatedContent, "createTime", m.createTime,
                "user", m.messageType == 51 ? null : userView(user(m.fromUser)), "relatedId", gone ? 0 : m.relatedId,
                "relatedType", m.relatedType, "topicType", m.topicType, "url", m.url);
    }
}
