/*
 * Keeps the home-page message view in step with the network model and push messages. start() drops
 * any earlier push listeners, loads the list of push types from the model and subscribes one
 * shared listener to each, falling back to a list cached in preferences when the request fails.
 * The fixed "EmptyDrivingDispatch" type is always subscribed, with its own listener. The
 * messageTypes field is shared by registration and unregistration, so whatever it holds when
 * detachView() runs is what gets unsubscribed. All Rx work goes into one CompositeSubscription,
 * which detachView() clears.
 */
package com.meituan.qcs.r.module.homepage.message;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.homepage.flavor.HomePageUrls;
import com.meituan.qcs.r.module.homepage.model.TopDispatchMessage;
import com.meituan.qcs.r.module.homepage.model.DispatchNotifyMessage;
import com.meituan.qcs.r.module.homepage.model.EmptyDrivingDispatchData;
import com.meituan.qcs.r.module.homepage.model.MessageDataTypes;
import com.meituan.qcs.r.module.homepage.model.Message;
import com.meituan.qcs.r.module.homepage.model.MessageList;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MessagePresenter implements MessageContract.MessagePresenter {
    private static final String TAG = "MessagePresenter";

    private MessageContract.MessageModel model;
    private MessageContract.MessageView view;
    /**
     * Holds every subscription made here; clear() in detachView() cancels them but leaves the
     * composite usable, so a later start() can add to it again.
     */
    private CompositeSubscription subscriptions;
    /**
     * The type list that was last registered, or is about to be; unregisterMessageTypes() reads
     * it, so it must still name the subscribed types at that point.
     */
    private List<String> messageTypes;

    public MessagePresenter(MessageContract.MessageModel model,
                            MessageContract.MessageView view) {
        subscriptions = new CompositeSubscription();
        this.model = model;
        this.view = view;
        // The presenter hands itself to the view here, so the view can call back before any
        // listener exists.
        this.view.setPresenter(this);
    }


    public void attachView(MessageContract.MessageView view) {
        // Only prunes expired messages through the model; push registration is left to start().
        model.clearExpiredMessages();
    }

    @Override
    public void start() {
        // Unsubscribing first keeps a repeated start() from subscribing the listeners twice; on
        // the first call the field is still null, so only the driving listener is unsubscribed.
        unregisterMessageTypes(messageTypes);
        fetchMessageTypes();
    }

    private void fetchMessageTypes() {
        // Gives the field a value before the request returns; it is what gets registered if both
        // the request and the cached read fail.
        messageTypes = HomePageUrls.getBannerUrls();
        Subscription subscription = model.getShowMessageDataType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<MessageDataTypes>() {
                    @Override
                    public void onResponse(@Nullable MessageDataTypes messageDataTypes) {
                        // 成功拿到messageDataTypes，记录并注册消息监听
                        if (messageDataTypes == null || messageDataTypes.messageDataTypes == null) {
                            // Returns before any registration, so in this case no type listener is
                            // subscribed until the next start().
                            return;
                        }
                        messageTypes = messageDataTypes.messageDataTypes;
                        registerTypes(messageTypes);
                        // Saves the fresh list so a later failed request can fall back to it.
                        saveMessageTypesToSp(messageTypes);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        // 拿不到messageDataTypes，使用之前记录的在Sp中的Types
                        loadMessageTypesFromSp();
                    }
                });
        subscriptions.add(subscription);
    }

    private void saveMessageTypesToSp(List<String> types) {
        // A fire-and-forget write on the io thread: nothing is emitted, and every exception is
        // caught and logged, so the stream never reports an error.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // The TypeToken keeps the generic List<String> type, so the JSON written here
                    // has the shape loadMessageTypesFromSp() parses back.
                    String msg = GsonProvider.getGson().toJson(types, new TypeToken<List<String>>() {
                    }.getType());
                    PreferenceStore.getDefault().commitString(
                            "homepage_message_types", msg);
                    Logger.trace(TAG, "putHomepageMessageTypesToSp: " + msg);
                } catch (Exception e) {
                    Logger.error(TAG, "putHomepageMessageTypesToSp error" + e.getLocalizedMessage());
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
        subscriptions.add(subscription);
    }

    private void loadMessageTypesFromSp() {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    String string = PreferenceStore.getDefault().getString("homepage_message_types", "");
                    List<String> types = GsonProvider.getGson().fromJson(string,
                            new TypeToken<List<String>>() {
                            }.getType());
                    Logger.trace(TAG, "getHomepageMessageTypesFromSp: " + string);
                    // The parsed list may be null; onNext then keeps the current field and
                    // registers that.
                    subscriber.onNext(types);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Logger.error(TAG, "getHomepageMessageTypesFromSp error" + e.getLocalizedMessage());
                    // A parse or read failure goes to onError, which still registers the current
                    // field, so one of the two callbacks always registers.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 读取失败时仍注册当前已有的类型
                        registerTypes(messageTypes);
                    }

                    @Override
                    public void onNext(List<String> types) {
                        if (types != null) {
                            messageTypes = types;
                        }
                        registerTypes(messageTypes);
                    }
                });
        subscriptions.add(subscription);
    }

    private void registerTypes(List<String> types) {
        // Bound and subscribed before the null check, so the driving listener is active even when
        // no other type list is known.
        CommonPushFacade.bindType("EmptyDrivingDispatch", EmptyDrivingDispatchData.class);
        CommonPushFacade.subscribe("EmptyDrivingDispatch", drivingListener);
        if (types == null) {
            return;
        }
        for (String type : types) {
            // Every listed type is bound to DispatchNotifyMessage, so all of them reach
            // messageListener with that payload class.
            CommonPushFacade.bindType(type, DispatchNotifyMessage.class);
            CommonPushFacade.subscribe(type, messageListener);
        }
    }

    private void unregisterMessageTypes(List<String> types) {
        // Uses the same listener instances as registerTypes(); this is why the listeners are
        // fields rather than objects made per call.
        CommonPushFacade.unsubscribe("EmptyDrivingDispatch", drivingListener);
        if (types == null) {
            return;
        }
        for (String type : types) {
            CommonPushFacade.unsubscribe(type, messageListener);
        }
    }

    @Override
    public void onRefresh() {
        // A success hands the whole list to the view; any API failure shows the empty state. Both
        // paths check view for null.
        Subscription subscription = model.getMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<MessageList>() {
                    @Override
                    public void onResponse(MessageList list) {
                        if (view != null) {
                            view.showMessages(list);
                        }
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if (view != null) {
                            view.showEmpty();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onAttachView(MessageContract.MessageView view) {
        attachView(view);
    }

    @Override
    public void onDetachView(MessageContract.MessageView view) {
        detachView(view);
    }

    public void detachView(MessageContract.MessageView view) {
        if (subscriptions != null) {
            // Cancelling here stops pending callbacks, including a cached-types read that would
            // otherwise register listeners after detach.
            subscriptions.clear();
        }
        // Runs after clear(), so a fetch that was cancelled cannot register types again after this
        // unregistration.
        unregisterMessageTypes(messageTypes);
    }

    @Override
    public void onEntrySelected(Message message) {
        //更新数据库
        Subscription subscription = model.saveMessage(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        onDataLoaded(message);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean saved) {

                    }
                });

        subscriptions.add(subscription);
    }

    //数据变动通知更新列表
    private void onDataLoaded(Message message) {
        if (view != null) {
            view.showEntry(message);
        }
    }

    /**
     * Uses onMessage rather than onData because the card needs the envelope's title, content, id,
     * time and extra fields, not just the payload.
     */
    private MessageCallback<DispatchNotifyMessage> messageListener =
            new MessageCallback<DispatchNotifyMessage>() {
                @Override
                public void onMessage(CommonPushMessage<DispatchNotifyMessage> data) {
                    //处理数据push
                    handlePushMessage(data);
                }

                @Override
                public void onData(DispatchNotifyMessage pushMessage) {

                }
            };


    /**
     * Field initialisers run before the constructor body, so both listeners exist by the time
     * start() can register them.
     */
    private MessageCallback<EmptyDrivingDispatchData> drivingListener =
            new MessageCallback<EmptyDrivingDispatchData>() {

                @Override
                public void onMessage(CommonPushMessage<EmptyDrivingDispatchData> data) {
                }

                @Override
                public void onData(EmptyDrivingDispatchData pushMessage) {
                    if (pushMessage != null) {
                        if (view != null) {
                            // The payload is turned into a dispatch message and shown with
                            // showEntry(), the same call a selected list entry goes through.
                            view.showEntry(pushMessage.toDispatchMessage());
                        }
                    }
                }
            };


    private void handlePushMessage(CommonPushMessage<DispatchNotifyMessage> data) {
        // extra is required because the card's url comes from it; a message without extra shows
        // nothing.
        if (data == null || data.extra == null) {
            return;
        }
        TopDispatchMessage cardMessage = new TopDispatchMessage();
        cardMessage.content = data.content;
        cardMessage.messageId = data.extraDataMessageId;
        cardMessage.time = data.extraDataTime;
        cardMessage.title = data.title;
        cardMessage.url = data.extra.url;
        // The nested data lines are read only when hasMessageData() is true; otherwise payload
        // stays unset, so a push with a title and url but no data lines gives a card whose payload
        // is null.
        if (data.hasMessageData()) {
            // The card's data lines travel as the notice's payload.
            DispatchNotifyMessage lines = new DispatchNotifyMessage();
            lines.primaryData = data.extra.message.data.primaryData;
            lines.secondaryData = data.extra.message.data.secondaryData;
            lines.extraData = data.extra.message.data.extraData;
            cardMessage.payload = new TopDispatchMessage.Payload();
            cardMessage.payload.data = lines;
        }
        if (view != null) {
            // The card goes to showNotice(), not showEntry(), so push notices and list entries
            // reach the view by different calls.
            view.showNotice(cardMessage);
        }
    }
}
