/*
 * Tests the splash, the main tabs and the home feed through Robolectric against the HTTP server
 * held in AppTestBase's server field. Most tests first call returningUser, which seeds the cache
 * and ToutiaoApplication with a channel. The main screen then loads that channel's sub-channels
 * into the horizontal strip and the view pager. addArticles adds articles to the server's
 * in-memory list by reflection, so paging and refresh have enough rows. Several tests stop the
 * server and start it again on the same port to make requests fail and then succeed. Helpers read
 * adapters, page views and started intents back for the asserts.
 */
package com.talrolor.xxtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.talrolor.model.SearchVideoModel;
import com.talrolor.model.home.HotVideoModel;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.model.home.SubChannelModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.xxtt.adapter.ChannelHorizontalAdapter;
import com.talrolor.xxtt.dynamicgrid.DynamicGridView;
import com.talrolor.xxtt.fragment.FoundFragment;
import com.talrolor.xxtt.fragment.MyFragment;
import com.talrolor.xxtt.fragment.NewHomeFragment;
import com.talrolor.xxtt.fragment.VideoFragment;
import com.talrolor.xxtt.view.NewHomeOtherView;
import com.talrolor.xxtt.view.NewHomeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The program's start and main tabs (issue 4) and the home feed (issue 5) against the stand-in server. */
public class HomeFeedTest extends AppTestBase {
    /**
     * The strip order channel 1 shows before any drag.
     */
    private static final List<String> GAOKAO = List.of("高考", "语文", "数学", "英语", "志愿填报");

