/*
 * Supplies the homepage message feed by fetching it from the network and filtering it against a
 * local table of message records. getMessages turns network errors into a null list, drops null,
 * invalid and already recorded cards, parses extras and sorts the rest. saveMessage and the expiry
 * cleanup use the same DAO, which is created once in the constructor.
 */
package com.meituan.qcs.r.module.homepage.message;

import android.support.annotation.Nullable;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.r.module.homepage.api.IHomepageRiderService;
import com.meituan.qcs.r.module.homepage.model.CardMessage;
import com.meituan.qcs.r.module.homepage.model.TopDispatchMessage;
import com.meituan.qcs.r.module.homepage.model.Message;
import com.meituan.qcs.r.module.homepage.model.MessageDataTypes;
import com.meituan.qcs.r.module.homepage.model.MessageList;
import com.meituan.qcs.r.module.homepage.room.RoomConstants.DaoContracts;
import com.meituan.qcs.r.module.homepage.room.delegate.MessageDelStateDelegateImpl;
import com.meituan.qcs.r.module.homepage.room.entry.MessageDelEntry;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 消息数据仓库
 *
 */

public class MessageModelImpl implements MessageContract.MessageModel {

  /**
   * Any card whose id is found in this DAO is dropped from the getMessages result.
   */
  private DaoContracts.MessageDelDao messageDao;

  public MessageModelImpl() {
    messageDao = new MessageDelStateDelegateImpl();
  }

  @Override
  public void clearExpiredMessages() {
    // Fire-and-forget: this returns before the delete has run.
    deleteExpiredMessages();
  }

  private void deleteExpiredMessages() {
    Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> singleSubscriber) {
        // The cutoff is in seconds: server time in ms divided by 1000, minus 259200 (three days).
        // For example, 1,000,000,000,000 ms gives a cutoff of 999,740,800.
        long clearBeforeSecond = ServerClock.currentTimeMillis() / 1000 - TimeUnit.DAYS.toSeconds(3L);
        try {
          messageDao.deleteOlderThan(clearBeforeSecond);
          singleSubscriber.onNext(true);
          singleSubscriber.onCompleted();
        } catch (Exception e) {
          singleSubscriber.onError(e);
        }
      }
    }).subscribeOn(Schedulers.io()).subscribe(ApiCallback.empty());
  }

  @Nullable
  @Override
  public Observable<MessageList> getMessages() {
    final IHomepageRiderService service = NetworkServiceSingleton.getInstance().create(
        IHomepageRiderService.class);
    return service.getAllMessage().onErrorReturn(new Func1<Throwable, MessageList>() {
      @Override
      public MessageList call(Throwable e) {
        // Any network error becomes a null list, so subscribers get null instead of onError.
        return null;
      }
    }).map(new Func1<MessageList, MessageList>() {
      @Override
      public MessageList call(MessageList messageList) {
        if (messageList == null) {
          return null;
        }
        if (messageList.messageList == null) {
          // A missing card list is treated as empty so the loop below can run.
          messageList.messageList = Collections.emptyList();
        }

        List<CardMessage> tmp = new ArrayList<>();
        // 过滤脏数据
        for (CardMessage card : messageList.messageList) {
          // 过滤已存数据
          if (card != null && !card.isInvalid() && !hasStoredMessage(card)) {
            card.parseExtra();
            tmp.add(card);
          }
        }
        // Orders the cards by CardMessage's own compareTo.
        Collections.sort(tmp);
        messageList.messageList = tmp;
        if (messageList.topMessageList == null) {
          messageList.topMessageList = Collections.emptyList();
        }
        for (TopDispatchMessage topMessage : messageList.topMessageList) {
          topMessage.parseExtra();
        }
        return messageList;
      }
    });
  }

  private boolean hasStoredMessage(CardMessage card) {
    return !messageDao.findById(card.messageId).isEmpty();
  }

  @Override
  public Observable<Boolean> saveMessage(final Message message) {
    // 将数据存入本地持久化
    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        messageDao.deleteEntries(new MessageDelEntry[]{message.toRoomEntry()});
        // Hands the message's Room entry to deleteEntries, then completes without emitting a
        // value; nothing runs until something subscribes.
        subscriber.onCompleted();
      }
    });
  }

  @Override
  public Observable<MessageDataTypes> getShowMessageDataType() {
    final IHomepageRiderService service =
        NetworkServiceSingleton.getInstance().create(IHomepageRiderService.class);
    // Passed through directly from the network service, so errors reach the subscriber unchanged.
    return service.getShowMessageDataType();
  }
}
