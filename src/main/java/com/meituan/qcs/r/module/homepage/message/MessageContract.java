/*
 * Defines the model, view and presenter roles of the homepage message feed. The model exposes its
 * data as Rx Observables, and the view draws cards, top notices and a permanent entry.
 */
package com.meituan.qcs.r.module.homepage.message;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.homepage.model.CardMessage;
import com.meituan.qcs.r.module.homepage.model.TopDispatchMessage;
import com.meituan.qcs.r.module.homepage.model.Message;
import com.meituan.qcs.r.module.homepage.model.MessageDataTypes;
import com.meituan.qcs.r.module.homepage.model.MessageList;

/**
 * 消息流相关Contract
 *
 */

public interface MessageContract {

  /**
   * Data side of the feed: it combines the network list with locally stored message records and
   * prunes those records.
   */
  interface MessageModel {

    /**
     * 获取消息流所有列表数据(需排除已存数据)，并完成逻辑过滤(无效过滤, 是否已存处理)
     *
     * @return 获取完成的消息流列表
     */
    rx.Observable<MessageList> getMessages();

    /**
     * 将消息存入本地数据库
     *
     * @return 保存操作的Observable
     */
    rx.Observable<Boolean> saveMessage(Message message);

    /**
     * 清理数据表中过期数据
     *
     */
    void clearExpiredMessages();

    /**
     * 获取要显示的消息流数据类型
     *
     * @return 获取结果 MessageDataTypes
     */
    rx.Observable<MessageDataTypes> getShowMessageDataType();
  }

  /**
   * Rendering side: each method draws one kind of content, so the list, a single card, a notice
   * and the entry can be updated separately.
   */
  interface MessageView extends BaseView {

    /**
     * 显示M个消息卡片列表
     *
     * @param list 需要显示的消息卡片列表
     */
    void showMessages(MessageList list);

    /**
     * 展示列表为空的界面
     */
    void showEmpty();

    /**
     * 展示单个消息卡片
     *
     * @param message 要显示的消息
     */
    void showMessage(CardMessage message);

    /**
     * 展示顶部通知
     *
     * @param notice 要显示的消息
     */
    void showNotice(TopDispatchMessage notice);

    /**
     * 展示常驻入口
     *
     * @param entry 常驻入口
     */
    void showEntry(Message entry);
  }

  /**
   * Typed on MessageView through BasePresenter, so the view it attaches to is always a
   * MessageView.
   */
  interface MessagePresenter extends BasePresenter<MessageView> {

    /**
     * 启动获取个人消息
     */
    void start();

    /**
     * 响应常驻入口的点击
     */
    void onEntrySelected(Message message);

    /**
     * 刷新接口，拉取消息流列表
     */
    void onRefresh();
  }
}
