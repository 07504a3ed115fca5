/*
 * Turns a click into a ShieldEvent carrying the channel id, list position and source view fixed at
 * construction, and posts it on the application-wide bus held by ToutiaoApplication. These values
 * never change after the constructor, so a reused row needs a new listener to report its current
 * position.
 */
package com.talrolor.xxtt.view;

import android.view.View;

import com.talrolor.model.ShieldEvent;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.ToutiaoApplication;

public class ShieldListener implements View.OnClickListener {
    private static final String TAG = "ShieldListener";
    private int channelId;
   private int currentPosition;
    private View source;
    public ShieldListener(int channelId, int currentPosition, View source){
        this.channelId = channelId;
        this.currentPosition = currentPosition;
        this.source = source;


    }
    @Override
    public void onClick(View v) {
        MyLog.i(TAG, "send event");
        ShieldEvent shieldEvent = new ShieldEvent();
        shieldEvent.setCurrentPosition(currentPosition);
        shieldEvent.setSource(source);
        shieldEvent.setChannelId(channelId);
        ToutiaoApplication.bus.post(shieldEvent);
    }
}
