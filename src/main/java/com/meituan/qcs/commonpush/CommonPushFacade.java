/*
 * Static entry point to the push module that keeps no state of its own apart from changeRedirect.
 * Every method first boxes its arguments into an Object array and passes them to
 * PatchProxy.isSupport with a fixed per-method hash key. When that returns true, the call goes to
 * PatchProxy.accessDispatch instead and the method returns there; the getters hand back the
 * dispatched result. Otherwise the call is forwarded to one singleton: PushClientDelegate for
 * channel registration, Logger for the reporter, PushEventReporter for event tracking, and
 * PushManager for setup, subscriptions, listeners and status queries.
 */
package com.meituan.qcs.commonpush;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.commonpush.interfaces.EventTracker;
import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.interfaces.MessageInfo;
import com.meituan.qcs.commonpush.interfaces.MessageValidator;
import com.meituan.qcs.commonpush.interfaces.PushClient;
import com.meituan.qcs.commonpush.interfaces.PushNotifier;
import com.meituan.qcs.commonpush.interfaces.PushQueryCallback;
import com.meituan.qcs.commonpush.interfaces.StringListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 推送模块使用接口
 */
public final class CommonPushFacade {
    /**
     * Shared patch hook handed to each PatchProxy.isSupport and accessDispatch call below; these
     * static methods pass null as the target and the boolean true, where the instance methods of
     * PushClientDelegate pass this and false.
     */
    public static ChangeQuickRedirect changeRedirect;

    //global
    public static void registerClient(int channel, PushClient client) {
        // Stores the client in the delegate's channel table. Registering a second client on a
        // channel already in use replaces the first, and a client the delegate cannot find later
        // reports channel -1 to notifiers.
        if (PatchProxy.isSupport(new Object[]{new Integer(channel), client}, null, changeRedirect, true, "34733c265892d87f5ad5ec1ca3413c6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(channel), client}, null, changeRedirect, true, "34733c265892d87f5ad5ec1ca3413c6d");
            return;
        }
        PushClientDelegate.getInstance().registerClient(channel, client);
    }

    public static void setNetworkEnabled(Context context, boolean enabled) {
        // The flag is boxed as a Byte holding 1 or 0 for the patch argument array; on the normal
        // path the context and the plain flag go to PushManager.init.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeRedirect, true, "5400e64c45028294b2e4d9a26cb0661a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeRedirect, true, "5400e64c45028294b2e4d9a26cb0661a");
            return;
        }
        PushManager.getInstance().init(context, enabled);
    }

    public static void initWithId(Context context, String token) {
        // Hands the context and the token string to PushManager.initWithToken; nothing here checks
        // the token for null or empty.
        if (PatchProxy.isSupport(new Object[]{context, token}, null, changeRedirect, true, "290124225ff87046e13a86f33a05d9f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, token}, null, changeRedirect, true, "290124225ff87046e13a86f33a05d9f0");
            return;
        }
        PushManager.getInstance().initWithToken(context, token);
    }

    public static void initWithApplication(Application application, int command, MessageInfo messageInfo) {
        // Passes the Application, the command code (boxed as an Integer only for the patch array)
        // and the MessageInfo on to PushManager.initReport.
        if (PatchProxy.isSupport(new Object[]{application, new Integer(command), messageInfo}, null, changeRedirect, true, "ed6f439da90b6336cc77533378078c9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, new Integer(command), messageInfo}, null, changeRedirect, true, "ed6f439da90b6336cc77533378078c9b");
            return;
        }
        PushManager.getInstance().initReport(application, command, messageInfo);
    }

    /**
     * Null is allowed and goes straight to PushManager.setCallback; getCallback below reads from
     * the same PushManager singleton and is likewise nullable.
     */
    public static void setCallback(@Nullable PushQueryCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeRedirect, true, "9b97bf5936cb88533acbe93713acbcd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeRedirect, true, "9b97bf5936cb88533acbe93713acbcd9");
            return;
        }
        PushManager.getInstance().setCallback(callback);
    }

    /**
     * The validator is required to be non-null by contract and is handed to
     * PushManager.setDispatchTarget.
     */
    public static void setConfig(@NonNull MessageValidator config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeRedirect, true, "f712a88d4bae63f17bd095fb6e95605b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeRedirect, true, "f712a88d4bae63f17bd095fb6e95605b");
            return;
        }
        PushManager.getInstance().setDispatchTarget(config);
    }

