package com.sankuai.xm.integration.knb.publish;

import android.os.Handler;
import android.os.Looper;

import com.dianping.titans.js.g;
import com.sankuai.xm.im.utils.IMLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands IM events of one type to a page: the page's bridge host runs a script that dispatches the
 * event (its name, the data as the event's detail) on the page's window. start() and stop()
 * begin and end listening to the IM client; a plain publisher only sends.
 */
public class BasePublisher {
    private final g knbCoreBridge;
    private final String eventType;
    private final short appId;

    /** The service uid names the page's IM service; the events are not filtered by it. */
    public BasePublisher(g knbCoreBridge, String eventType, short appId, String serviceUid) {
        this.knbCoreBridge = knbCoreBridge;
        this.eventType = eventType;
        this.appId = appId;
    }

    /** The IM channel whose events go to the page: the page's app id. */
    protected short getSession() {
        return appId;
    }

    public void start() {
    }

    public void stop() {
    }

    /** Dispatches the event with the JSON data on the page, from the main thread. */
    public void send(String data) {
        final String script;
        try {
            script = "javascript:window.dispatchEvent(new CustomEvent(" + JSONObject.quote(eventType)
                    + ", {detail: " + new JSONObject(data) + "}));";
        } catch (JSONException e) {
            IMLog.e("BasePublisher::send bad data for %s", eventType);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                knbCoreBridge.loadJs(script);
            }
        });
    }
}
