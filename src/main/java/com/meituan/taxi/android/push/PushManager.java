package com.meituan.taxi.android.push;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.meituan.taxi.android.model.busevent.CancelOrderEvent;
import com.meituan.taxi.android.model.order.AcceptableOrder;
import com.meituan.taxi.android.model.order.OrderCancelNotice;
import com.meituan.taxi.android.model.push.ExtraMsgContent;
import com.meituan.taxi.android.model.push.PushMsg;
import com.meituan.taxi.android.model.push.PushMsgDeserializer;
import com.meituan.taxi.android.util.AppEventBus;

/**
 * Takes the messages that the push channels receive, reads them as PushMsg and hands the data of
 * each on: a new order to the grab queue (push.core.manager.PushManager); on the app's event bus a
 * work message, a cancel notice (as CancelOrderEvent), or for any other data type the whole message.
 */
public final class PushManager {
    private static final String TAG = "PushManager";
    private static volatile PushManager instance;

    private final Context context;
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(PushMsg.class, new PushMsgDeserializer()).create();

    private PushManager(Context context) {
        this.context = context;
    }

    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * channel names the push channel that received the message (1: Dianping push). Returns the
     * message read, or null when it is empty or not a push message.
     */
    public PushMsg handleMessage(int channel, String message) {
        if (message == null || message.isEmpty()) {
            return null;
        }
        PushMsg pushMsg;
        try {
            pushMsg = gson.fromJson(message, PushMsg.class);
        } catch (JsonParseException e) {
            Log.w(TAG, "channel " + channel + " sent an unreadable message", e);
            return null;
        }
        if (pushMsg == null) {
            return null;
        }
        ExtraMsgContent content = pushMsg.extra == null ? null : pushMsg.extra.message;
        if (content == null || content.dataType == ExtraMsgContent.DataType.OTHER) {
            AppEventBus.getInstance().post(pushMsg);
        } else if (content.dataType == ExtraMsgContent.DataType.CANCEL_ORDER) {
            AppEventBus.getInstance().post(new CancelOrderEvent((OrderCancelNotice) content.data));
        } else if (content.data instanceof AcceptableOrder) {
            com.meituan.taxi.android.push.core.manager.PushManager.getInstance().offer((AcceptableOrder) content.data);
        } else if (content.data != null) {
            AppEventBus.getInstance().post(content.data);
        }
        return pushMsg;
    }
}