    @Nullable
    public static PushQueryCallback getCallback() {
        // A patch's result is cast to PushQueryCallback; otherwise the value comes from
        // PushManager.getCallback and may be null.
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "e23b7ae6096fa199c110a28347b429bf", 4611686018427387904L)) {
            return (PushQueryCallback) PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "e23b7ae6096fa199c110a28347b429bf");
        }
        return PushManager.getInstance().getCallback();
    }

    public static void setClientBuilt(PushClientConfig config) {
        // The config can only come from PushClientConfig.Builder.build, since its constructor is
        // private, so any step not set on the builder arrives here as null.
        if (PatchProxy.isSupport(new Object[]{config}, null, changeRedirect, true, "d38d0188d39da2c64e477161fd307473", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeRedirect, true, "d38d0188d39da2c64e477161fd307473");
            return;
        }
        PushManager.getInstance().setDispatchConfig(config);
    }

    //subscribe
    @Deprecated
    public static <T> void subscribeLegacy(int command, MessageCallback<T> listener, Class<?> messageType) {
        // Subscribes by integer command rather than by topic string, passing the explicit message
        // class along to PushManager.subscribeTyped.
        if (PatchProxy.isSupport(new Object[]{new Integer(command), listener, messageType}, null, changeRedirect, true, "8e393922bd9f905ff84147ffb0e9898b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(command), listener, messageType}, null, changeRedirect, true, "8e393922bd9f905ff84147ffb0e9898b");
            return;
        }
        PushManager.getInstance().subscribeTyped(command, listener, messageType);
    }

    public static <T> void subscribe(String topic, MessageCallback<T> listener) {
        // Topic-based subscription with no message class; bindType below is the separate call that
        // passes a topic and a class to PushManager.bindSubscription.
        if (PatchProxy.isSupport(new Object[]{topic, listener}, null, changeRedirect, true, "8dfe799b1395b7b1e9c764ec4baf26d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topic, listener}, null, changeRedirect, true, "8dfe799b1395b7b1e9c764ec4baf26d3");
            return;
        }
        PushManager.getInstance().subscribe(topic, listener);
    }

    //unsubscribe
    public static <T> void unsubscribe(String topic, MessageCallback<T> listener) {
        // Removes a listener from a topic through PushManager.unsubscribeTyped; the
        // single-argument PushManager.unsubscribe is reached instead from sendTopic.
        if (PatchProxy.isSupport(new Object[]{topic, listener}, null, changeRedirect, true, "dc4a86238eb260991eb7632afbbf5fb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topic, listener}, null, changeRedirect, true, "dc4a86238eb260991eb7632afbbf5fb2");
            return;
        }
        PushManager.getInstance().unsubscribeTyped(topic, listener);
    }

    public static void bindType(String topic, Class<?> clazz) {
        // Forwards the topic and class to PushManager.bindSubscription; the class is not checked
        // against any listener's type parameter here.
        if (PatchProxy.isSupport(new Object[]{topic, clazz}, null, changeRedirect, true, "1a38162eb28e7c97212069d94fa70c2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topic, clazz}, null, changeRedirect, true, "1a38162eb28e7c97212069d94fa70c2b");
            return;
        }
        PushManager.getInstance().bindSubscription(topic, clazz);
    }

    public static void sendTopic(String topic) {
        // The topic alone goes to PushManager.unsubscribe, with no listener argument.
        if (PatchProxy.isSupport(new Object[]{topic}, null, changeRedirect, true, "c60f8490ca70ebe90fec5f9ad5b3c26f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topic}, null, changeRedirect, true, "c60f8490ca70ebe90fec5f9ad5b3c26f");
            return;
        }
        PushManager.getInstance().unsubscribe(topic);
    }

    public static void addListener(PushNotifier listener) {
        // Registers the notifier with PushManager; PushClientDelegate keeps a notifier list of its
        // own, filled through its own addListener.
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeRedirect, true, "38a40ff74a83de30bd71020280f6a57d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeRedirect, true, "38a40ff74a83de30bd71020280f6a57d");
            return;
        }
        PushManager.getInstance().addListener(listener);
    }

    public static void removeListener(PushNotifier listener) {
        // Counterpart of addListener, forwarded to PushManager.removeListener.
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeRedirect, true, "31412221e3920abd9400bea3700aee10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeRedirect, true, "31412221e3920abd9400bea3700aee10");
            return;
        }
        PushManager.getInstance().removeListener(listener);
    }

    public static void setForeground(boolean enabled) {
        // The flag is forwarded to PushManager.setLogEnabled; it does not touch
        // PushClientDelegate's foreground counter, which only setClientForeground changes.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeRedirect, true, "d786fd93e84a0c9432a5600567eb0433", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeRedirect, true, "d786fd93e84a0c9432a5600567eb0433");
            return;
        }
        PushManager.getInstance().setLogEnabled(enabled);
    }

    @NonNull
    public static String getDeviceId() {
        // Returns PushManager.getPushToken, or a patch's result cast to String; the NonNull
        // annotation is a contract on that value and is not checked here.
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "82431c5da557b2c30a2fa4877c0fa477", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "82431c5da557b2c30a2fa4877c0fa477");
        }
        return PushManager.getInstance().getPushToken();
    }

    @NonNull
    public static String getUserId() {
        // Returns PushManager.getRegistrationId under the same NonNull contract.
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "30bdbd5cc13b9143e63a52a99eb47384", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "30bdbd5cc13b9143e63a52a99eb47384");
        }
        return PushManager.getInstance().getRegistrationId();
    }

    public static void connect() {
        // Calls PushManager.clearPushInfo and nothing else.
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "424ce501be114dfa6b21a6a25e8a47cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "424ce501be114dfa6b21a6a25e8a47cc");
            return;
        }
        PushManager.getInstance().clearPushInfo();
    }

    public static boolean isConnected() {
        // A patch returns a boxed Boolean that is unboxed here; otherwise the answer is
        // PushManager.isPushRunning.
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "d28830ac976b423cae93841ef705d943", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "d28830ac976b423cae93841ef705d943")).booleanValue();
        }
        return PushManager.getInstance().isPushRunning();
    }

    /**
     * Installs the logger behind Logger, which PushClientDelegate also uses to log failed message saves.
     */
    public static void setReporter(StringListener reporter) {
        if (PatchProxy.isSupport(new Object[]{reporter}, null, changeRedirect, true, "9dda5b6499be6511e8edc76415bc8c89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reporter}, null, changeRedirect, true, "9dda5b6499be6511e8edc76415bc8c89");
            return;
        }
        com.meituan.qcs.commonpush.utils.Logger.setLogger(reporter);
    }

    public static void reportEvent(EventTracker reporter) {
        // Passes the tracker to PushEventReporter.setListener; unlike most methods here it
        // configures that reporter rather than PushManager.
        if (PatchProxy.isSupport(new Object[]{reporter}, null, changeRedirect, true, "9d16a043990bed5d3dca0f05b88728d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reporter}, null, changeRedirect, true, "9d16a043990bed5d3dca0f05b88728d0");
            return;
        }
        com.meituan.qcs.commonpush.report.PushEventReporter.setListener(reporter);
    }
}
