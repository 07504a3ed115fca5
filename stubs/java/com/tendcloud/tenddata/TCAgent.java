// Stand-in for the TalkingData analytics SDK: the calls the app makes, as no-ops (no analytics service here).
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public class TCAgent {
    public static void onEvent(Context context, String eventId, String eventLabel) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> map) {
    }
}
