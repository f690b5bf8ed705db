/*
 * Keeps message state for the home page through a single shared instance. handleMessage and
 * cleanExpiredMessages change the entry store on the io scheduler, while fetchMessageTypes reads
 * entry ids there and hands them to a listener on the main thread. Message types are stored as a
 * JSON list in preferences under "homepage_message_types": saveMessageTypes writes that list in
 * the background, and getMessageTypes reads it back, falling back to the list cached in memory.
 * Writes are tracked in a CompositeSubscription until they end, and the store, subscriptions and
 * cached types are shared by all callers.
 */
package com.meituan.qcs.r.module.homepage.agency;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.api.listener.MessageTypesListener;
import com.meituan.qcs.r.module.homepage.flavor.HomePageUrls;
import com.meituan.qcs.r.module.homepage.room.RoomConstants.DaoContracts;
import com.meituan.qcs.r.module.homepage.room.delegate.MessageDelStateDelegateImpl;
import com.meituan.qcs.r.module.homepage.room.entry.MessageDelEntry;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 服务于消息业务逻辑
 */

public class MessageAgency {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "WorkBenchMsgAgency";
    /**
     * Entry store for MessageDelEntry rows; each read and write here is scheduled on
     * Schedulers.io.
     */
    private DaoContracts.MessageDelDao messageStore;
    /**
     * Holds each preference write while it is running; persistMessageTypes adds it and removes it
     * again after it ends.
     */
    private CompositeSubscription subscriptions;
    /**
     * Seeded from HomePageUrls.getBannerUrls and replaced by getMessageTypes each time the stored
     * JSON parses to a list.
     */
    private List<String> messageTypes;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM
     * runs that class setup only once, even across threads.
     */
    private static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final MessageAgency INSTANCE = new MessageAgency();
    }

    private MessageAgency() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f6c9aa462f9a3ed0f7349178b2aecf1c", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f6c9aa462f9a3ed0f7349178b2aecf1c");
            return;
        }
        this.messageStore = new MessageDelStateDelegateImpl();
        this.subscriptions = new CompositeSubscription();
        this.messageTypes = HomePageUrls.getBannerUrls();
    }

    public static MessageAgency getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Needs both "msgId" and "time" keys. A null map, a missing key, a null msgId or an empty
     * msgId returns without doing anything.
     */
    public void handleMessage(Map extras) {
        if (PatchProxy.isSupport(new Object[]{extras}, this, patchRedirect, false, "2a1e06ee0f9aa8e9ff888698a4fb18f5", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{extras}, this, patchRedirect, false, "2a1e06ee0f9aa8e9ff888698a4fb18f5");
        } else if (extras == null || !extras.containsKey("msgId") || !extras.containsKey("time")) {
        } else {
            if (extras.get("msgId") == null) {
                return;
            }
            final String msgId = (String) extras.get("msgId");
            if (TextUtils.isEmpty(msgId)) {
                return;
            }
            // The "time" value must be a Long; any other type fails this cast before any
            // background work starts.
            final long time = ((Long) extras.get("time")).longValue();
            // The store change runs on the io scheduler and the result is handed to onCleanDone on
            // the main thread; the boolean seed only starts the chain.
            Observable.just(true).subscribeOn(Schedulers.io()).map(success -> saveMessage(msgId, time, success)).observeOn(AndroidSchedulers.mainThread()).subscribe(success -> onCleanDone(success));
        }
    }

    /**
     * Removes the entry that matches this id and time from the store, and returns true whatever
     * the store call did.
     */
    private Boolean saveMessage(String msgId, long time, Boolean success) {
        if (PatchProxy.isSupport(new Object[]{msgId, new Long(time), success}, this, patchRedirect, false, "04c4ca4e9554ae7b8e837b97c40fabe1", RobustBitConfig.DEFAULT_VALUE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{msgId, new Long(time), success}, this, patchRedirect, false, "04c4ca4e9554ae7b8e837b97c40fabe1");
        }
        this.messageStore.deleteEntries(new MessageDelEntry[]{new MessageDelEntry(msgId, time)});
        return true;
    }

    public void fetchMessageTypes(MessageTypesListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "034f3da48574fd9417ea6b20a653af9f", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "034f3da48574fd9417ea6b20a653af9f");
        } else {
            // The empty ArrayList only starts the chain: extractMessageIds ignores it and reads
            // the store on the io scheduler, then the ids go to the listener on the main thread.
            Observable.just((Object) new ArrayList()).subscribeOn(Schedulers.io()).map(emptyList -> extractMessageIds((List) emptyList)).observeOn(AndroidSchedulers.mainThread()).subscribe(messageIds -> notifyListener(listener, messageIds));
        }
    }

    private List extractMessageIds(List emptyList) {
        if (PatchProxy.isSupport(new Object[]{emptyList}, this, patchRedirect, false, "f7448a94619ade85529e699270dadeaa", RobustBitConfig.DEFAULT_VALUE)) {
            return (List) PatchProxy.accessDispatch(new Object[]{emptyList}, this, patchRedirect, false, "f7448a94619ade85529e699270dadeaa");
        }
        List<MessageDelEntry> messages = this.messageStore.getAll();
        List<String> messageIds = new ArrayList<>();
        // A null or empty store result gives an empty list, so the listener never receives null
        // from this path.
        if (messages == null || messages.size() == 0) {
            return messageIds;
        }
        // Keeps the store order, one id per entry, so duplicates in the store stay duplicates
        // here.
        for (int i = 0; i < messages.size(); i++) {
            messageIds.add(messages.get(i).getMessageId());
        }
        return messageIds;
    }

    /**
     * A null listener means the result is dropped without error.
     */
    private static void notifyListener(MessageTypesListener listener, List messageIds) {
        if (PatchProxy.isSupport(new Object[]{listener, messageIds}, null, patchRedirect, true, "9fe88846d1bd3bbd51c158d24bf91007", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{listener, messageIds}, null, patchRedirect, true, "9fe88846d1bd3bbd51c158d24bf91007");
        } else if (listener == null) {
        } else {
            listener.onMessageTypes(messageIds);
        }
    }

    public void saveMessageTypes(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "b59e4cc00dbbfcf536697977db2cd937", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "b59e4cc00dbbfcf536697977db2cd937");
        } else {
            persistMessageTypes(list);
        }
    }

    /**
     * Parses the stored JSON each time it is called; when the text does not parse to a list, the
     * cached list is returned as it is.
     */
    public List<String> getMessageTypes() {
        List<String> types;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ae2b93da766ac6ac1cf5d6a44974a359", RobustBitConfig.DEFAULT_VALUE)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ae2b93da766ac6ac1cf5d6a44974a359");
        }
        // Same key that persistMessageTypes writes, so this reads whatever the last finished save
        // left.
        String messageTypesStr = PreferenceStore.getDefault().getString("homepage_message_types", "");
        types = (List) GsonProvider.getGson().fromJson(messageTypesStr, new TypeToken<List<String>>() {
            public static ChangeQuickRedirect changeQuickRedirect;
        }.getType());
        Logger.trace(TAG, "getHomepageMessageTypesFromSp: " + messageTypesStr);
        if (types != null && types != this.messageTypes) {
            this.messageTypes = types;
        }
        return this.messageTypes;
    }

    private void persistMessageTypes(List<String> types) {
        if (PatchProxy.isSupport(new Object[]{types}, this, patchRedirect, false, "6e8a6bb4e6012ffe7c037e9fcf8157d0", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{types}, this, patchRedirect, false, "6e8a6bb4e6012ffe7c037e9fcf8157d0");
        } else {
            // A one-element array lets the lambda below refer to the subscription, which is only
            // known once subscribe returns.
            Subscription[] persisted = new Subscription[1];
            persisted[0] = Observable.create(new Observable.OnSubscribe<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "6f0c9ae73d34972dd9132ea98d6cfba8", RobustBitConfig.DEFAULT_VALUE)) {
                        PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "6f0c9ae73d34972dd9132ea98d6cfba8");
                        return;
                    }
                    try {
                        String messageTypesStr = GsonProvider.getGson().toJson(types, new TypeToken<List<String>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                        }.getType());
                        // commitString runs on the io scheduler here, so a blocking write does not
                        // hold up the caller.
                        PreferenceStore.getDefault().commitString("homepage_message_types", messageTypesStr);
                        Logger.trace(MessageAgency.TAG, "putHomepageMessageTypesToSp: " + messageTypesStr);
                    } catch (Exception e) {
                        Logger.error(MessageAgency.TAG, "putHomepageMessageTypesToSp error" + e.getLocalizedMessage());
                    }
                    // Called after both success and failure, so the stream always ends and
                    // doAfterTerminate removes the entry from subscriptions.
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).doAfterTerminate(() -> this.subscriptions.remove(persisted[0])).subscribe();
            this.subscriptions.add(persisted[0]);
        }
    }

    public void cleanExpiredMessages() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2a44955d8908731317c2a52e7cecba49", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2a44955d8908731317c2a52e7cecba49");
        } else {
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    if (PatchProxy.isSupport(new Object[]{subscriber}, this, patchRedirect, false, "d321701cb4ea64524e3881a9538256fd", RobustBitConfig.DEFAULT_VALUE)) {
                        PatchProxy.accessDispatch(new Object[]{subscriber}, this, patchRedirect, false, "d321701cb4ea64524e3881a9538256fd");
                        return;
                    }
                    // Cutoff is ServerClock.b() divided by 1000 minus three days in seconds
                    // (259200); for a quotient of 1,000,000 the cutoff is 740,800, and
                    // deleteOlderThan gets that value.
                    long maxDayTimestamp = (ServerClock.b() / 1000) - TimeUnit.DAYS.toSeconds(3L);
                    try {
                        MessageAgency.this.messageStore.deleteOlderThan(maxDayTimestamp);
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        // A store failure goes to onError and ends in ApiCallback.empty(); the
                        // store's exception does not reach the caller.
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe(ApiCallback.empty());
        }
    }

    /**
     * End of the handleMessage chain; it runs on the main thread with the value saveMessage
     * returned.
     */
    private static void onCleanDone(Boolean success) {
        if (PatchProxy.isSupport(new Object[]{success}, null, patchRedirect, true, "eda316cb5206607ce1b19863b7c4c8f7", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{success}, null, patchRedirect, true, "eda316cb5206607ce1b19863b7c4c8f7");
        }
    }
}
