package com.meituan.qcs.commonpush;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.qcs.commonpush.interfaces.EventTracker;
import com.meituan.qcs.commonpush.interfaces.PushClient;
import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.interfaces.PushNotifier;
import com.meituan.qcs.commonpush.model.CommonPushMessage;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The push SDK under the instance form that the legacy shell's start uses: channels, handlers,
 * the arrival listener and the monitor go to CommonPushFacade and PushManager, and the push
 * token of the Dianping channel (channel 1) is handed on as it arrives.
 */
public final class CommonPush {
    private static final CommonPush INSTANCE = new CommonPush();

    private final BehaviorSubject<String> pushToken = BehaviorSubject.create();

    private CommonPush() {
        PushManager.getInstance().addListener(new TokenListener());
    }

    public static CommonPush getInstance() {
        return INSTANCE;
    }

    public void addChannel(int channel, PushClient client) {
        CommonPushFacade.registerClient(channel, client);
    }

    /** Starts the channels added so far, in the application's process. */
    public void init(Context context) {
        CommonPushFacade.setNetworkEnabled(context, false);
    }

    /** Pushes of the given command are read as messageType and handed to the handler. */
    public <T> void registerHandler(int command, PushHandler<T> handler, Class<T> messageType) {
        CommonPushFacade.subscribeLegacy(command, handler, messageType);
    }

    /** Pushes of the given type name are read as messageType and handed to the handler. */
    public <T> void registerHandlerByType(String type, PushHandler<T> handler, Class<T> messageType) {
        CommonPushFacade.bindType(type, messageType);
        CommonPushFacade.subscribe(type, handler);
    }

    public void setArrivalListener(PushNotifier listener) {
        CommonPushFacade.addListener(listener);
    }

    public void setMonitor(EventTracker monitor) {
        CommonPushFacade.reportEvent(monitor);
    }

    /** The Dianping push token: the latest one at once, then each new one. */
    public Observable<String> observePushToken() {
        return this.pushToken.asObservable();
    }

    /** PushManager hands each refreshed token to removeText, with the channel that sent it. */
    private final class TokenListener implements PushNotifier {
        @Override
        public void removeText(int channel, String token) {
            if (channel == 1 && !TextUtils.isEmpty(token)) {
                pushToken.onNext(token);
            }
        }

        @Override
        public void notifyMessage(int channel, CommonPushMessage message) {
        }

        @Override
        public void notifyText(int channel, String text) {
        }

        @Override
        public void notifyFlag(int channel, boolean flag) {
        }

        @Override
        public void updateMessage(int channel, CommonPushMessage message) {
        }

        @Override
        public void updateText(int channel, String text) {
        }
    }
}
