package com.talrolor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Subscribe;
import com.talrolor.model.BusEvent;
import com.talrolor.model.home.SubChannelModel;
import com.talrolor.model.reuslt.ResultSubChannelModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.xxtt.AppTestBase;
import com.talrolor.xxtt.ToutiaoApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The two request paths of the app: TouTiaoApi's typed POST and BaseApi.DoPost. */
public class ApiTest extends AppTestBase {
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

        ResultSubChannelModel model = (ResultSubChannelModel) replies.get(0);
        assertEquals(0, model.getStatus().getCode());
        List<SubChannelModel> channels = model.getData().getSubChannel();
        assertEquals(2, channels.get(0).getId()); // the channel's own home page comes first
        assertTrue(channels.size() > 1);
    }

    @Test
    public void doPostWithASessionTheServerNoLongerKnowsLogsTheUserOut() throws Exception {
        loginAs("13900000001");
        ToutiaoApplication.session_key = "expired";
        List<Integer> events = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void on(BusEvent e) {
                events.add(e.getWhat());
            }
        };
        ToutiaoApplication.bus.register(subscriber);

        new TouTiaoTopicApi().Collect(1001, 1, 1, RuntimeEnvironment.getApplication(), collect());
        waitFor("the forced logout", () -> events.contains(-26));
        idle(300);

        assertTrue("the caller's listener is not called", replies.isEmpty());
        assertNull(ToutiaoApplication.user);
        assertEquals("", ToutiaoApplication.session_key);
        AppCacheHolder cache = AppCacheHolder.getAppCacheHolder(RuntimeEnvironment.getApplication());
        assertEquals("", cache.getValueForKey("session_key"));
        assertFalse(cache.getValueForKey("user").length() > 0);
    }
}