    @Test
    public void startWithIsFirstCachedShowsFilledHomeTab() {
        // With "isFirst" cached as "0", the splash goes on to the main screen and finishes.
        returningUser(1, "高考");
        ToutiaoSplashActivity splash = start(ToutiaoSplashActivity.class, launcher());
        waitFor("next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        ToutiaoMainActivity main = follow(splash, ToutiaoMainActivity.class);
        waitHome(main);
        assertEquals("高考", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertEquals(GAOKAO, strip(main));
        assertTrue(texts(main.findViewById(R.id.today_recommend_list)).contains("2024年高考语文作文命题趋势分析"));
        assertTrue(((TextView) main.findViewById(R.id.today_read)).getText().toString().matches("今日\\d+阅读"));
        assertEquals(2, ((AdapterView<?>) main.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.convenientBanner).getVisibility());
        assertEquals(List.of("成绩查询", "考试日历", "历年真题", "院校库", "更多服务"), texts(main.findViewById(R.id.tool_layout)));
        main.findViewById(R.id.right_layout).performClick();
        // The search screen started from the home title bar gets isFirst set to true.
        assertTrue(next(main, ToutiaoSearchActivity.class).getBooleanExtra("isFirst", false));
    }

    @Test
    public void freshCacheGoesToWelcomeAfterTwoSeconds() {
        // Time is measured on the wall clock: with an empty cache the splash waits at least 2000
        // ms, then starts WelcomeActivity.
        long before = System.currentTimeMillis();
        ToutiaoSplashActivity splash = start(ToutiaoSplashActivity.class, launcher());
        waitFor("next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - before >= 2000);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchFragmentsAndOnlyBackTwiceWithinTwoSecondsExits() {
        returningUser(1, "高考");
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        // After each tap, the tapped label must be blue (0xFF4A90E2) and the next label gray
        // (0xFF999999). The index wraps with % 4, so after home the video label is checked.
        int[] tabs = {R.id.tab_video_linear, R.id.tab_found_linear, R.id.tab_my_linear, R.id.tab_home_linear};
        int[] labels = {R.id.tab_video_text, R.id.tab_found_text, R.id.tab_my_text, R.id.tab_home_text};
        Class<?>[] shown = {VideoFragment.class, FoundFragment.class, MyFragment.class, NewHomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle(300);
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content);
            assertTrue(shown[i].getSimpleName(), shown[i].isInstance(f) && f.getView().isShown());
            assertEquals(0xFF4A90E2, ((TextView) main.findViewById(labels[i])).getCurrentTextColor());
            assertEquals(0xFF999999, ((TextView) main.findViewById(labels[(i + 1) % 4])).getCurrentTextColor());
        }

        // This manager turns System.exit into a SecurityException, so the exiting press can be
        // caught without ending the JVM. Its permission checks allow everything, and the old
        // manager is put back in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            // another key does not arm the exit; the first back press only warns
            press(main, KeyEvent.KEYCODE_VOLUME_UP);
            press(main, KeyEvent.KEYCODE_BACK);
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // after two seconds the next press warns again
            idle(2300);
            press(main, KeyEvent.KEYCODE_BACK);
            assertEquals(2, ShadowToast.shownToastCount());
            try {
                // This press comes within two seconds of the previous one, so it exits and the
                // activity is finishing.
                press(main, KeyEvent.KEYCODE_BACK);
                fail("a second back press within two seconds exits");
            } catch (SecurityException exit) {
                assertTrue(main.isFinishing());
            }
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void readHomeFeedAsANewUser() throws Exception {
        // Adds 23 old articles to sub-channel 101, so the feed at pager position 1 pages 20 and
        // then 25.
        addArticles(101, 23, 1000);
        returningUser(1, "高考");
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        waitHome(main);

        // today's list, the hot videos, the "头条快讯" list
        ListView today = main.findViewById(R.id.today_recommend_list);
        // Row 0 of today's list must open the article of adapter item 0.
        today.getChildAt(0).performClick();
        assertEquals(((NewArticleModel) today.getAdapter().getItem(0)).getId(), openedArticle(main));
        AdapterView<?> videos = main.findViewById(R.id.gridview);
        videos.getChildAt(1).performClick();
        Intent video = next(main, VideoDetailActivity.class);
        assertEquals(((HotVideoModel) videos.getAdapter().getItem(1)).getId(),
                ((SearchVideoModel.ResultsBean) video.getSerializableExtra("search_results")).getId());
        main.findViewById(R.id.tr_layout).performClick();
        ToutiaoTodayRecommendActivity more = follow(main, ToutiaoTodayRecommendActivity.class);
        ListView moreList = more.findViewById(R.id.tr_listview);
        waitFor("头条快讯", () -> moreList.getChildCount() > 1);
        moreList.getChildAt(1).performClick();
        assertEquals(((NewArticleModel) moreList.getAdapter().getItem(1)).getId(), openedArticle(more));

        // swipe to 语文: the strip follows; its feed, a second page, an article
        ViewPager pager = main.findViewById(R.id.home_f_viewpager);
        AdapterView<?> strip = main.findViewById(R.id.home_myHorizontalListView);
        // setCurrentItem without smooth scrolling. The strip's selected index must follow it to 1.
        pager.setCurrentItem(1, false);
        idle(300);
        assertEquals(1, ((ChannelHorizontalAdapter) strip.getAdapter()).selected);
        ListView feed = page(pager, 1).findViewById(R.id.view_learning_head_list);
        waitFor("语文 first page", () -> feed.getAdapter().getCount() == 20 && feed.getChildCount() > 0);
        feed.getChildAt(0).performClick();
        // The clicked child 0 is the row at the first visible position, so that is the adapter
        // item compared.
        assertEquals(((NewArticleModel) feed.getAdapter().getItem(feed.getFirstVisiblePosition())).getId(), openedArticle(main));
        // Selecting row 19, the last of the first page, asks for the next page.
        feed.setSelection(19);
        waitFor("语文 second page", () -> feed.getAdapter().getCount() == 25);
        // tap 数学 in the strip: the pager follows
        strip.performItemClick(strip.getChildAt(2), 2, 2);
        idle(300);
        assertEquals(2, pager.getCurrentItem());
        ListView feed2 = page(pager, 2).findViewById(R.id.view_learning_head_list);
        waitFor("数学 feed", () -> feed2.getAdapter().getCount() == 2);

        // the channel panel: drag 语文 onto 数学, close
        main.findViewById(R.id.set_channel).performClick();
        idle(600);
        // Drags cell 1 onto cell 2 in the panel's top grid. Closing the panel then swaps the two
        // in the strip and saves the order on the server. A fresh main screen shows the same
        // order.
        drag(main.findViewById(R.id.activity_lh_set_channel_grid_top), 1, 2);
        main.findViewById(R.id.set_channel).performClick();
        idle(600);
        List<String> order = List.of("高考", "数学", "语文", "英语", "志愿填报");
        assertEquals(order, strip(main));
        waitFor("order on the server", () -> order.equals(serverOrder(1)));
        ToutiaoMainActivity again = start(ToutiaoMainActivity.class, null);
        waitHome(again);
        assertEquals(order, strip(again));
    }

    @Test
    public void channelFeedPagesWithoutGapsAndRetriesAfterAFailure() throws Exception {
        addArticles(101, 23, 1000);
        returningUser(1, "高考");
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        waitHome(main);
        ViewPager pager = main.findViewById(R.id.home_f_viewpager);
        pager.setCurrentItem(1, false);
        idle(300);
        ListView feed = page(pager, 1).findViewById(R.id.view_learning_head_list);
        waitFor("first page", () -> feed.getAdapter().getCount() == 20);
        // a pull-up while the server is down, then another: the page that failed comes
        int port = server.port();
        server.stop();
        feed.setSelection(19);
        idle(500);
        server = standin.server.StandInServer.start(port);
        addArticles(101, 23, 1000);
        // Scrolling away and back to row 19 pulls again. 25 distinct ids show the failed page came
        // once, with no gap or repeat.
        feed.setSelection(0);
        idle(100);
        feed.setSelection(19);
        waitFor("second page", () -> feed.getAdapter().getCount() == 25);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < 25; i++) {
            ids.add(((NewArticleModel) feed.getAdapter().getItem(i)).getId());
        }
        assertEquals(25, ids.size());
        // At the last row with no more pages, the count stays 25.
        feed.setSelection(24);
        idle(500);
        assertEquals(25, feed.getAdapter().getCount());

        // 英语 opened while the server is down: the retry view, then the list after a retry
        server.stop();
        pager.setCurrentItem(3, false);
        idle(300);
        NewHomeOtherView english = page(pager, 3);
        View swipe = english.findViewById(R.id.swipe);
        waitFor("failure", () -> swipe.getVisibility() == View.GONE);
        View empty = english.findViewById(R.id.empty_layout_found);
        assertTrue(empty.isShown());
        assertTrue(texts(empty).containsAll(List.of("网络不给力，请检查网络", "点击重试")));
        server = standin.server.StandInServer.start(port);
        empty.findViewById(R.id.empty_layout_button).performClick();
        ListView list = english.findViewById(R.id.view_learning_head_list);
        waitFor("英语 after retry", () -> swipe.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
    }

    @Test
    public void homePageBannerRefreshAndCachedReply() throws Exception {
        returningUser(1, "高考");
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        waitHome(main);

        // banner pages open by type: 1 article, 2 video, 3 topic, 4 post, 6 web page
        ViewPager banner = (ViewPager) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0)).getChildAt(0);
        // The expected screen for each banner page, in page order 0 to 4. Each is matched by the
        // end of its class name.
        String[] screens = {"ToutiaoArticleDetailActivity", "VideoDetailActivity", "ToutiaoThemeScrollActivity",
                "ThemeItemDetailActivity", "ToutiaoWebview"};
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < screens.length; i++) {
            banner.setCurrentItem(i, false);
            idle(100);
            page(banner, i).performClick();
            opened.add(next(main, null));
            assertTrue(opened.get(i).getComponent().getClassName().endsWith("." + screens[i]));
        }
        assertEquals(1001, opened.get(0).getIntExtra("article_id", 0));
        assertEquals(3, ((SearchVideoModel.ResultsBean) opened.get(1).getSerializableExtra("search_results")).getId());
        assertEquals("1", opened.get(2).getStringExtra("topicId"));
        assertEquals(4, opened.get(3).getIntExtra("feedId", 0));
        assertEquals("http://www.site-pages.example/activity?id=1", opened.get(4).getStringExtra("url"));

        // pull to refresh shows a newer article
        addArticles(101, 1, 0);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        View todayList = main.findViewById(R.id.today_recommend_list);
        waitFor("refreshed", () -> texts(todayList).contains("补充文章0"));

        // the next home page starts from the cached reply, even without the server
        server.stop();
        NewHomeView next = new NewHomeView(main);
        next.refresh(-24);
        AdapterView<?> cached = next.findViewById(R.id.today_recommend_list);
        assertEquals("补充文章0", ((NewArticleModel) cached.getAdapter().getItem(0)).getTitle());
        assertEquals(((TextView) main.findViewById(R.id.today_read)).getText(), ((TextView) next.findViewById(R.id.today_read)).getText());
        // The server field then holds a running server again, on a free port picked by 0.
        server = standin.server.StandInServer.start(0);
    }

