/*
 * Uploads the device's push tokens for two push channels, together with the device id, to a
 * backend service, and records success and failure counts. reportAllTokens sends every available
 * token and removeText sends the token of one channel; both go through reportPushToken, which
 * waits briefly on the main thread when no activity is in front. Each upload runs only for a
 * logged-in user and retries at most twice, one second apart, while the user stays logged in. A
 * process-wide flag lets the success metric fire at most once.
 */
package com.meituan.qcs.rider.module.push;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.commonpush.PushClientDelegate;
import com.meituan.qcs.commonpush.interfaces.PushClient;
import com.meituan.qcs.commonpush.interfaces.PushNotifier;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.report.MonitorReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.DeviceUtils;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Func1;

public class PushTokenManager implements PushNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PushTokenReporter";
    private static final String sharkTag = "SharkPush";
    private static final String dpmTag = "DPMTPush";
    private static final int dpmType = 1;
    private Handler handler;
    /**
     * Static and shared by all uploads. It is set by the first successful upload and never reset
     * here, so later successes from either channel skip the success metric.
     */
    private static AtomicBoolean uploadSuccess = new AtomicBoolean(false);

    public static AtomicBoolean getUploadSuccess() {
        return uploadSuccess;
    }

    private PushTokenManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d260df7b94127fad037260c862a99818", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d260df7b94127fad037260c862a99818");
            return;
        }
        // Bound to the main looper, so delayed uploads run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static PushTokenManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "86b469d3bdd79c40a149a8bb7e70a41d", 4611686018427387904L)) {
            return (PushTokenManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "86b469d3bdd79c40a149a8bb7e70a41d");
        }
        // The holder class is initialised on the first call, which creates the instance lazily.
        // JVM class initialisation runs once, so every caller gets the same object.
        return InstanceHolder.getInstance();
    }

    /**
     * Left empty, as are notifyText, notifyFlag, updateMessage and updateText; of these callbacks
     * only removeText does work.
     */
    @Override // com.meituan.qcs.commonpush.interfaces.PushNotifier
    public void notifyMessage(int pushType, CommonPushMessage message) {
    }

    @Override // com.meituan.qcs.commonpush.interfaces.PushNotifier
    public void removeText(int pushType, String id) {
        PushClient client;
        PushClient client2;
        if (PatchProxy.isSupport(new Object[]{new Integer(pushType), id}, this, changeQuickRedirect, false, "6ab32a0805f715c7f13914d6a8d4c3cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pushType), id}, this, changeQuickRedirect, false, "6ab32a0805f715c7f13914d6a8d4c3cb");
            return;
        }
        // Sends the current token again for the channel named by pushType: 1 pairs with the
        // "DPMTPush" name and 2 with "SharkPush". Any other value, a missing client or an empty
        // token sends nothing, and env is always 1.
        String deviceId = DeviceUtils.getDeviceId();
        if (pushType == 1 && (client2 = PushClientDelegate.getInstance().getClient(1)) != null && !TextUtils.isEmpty(client2.getToken())) {
            reportPushToken(client2.getToken(), "DPMTPush", 1, deviceId, pushType);
        } else if (pushType == 2 && (client = PushClientDelegate.getInstance().getClient(2)) != null && !TextUtils.isEmpty(client.getToken())) {
            reportPushToken(client.getToken(), "SharkPush", 1, deviceId, pushType);
        }
    }

    @Override // com.meituan.qcs.commonpush.interfaces.PushNotifier
    public void notifyText(int pushType, String url) {
    }

    @Override // com.meituan.qcs.commonpush.interfaces.PushNotifier
    public void notifyFlag(int pushType, boolean isStart) {
    }

    @Override // com.meituan.qcs.commonpush.interfaces.PushNotifier
    public void updateMessage(int pushType, CommonPushMessage message) {
    }

    @Override // com.meituan.qcs.commonpush.interfaces.PushNotifier
    public void updateText(int pushType, String id) {
    }

    /**
     * pushType is the channel name sent to the service, while pushSource is the numeric channel
     * used only as the metric value.
     */
    private void reportPushToken(String token, String pushType, int env, String deviceId, int pushSource) {
        if (PatchProxy.isSupport(new Object[]{token, pushType, new Integer(env), deviceId, new Integer(pushSource)}, this, changeQuickRedirect, false, "ab92d5473942e3cfd1fe7284194d75ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token, pushType, new Integer(env), deviceId, new Integer(pushSource)}, this, changeQuickRedirect, false, "ab92d5473942e3cfd1fe7284194d75ad");
            return;
        }
        Runnable task = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3944b26b279ea74f36c66cbd81297449", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3944b26b279ea74f36c66cbd81297449");
                    return;
                }
                // Login is checked when the task runs, not when it was scheduled. A user who logs
                // out during the 600 ms delay therefore sends nothing.
                if (!UserManagerImpl.getInstance().getUserProfile().isLogin()) {
                    return;
                }
                // Each run gets its own budget, so the two channels' uploads never share retries.
                final AtomicInteger retryCount = new AtomicInteger(3);
                NetworkServiceSingleton.getInstance().create(IPushService.class).reportPushToken(pushType, token, env, deviceId).retryWhen(new Func1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call(Object arg) {
                        return retryHandler((Observable) arg);
                    }

                    public Observable<?> retryHandler(Observable<? extends Throwable> observable) {
                        if (PatchProxy.isSupport(new Object[]{observable}, this, changeQuickRedirect, false, "63263e1756dd81bbcecf7e33505a9eeb", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{observable}, this, changeQuickRedirect, false, "63263e1756dd81bbcecf7e33505a9eeb");
                        }
                        return observable.takeWhile(new Func1() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Object call(Object arg) {
                                return shouldRetry((Throwable) arg);
                            }

                            public Boolean shouldRetry(Throwable throwable) {
                                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d93bf6e906812d2381bbe5d8e9b20572", 4611686018427387904L)) {
                                    return (Boolean) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d93bf6e906812d2381bbe5d8e9b20572");
                                }
                                // Trace: the first attempt fails and the count drops to 2, so it
                                // retries; the second fails and it drops to 1, so it retries; the
                                // third fails and it reaches 0, so it stops. That is at most three
                                // attempts, and a logout seen at any failure stops at once.
                                int count = retryCount.decrementAndGet();
                                boolean hasLogin = UserManagerImpl.getInstance().getUserProfile().isLogin();
                                Logger.trace("PushTokenReporter", "retryCount:" + count + ",isLogin:" + hasLogin);
                                if (count > 0 && hasLogin) {
                                    return true;
                                }
                                return false;
                            }
                        }).flatMap(new Func1() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Object call(Object arg) {
                                return retryDelay((Throwable) arg);
                            }

                            public Observable<?> retryDelay(Throwable error) {
                                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "9871725a835854b58d333aef5d16913c", 4611686018427387904L)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "9871725a835854b58d333aef5d16913c");
                                }
                                // Each allowed failure becomes a one-second timer, and its
                                // emission resubscribes to the upload, so retries are spaced one
                                // second apart.
                                return Observable.timer(1L, TimeUnit.SECONDS);
                            }
                        });
                    }
                }).subscribe(new ApiCallback<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
                    public void onResponse(@Nullable Object data) {
                        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "005ddccde7dff28eae1efab1621eee16", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "005ddccde7dff28eae1efab1621eee16");
                        } else if (PushTokenManager.getUploadSuccess().compareAndSet(false, true)) {
                            MonitorReporter.getInstance().reportCount("pushtoken_upload_success", pushSource);
                        }
                    }

                    @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
                    public void onFailed(@NonNull ApiException error) {
                        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "2ea26b79faf637947445e9b0b5f0f36d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "2ea26b79faf637947445e9b0b5f0f36d");
                            return;
                        }
                        Map<String, String> tags = new HashMap<>();
                        // The failure metric is tagged with the error code, or -1 when the error
                        // object is null. Every call to this callback reports one count.
                        tags.put("code", String.valueOf(error != null ? error.code : -1));
                        MonitorReporter.getInstance().reportCountWithTags("pushtoken_upload_failed", pushSource, tags);
                    }
                });
            }
        };
        // With an activity in front, the upload starts on the calling thread. Otherwise it is
        // posted to the main thread 600 ms later and runs then whether or not an activity has
        // appeared.
        Activity lastActivity = ForegroundTracker.getInstance().getTopActivity();
        Logger.trace(TAG, "report PushToken,lastActivity:" + lastActivity);
        if (lastActivity != null) {
            task.run();
        } else {
            this.handler.postDelayed(task, 600L);
        }
    }

    public void reportAllTokens() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "163f9ddaf8c6b75321d3951f7c018ef4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "163f9ddaf8c6b75321d3951f7c018ef4");
            return;
        }
        // The two channels are checked independently, so one channel lacking a client or token
        // does not stop the other. Both use env 1 and the same device id.
        String deviceId = DeviceUtils.getDeviceId();
        PushClient client3 = PushClientDelegate.getInstance().getClient(1);
        if (client3 != null && !TextUtils.isEmpty(client3.getToken())) {
            reportPushToken(client3.getToken(), "DPMTPush", 1, deviceId, 1);
        }
        PushClient client4 = PushClientDelegate.getInstance().getClient(2);
        if (client4 != null && !TextUtils.isEmpty(client4.getToken())) {
            reportPushToken(client4.getToken(), "SharkPush", 1, deviceId, 2);
        }
    }

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when InstanceHolder is first touched, which happens on the first getInstance
         * call.
         */
        private static final PushTokenManager INSTANCE = new PushTokenManager();

        public InstanceHolder() {
        }

        public static PushTokenManager getInstance() {
            return INSTANCE;
        }
    }
}
