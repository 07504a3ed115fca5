/*
 * Calls the app's API classes against the test server and checks what reaches the caller's
 * ApiListener. Each test starts a call, waits with waitFor until enough replies have arrived, then
 * inspects them. Several tests also check effects outside the listener: the event bus,
 * ToutiaoApplication's static user and session, and the app cache.
 */
package com.talrolor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Subscribe;
import com.talrolor.model.BusEvent;
import com.talrolor.model.FeedCommentBean;
import com.talrolor.model.home.SubChannelModel;
import com.talrolor.model.reuslt.ResultLoginModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.model.reuslt.ResultSubChannelModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.MyGson;
import com.talrolor.xxtt.AppTestBase;
import com.talrolor.xxtt.ToutiaoApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The two request paths of the app (TouTiaoApi's typed POST and BaseApi.DoPost) against the
 * stand-in server, one test per family of calls.
 */
public class ApiTest extends AppTestBase {
    /**
     * Replies in arrival order. A success adds the result object and a failure adds the info
     * string, so tests pick replies by index and cast them to the type they expect.
     */
    private final List<Object> replies = new ArrayList<>();

    private ApiListener collect() {
        return new ApiListener() {
            @Override
            public void onSuccess(Object result, String info) {
                replies.add(result);
            }

            @Override
            public void onFailed(int result, String info) {
                replies.add(info);
            }
        };
    }

    @Test
    public void touTiaoApiCallReachesTheServerAndItsParsedReplyComesBack() {
        TouTiaoApi.getClassifyList(2, 1, collect());
        waitFor("the reply", () -> !replies.isEmpty());

        // The first reply must come through onSuccess; a failure string here would fail the cast.
        ResultSubChannelModel model = (ResultSubChannelModel) replies.get(0);
        assertEquals(0, model.getStatus().getCode());
        List<SubChannelModel> channels = model.getData().getSubChannel();
        assertEquals(2, channels.get(0).getId()); // the channel's own home page comes first
        assertTrue(channels.size() > 1);
    }

    @Test
    public void doPostWithASessionTheServerNoLongerKnowsLogsTheUserOut() throws Exception {
        loginAs("13900000001");
        // Replaces the session from loginAs with a value the server does not know.
        ToutiaoApplication.session_key = "expired";
        List<Integer> events = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void on(BusEvent e) {
                events.add(e.getWhat());
            }
        };
        ToutiaoApplication.bus.register(subscriber);

        // The wait below ends on a BusEvent with what -26, which its label calls the forced
        // logout.
        new TouTiaoTopicApi().Collect(1001, 1, 1, RuntimeEnvironment.getApplication(), collect());
        waitFor("the forced logout", () -> events.contains(-26));
        // Extra time lets any late listener call arrive before the check that replies is still
        // empty.
        idle(300);

        assertTrue("the caller's listener is not called", replies.isEmpty());
        assertNull(ToutiaoApplication.user);
        // The session must be cleared both in memory and in the cache.
        assertEquals("", ToutiaoApplication.session_key);
        AppCacheHolder cache = AppCacheHolder.getAppCacheHolder(RuntimeEnvironment.getApplication());
        assertEquals("", cache.getValueForKey("session_key"));
        assertFalse(cache.getValueForKey("user").length() > 0);
    }

    @Test
    public void doPostAnsweredByAnErrorPageFails() {
        TouTiaoTopicApi api = new TouTiaoTopicApi();
        api.CommonVersion(RuntimeEnvironment.getApplication(), collect());
        waitFor("the version", () -> replies.size() == 1);
        // Only the second call gets the HTML page, so the first reply shows the request itself
        // works.
        server.answerApiWith("<html><body>502 Bad Gateway</body></html>");
        api.CommonVersion(RuntimeEnvironment.getApplication(), collect());
        waitFor("the failure", () -> replies.size() == 2);
        // A reply that is not the expected JSON must reach onFailed with this info text.
        assertEquals("网络连接异常", replies.get(1));
    }

    @Test
    public void loginByCodeRefusesAWrongCodeAndOpensASession() {
        new TouTiaoApi().getCaptchaCode("13900000002", RuntimeEnvironment.getApplication(), collect());
        waitFor("the code", () -> replies.size() == 1);
        String code = server.captchaFor("13900000002");

        // The code chosen always differs from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        TouTiaoApi.loginByPhone("13900000002", code.equals("0000") ? "1111" : "0000", collect());
        waitFor("the refusal", () -> replies.size() == 2);
        // The refusal arrives as the info string of onFailed and is parsed here to read its status
        // code.
        ResultModel refused = MyGson.gson.fromJson((String) replies.get(1), ResultModel.class);
        assertEquals(200006, refused.getStatus().getCode());

        TouTiaoApi.loginByPhone("13900000002", code, collect());
        waitFor("the login", () -> replies.size() == 3);
        ResultLoginModel login = (ResultLoginModel) replies.get(2);
        // The new session key must map on the server to the same user id the reply reports.
        assertEquals(login.getData().getUser().getUserId(),
                (int) server.userIdForSession(login.getData().getSessionKey()));
    }

    @Test
    public void aCommentWrittenIsListedAndCounted() throws Exception {
        loginAs("13900000003");
        TouTiaoTopicApi api = new TouTiaoTopicApi();
        api.AddComment(1002, "讲得很清楚", 1, 0, 0, -1, RuntimeEnvironment.getApplication(), collect());
        waitFor("the comment", () -> replies.size() == 1);
        assertEquals(0, ((ResultModel) replies.get(0)).getStatus().getCode());

        final String[] page = new String[1];
        // A separate listener keeps the raw info text so it can be parsed as FeedCommentBean.
        api.GetCommentList(1002, 1, 0, 20, RuntimeEnvironment.getApplication(), new ApiListener() {
            @Override
            public void onSuccess(Object result, String info) {
                page[0] = info;
            }

            @Override
            public void onFailed(int result, String info) {
            }
        });
        waitFor("the list", () -> page[0] != null);
        FeedCommentBean comments = MyGson.gson.fromJson(page[0], FeedCommentBean.class);
        // The count must be 1 because only the comment added above is on topic 1002.
        assertEquals(1, comments.getCount());
        assertEquals("讲得很清楚", comments.getComments().get(0).getContent());
    }

    @Test
    public void aGuestMayNotComment() {
        new TouTiaoTopicApi().AddComment(1002, "讲得很清楚", 1, 0, 0, -1, RuntimeEnvironment.getApplication(), collect());
        waitFor("the reply", () -> replies.size() == 1);
        // Without loginAs the refusal comes through onSuccess as a ResultModel carrying status
        // 200010.
        assertEquals(200010, ((ResultModel) replies.get(0)).getStatus().getCode());
    }
}