    @Test
    public void homeToolsAndMoreServicesOpenTheToolsPage() {
        returningUser(1, "高考");
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        waitHome(main);
        // The first tool opens ToutiaoWebview with that tool's url and title.
        main.findViewById(R.id.tool1_layout).performClick();
        Intent tool = next(main, ToutiaoWebview.class);
        assertEquals("http://www.site-pages.example/tool?id=1", tool.getStringExtra("url"));
        assertEquals("成绩查询", tool.getStringExtra("title"));

        // 更多服务: the channel's whole list, each opening its page the same way
        main.findViewById(R.id.more_service).performClick();
        ToutiaoServiceActivity service = follow(main, ToutiaoServiceActivity.class);
        GridView grid = service.findViewById(R.id.tool_grid);
        // The services grid shows four tools, and cell 3 opens tool id=4.
        waitFor("home/tool/more", () -> grid.getChildCount() == 4);
        grid.getChildAt(3).performClick();
        assertEquals("http://www.site-pages.example/tool?id=4", next(service, ToutiaoWebview.class).getStringExtra("url"));
    }

    @Test
    public void todayListKeepsPagingAfterReturningFromAnArticle() throws Exception {
        // Adds 40 articles. The list pages 20, then 40, and after a stop-restart cycle of the
        // activity a third page brings 47 rows, all with distinct ids. The page counter therefore
        // survives returning from an article.
        addArticles(101, 40, 1000);
        returningUser(1, "高考");
        ActivityController<ToutiaoTodayRecommendActivity> c = Robolectric.buildActivity(ToutiaoTodayRecommendActivity.class).setup();
        ListView list = c.get().findViewById(R.id.tr_listview);
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        list.setSelection(19);
        waitFor("second page", () -> list.getAdapter().getCount() == 40);
        list.getChildAt(0).performClick();
        openedArticle(c.get());
        c.pause().stop().restart().start().resume();
        list.setSelection(39);
        waitFor("third page", () -> list.getAdapter().getCount() >= 47);
        idle(300);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((NewArticleModel) list.getAdapter().getItem(i)).getId());
        }
        assertEquals(47, list.getAdapter().getCount());
        assertEquals(47, ids.size());
    }

    @Test
    public void channelPanelOfAChannelWithoutSubChannels() {
        // Channel 5 has no sub-channels. The panel is opened, closed and opened again within one
        // 600 ms slide, and must end up shown.
        returningUser(5, "中考");
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        waitFor("strip", () -> ((AdapterView<?>) main.findViewById(R.id.home_myHorizontalListView)).getAdapter() != null);
        main.findViewById(R.id.set_channel).performClick();
        idle(600);
        main.findViewById(R.id.set_channel).performClick();
        // opened again while it still slides away
        main.findViewById(R.id.set_channel).performClick();
        idle(600);
        assertTrue(main.findViewById(R.id.activity_lh_set_channel_grid_top).isShown());
        main.findViewById(R.id.set_channel).performClick();
        idle(600);
        assertEquals(List.of("中考"), strip(main));
    }

    // ---- helpers ----

    private static Intent launcher() {
        // The same intent a launcher tap sends.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ToutiaoSplashActivity.class);
    }

    /** The state an earlier run leaves: "isFirst" and the chosen channel cached. */
    private static void returningUser(int channelId, String name) {
        // Writes both the cache and the ToutiaoApplication fields, so screens that read either see
        // the same channel.
        AppCacheHolder cache = AppCacheHolder.getAppCacheHolder(RuntimeEnvironment.getApplication());
        cache.saveKeyValue("isFirst", "0");
        cache.saveKeyValue("currentChannelId", String.valueOf(channelId));
        cache.saveKeyValue("currentChannelName", name);
        ToutiaoApplication.currentChannelId = channelId;
        ToutiaoApplication.currentChannelName = name;
    }

    private static void waitHome(ToutiaoMainActivity main) {
        // Done once today's list has rows laid out and the strip has its adapter.
        waitFor("home tab filled", () -> {
            AdapterView<?> today = main.findViewById(R.id.today_recommend_list);
            AdapterView<?> strip = main.findViewById(R.id.home_myHorizontalListView);
            return today != null && today.getAdapter() != null && today.getAdapter().getCount() > 0
                    && today.getChildCount() > 0 && strip.getAdapter() != null;
        });
    }

    private static List<String> strip(ToutiaoMainActivity main) {
        AdapterView<?> strip = main.findViewById(R.id.home_myHorizontalListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getCount(); i++) {
            names.add(((SubChannelModel) strip.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Reads the sub-channel order from channel/classify with type=1. A failure is rethrown as
     * AssertionError, so it can be called inside waitFor.
     */
    private List<String> serverOrder(int channelId) {
        try {
            List<String> names = new ArrayList<>();
            for (JsonElement e : post("http://app.example/channel/classify", "channelId=" + channelId + "&type=1")
                    .getAsJsonObject("data").getAsJsonArray("subChannel")) {
                names.add(e.getAsJsonObject().get("name").getAsString());
            }
            return names;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The last screen the activity started; of the given class when one is given. */
    private static Intent next(android.app.Activity from, Class<?> expected) {
        // getNextStartedActivity takes the intent off the queue, so the next call sees the one
        // started after it.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", i != null);
        if (expected != null) {
            assertEquals(expected.getName(), i.getComponent().getClassName());
        }
        return i;
    }

    private static int openedArticle(android.app.Activity from) {
        return ((NewArticleModel) next(from, ToutiaoArticleDetailActivity.class).getSerializableExtra("article")).getId();
    }

    /** The page view at a position of a ViewPager (its left edge is position times the width). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T page(ViewPager pager, int position) {
        // ViewPager children are not kept in page order, so a page is found by its left edge. With
        // width 480, position 2 is the child at left 960.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth()) {
                return (T) child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static void press(android.app.Activity a, int keyCode) {
        // Both down and up are sent, so handlers on either event run.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Long-presses the cell at from, moves the finger onto the cell at to and lifts it. */
    private static void drag(DynamicGridView grid, int from, int to) {
        // Child indexes count from the first visible cell, so adapter positions are shifted by
        // getFirstVisiblePosition.
        View a = grid.getChildAt(from - grid.getFirstVisiblePosition());
        View b = grid.getChildAt(to - grid.getFirstVisiblePosition());
        float ax = a.getLeft() + a.getWidth() / 2f, ay = a.getTop() + a.getHeight() / 2f;
        float bx = b.getLeft() + b.getWidth() / 2f, by = b.getTop() + b.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, ax, ay, 0));
        // Idles past the long-press timeout plus 200 ms, so the grid enters drag mode before the
        // move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, bx, by, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, bx, by, 0));
        idle(400);
    }

    /** Puts n more articles into a sub-channel of the stand-in server's data, hoursAgo (and a minute per article) old. */
    @SuppressWarnings("unchecked")
    private void addArticles(int subId, int n, int hoursAgo) throws Exception {
        // Reflects into server.db.articles. The last article with the given subId is used as the
        // template for every copy.
        Object db = field(server, "db");
        List<Object> articles = (List<Object>) field(db, "articles");
        Object model = null;
        for (Object a : articles) {
            if ((int) field(a, "subId") == subId) {
                model = a;
            }
        }
        for (int i = 0; i < n; i++) {
            // Each copy gets id 5000 plus the list size, which grows each time, so ids do not
            // repeat. Its time is hoursAgo hours back, minus i minutes, so copy 0 is the newest.
            Object a = copyOf(model);
            set(a, "id", 5000 + articles.size());
            set(a, "title", "补充文章" + i);
            set(a, "pictures", new ArrayList<String>());
            set(a, "time", System.currentTimeMillis() - hoursAgo * 3_600_000L - i * 60_000L);
            articles.add(a);
        }
    }
}
