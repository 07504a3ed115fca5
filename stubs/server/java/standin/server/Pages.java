// Stand-in for the app's server: the HTML pages the app's WebViews load (article, search, video player, site pages).
package standin.server;

import standin.server.StandInServer.Req;
import standin.server.Store.*;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;

final class Pages {
    private Pages() {}

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A JS string literal in double quotes (to be placed, HTML-escaped, in a single-quoted attribute). */
    static String js(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "")) + "\"";
    }

    static String onclick(String call) {
        return " onclick='" + call.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;") + "'";
    }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms)); }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#333}img,video{max-width:100%}"
                + ".meta{color:#999;font-size:13px}a{color:#4a90e2;text-decoration:none}li{margin:8px 0}</style></head><body>"
                + body + "</body></html>";
    }

    static String detailLink(long id, int type, String title) {
        return "<a href=\"javascript:void(0)\"" + onclick("Android.showArticleDetail(" + id + "," + type + "," + js(title) + ")") + ">"
                + esc(title) + "</a>";
    }

    /** article/get?articleId=ID */
    static String article(StandInServer s, Req r) {
        Article a = s.db.article(r.l("articleId", 0));
        if (a == null) return page("文章不存在", "<p>该文章已删除</p>");
        String all = String.join(",", a.pictures);
        StringBuilder b = new StringBuilder("<h1>" + esc(a.title) + "</h1><p class=\"meta\">" + esc(a.source) + " · " + time(a.time)
                + " · 阅读 " + a.views + "</p>");
        String[] paras = a.content == null ? new String[0] : a.content.split("\n");
        for (int i = 0; i < Math.max(paras.length, a.pictures.size()); i++) {
            if (i < paras.length) b.append("<p>").append(esc(paras[i])).append("</p>");
            if (i < a.pictures.size())
                b.append("<p><img src=\"").append(esc(a.pictures.get(i))).append("\"")
                        .append(onclick("window.Android.showImageBrowser(" + js(all) + "," + (i + 1) + ")")).append("></p>");
        }
        List<Article> rel = StandInServer.related(s.db.articles, x -> x.title, x -> x.id, a.title, a.id, 3);
        if (!rel.isEmpty()) {
            b.append("<h3>相关阅读</h3><ul>");
            for (Article x : rel) b.append("<li>").append(detailLink(x.id, 1, x.title)).append("</li>");
            b.append("</ul>");
        }
        return page(a.title, b.toString());
    }

    /** search/get?userId=&keyWord=&type=0..3&start=0&size=10 */
    static String search(StandInServer s, Req r) {
        String kw = r.s("keyWord");
        int type = r.i("type", 0), start = Math.max(0, r.i("start", 0)), size = Math.max(1, r.i("size", 10));
        String k = kw.toLowerCase(Locale.ROOT);
        List<Article> arts = kw.isEmpty() ? List.of() : s.articles(0).stream()
                .filter(a -> has(a.title, k) || has(a.summary, k) || has(a.content, k)).toList();
        List<VideoSet> vids = kw.isEmpty() ? List.of() : s.db.videoSets.stream()
                .filter(v -> has(v.title, k) || v.videos.stream().anyMatch(x -> has(x.title, k))).toList();
        List<Topic> tops = kw.isEmpty() ? List.of() : s.db.topics.stream()
                .filter(t -> has(t.title, k) || has(t.intro, k)).toList();
        StringBuilder b = new StringBuilder();
        if (type == 0 || type == 1) section(b, "文章", arts, type == 0, start, size, a -> (long) a.id, a -> a.title, 1, "showMoreArticl", kw);
        if (type == 0 || type == 2) section(b, "视频", vids, type == 0, start, size, v -> (long) v.id, v -> v.title, 2, "showMoreVideo", kw);
        if (type == 0 || type == 3) section(b, "话题", tops, type == 0, start, size, t -> (long) t.id, t -> t.title, 3, "showMoreTopic", kw);
        if (arts.isEmpty() && vids.isEmpty() && tops.isEmpty() || b.length() == 0) b.append("<p class=\"empty\">没有找到与“").append(esc(kw)).append("”相关的内容</p>");
        return page("搜索：" + kw, b.toString());
    }

    private static boolean has(String s, String k) { return s != null && s.toLowerCase(Locale.ROOT).contains(k); }

    private static <T> void section(StringBuilder b, String name, List<T> all, boolean overview, int start, int size,
                                    Function<T, Long> id, Function<T, String> title, int type, String moreFn, String kw) {
        if (all.isEmpty()) return;
        List<T> shown = overview ? all.subList(0, Math.min(3, all.size())) : all.subList(Math.min(start, all.size()), Math.min(all.size(), start + size));
        b.append("<h3>").append(name).append("</h3><ul class=\"type").append(type).append("\">");
        for (T t : shown) b.append("<li>").append(detailLink(id.apply(t), type, title.apply(t))).append("</li>");
        b.append("</ul>");
        if (overview && all.size() > shown.size())
            b.append("<p><a href=\"javascript:void(0)\"").append(onclick("Android." + moreFn + "(" + type + "," + js(kw) + ")"))
                    .append(">查看更多").append(name).append("</a></p>");
    }

    /** videoset/get?id=SET&videoId=VID — an HTML5 player; counts one play of that video. */
    static String video(StandInServer s, Req r) {
        VideoSet v = s.db.videoSet(r.l("id", 0));
        if (v == null || v.videos.isEmpty()) return page("视频不存在", "<p>该视频已删除</p>");
        long vid = r.l("videoId", 0);
        Video x = v.videos.stream().filter(y -> y.id == vid).findFirst().orElse(v.videos.get(0));
        x.views++;
        StringBuilder b = new StringBuilder("<video id=\"player\" controls preload=\"metadata\" poster=\"" + esc(v.cover) + "\" src=\""
                + esc(x.url) + "\" style=\"width:100%\"></video><h2>" + esc(x.title) + "</h2><p class=\"meta\">" + esc(v.title)
                + " · 播放 " + x.views + " 次</p><ol>");
        for (Video y : v.videos) b.append("<li>").append(y.id == x.id ? "<b>" + esc(y.title) + "</b>" : esc(y.title)).append("</li>");
        return page(x.title, b.append("</ol>").toString());
    }

    /** The pages of the app's Constants (and the tool and activity pages) on www.site-pages.example. */
    static String site(StandInServer s, Req r) {
        Store db = s.db;
        switch (r.path) {
            case "agreement":
                return card("学习头条用户协议", null, "欢迎使用学习头条。注册或登录即表示您同意本协议。您发布的评论、帖子和图片应遵守法律法规，不得含有违法或侵权内容。当前版本："
                        + db.version.version);
            case "brief":
                return card("学习头条", null, "为考生提供考试资讯、备考文章、视频课程和话题交流。现有 " + db.channels.size() + " 个考试频道、"
                        + db.articles.size() + " 篇文章、" + db.videoSets.size() + " 套视频课程、" + db.topics.size() + " 个话题。");
            case "share/article": {
                Article a = db.article(r.l("articleId", 0));
                return a == null ? gone() : card(a.title, a.pictures.isEmpty() ? null : a.pictures.get(0), a.source + "：" + a.summary);
            }
            case "share/video": {
                VideoSet v = db.videoSet(r.l("videoSetId", 0));
                return v == null ? gone() : card(v.title, v.cover, "共 " + v.videos.size() + " 节课，播放 " + v.views + " 次");
            }
            case "share/topic": {
                Topic t = db.topic(r.i("topicId", 0));
                Post p = db.post(r.i("feedId", 0));
                User u = p == null ? null : db.user(p.userId);
                return t == null ? gone() : card("#" + t.title + "#", p == null || p.pictures.isEmpty() ? t.cover : p.pictures.get(0),
                        p == null ? t.intro : (u == null ? "" : u.name) + "：" + p.content);
            }
            case "share/pic": {
                Pic p = db.pic(r.l("itemId", 0));
                return p == null ? gone() : card(p.title, p.url, "");
            }
            case "invite": {
                User u = db.user(r.i("userId", 0));
                return card((u == null ? "好友" : u.name) + " 邀请你加入学习头条", null, "注册即得新用户红包。下载地址：" + db.version.download);
            }
            case "tool": {
                Tool t = db.tools.stream().filter(x -> x.id == r.i("id", 0)).findFirst().orElse(null);
                return t == null ? gone() : card(t.title, t.iconUrl, t.title + "服务正在建设中。");
            }
            case "activity": {
                Activity a = db.activities.stream().filter(x -> x.id == r.i("id", 0)).findFirst().orElse(null);
                return a == null ? gone() : card(a.name, a.pictures, a.intro);
            }
            default:
                return null;
        }
    }

    private static String card(String title, String img, String text) {
        return page(title, "<h2>" + esc(title) + "</h2>" + (img == null ? "" : "<img src=\"" + esc(img) + "\">") + "<p>" + esc(text) + "</p>");
    }

    private static String gone() { return page("内容不存在", "<p>该内容已删除</p>"); }
}
