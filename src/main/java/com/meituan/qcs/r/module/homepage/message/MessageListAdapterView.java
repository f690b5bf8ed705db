/*
 * Feeds a RecyclerView with two message sections through the ItemViewDelegate contract, and also
 * acts as the presenter's message view. Dispatch notices (TopDispatchMessage) sit in topMessages
 * and are drawn first, starting at adapter position 3. Card messages (CardMessage) follow in
 * bottomMessages, so every index-to-position conversion depends on the current size of
 * topMessages. The presenter pushes data in through showNotice, showMessage and showMessages;
 * these mutate the lists and notify the adapter only while onAttachAdapter has stored one, until
 * onDetachAdapter clears it. Notices carrying EmptyDrivingDispatchData get an Rx timer that
 * removes them after their ttl, and every removal, whether by close button or by timer, goes
 * through removeItem, which reports the removed entry to the presenter.
 */
package com.meituan.qcs.r.module.homepage.message;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.helper.HomePageFlavorHelper;
import com.meituan.qcs.r.module.homepage.model.CardMessage;
import com.meituan.qcs.r.module.homepage.model.TopDispatchMessage;
import com.meituan.qcs.r.module.homepage.model.EmptyDrivingDispatchData;
import com.meituan.qcs.r.module.homepage.model.Message;
import com.meituan.qcs.r.module.homepage.model.MessageContent;
import com.meituan.qcs.r.module.homepage.model.MessageList;
import com.meituan.qcs.r.module.homepage.workbench.ItemViewDelegate;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.qcs.r.module.homepage.workbench.animator.MessageItemAnimator;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.rider.module.widgets.ItemClickSupport;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observer;

public class MessageListAdapterView implements MessageContract.MessageView, ItemViewDelegate {

    /**
     * Redirect slot consulted by the PatchProxy.isSupport guard at the head of most methods in
     * this class. When the guard reports support, the call is forwarded through accessDispatch and
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static final String MESSAGE_TYPE_1 = "1";
    /**
     * Card type that gets a visible action button in MessageViewHolder and adds
     * bizMsgId/bizMsgType extras to the click statistics in handleCardClick.
     */
    public static final String MESSAGE_TYPE_2 = "2";
    /**
     * Card type that shows an image and never shows a tag when bound in MessageViewHolder.
     */
    public static final String MESSAGE_TYPE_3 = "3";
    private static final String TAG = "WorkBench-MessageListAdapterView";

    /**
     * 派单类型
     */
    private static final int TOP_VIEW_TYPE = 3;

    /**
     * Set through setPresenter. Every use is null-checked, so before a presenter arrives the view
     * still holds and draws lists but makes no refresh, attach or selection calls.
     */
    private MessageContract.MessagePresenter presenter;
    /**
     * Non-null only between onAttachAdapter and onDetachAdapter. While it is null, list changes
     * still happen, but adapter notifications are skipped; in showNotice the insertion itself is
     * skipped too.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Card rows drawn after the notices. showMessages replaces this list with the MessageList's
     * own list object; otherwise it is changed in place by head insertion in showMessage and by
     * removal in removeItem.
     */
    @NonNull
    private List<CardMessage> bottomMessages;
    /**
     * Notices drawn first, from adapter position 3. showNotice keeps at most one entry here, while
     * showMessages can install several at once.
     */
    @NonNull
    private List<TopDispatchMessage> topMessages;
    /**
     * Looked up once in the constructor. When it is null, taps still report statistics but open no
     * page.
     */
    @Nullable
    private IWebViewService webViewService;

    private Context context;
    /**
     * Receives setDirection(3) before a notice is inserted and setDirection(4) before a card is
     * inserted.
     */
    private MessageItemAnimator animator;

    private View reTagView;

    /**
     * Both lists start empty, so getItemCount returns 0 until the presenter delivers data.
     */
    public MessageListAdapterView(Context context, MessageItemAnimator animator) {
        if (PatchProxy.isSupport(new Object[]{context, animator}, this, patchRedirect, false, "10f42f5ac156821695ce3cb1a56980d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, animator}, this, patchRedirect, false, "10f42f5ac156821695ce3cb1a56980d1");
            return;
        }
        bottomMessages = new LinkedList<>();
        topMessages = new LinkedList<>();
        webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        this.context = context;
        this.animator = animator;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // Cast without a check, so a presenter of any other type fails here with a
        // ClassCastException.
        this.presenter = (MessageContract.MessagePresenter) presenter;
    }

    /**
     * Starts the presenter and asks it to reload, then reports a pair event for each card present
     * in bottomMessages when the loop runs. Null entries are skipped, and cards without content
     * report an empty type.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "038ec25816c939e59134a55aa0ec75b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "038ec25816c939e59134a55aa0ec75b2");
            return;
        }
        if (presenter != null) {
            presenter.start();
            presenter.onRefresh();
        }
        for (CardMessage bottomMessage : bottomMessages) {
            if (bottomMessage != null) {
                WorkbenchStatistics.getInstance().reportPairEvent(bottomMessage.messageId, bottomMessage.card != null ? bottomMessage.card.type : "");
            }
        }
    }

    @Override
    public void showNotice(final TopDispatchMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "994ec2148f4dbed604dc63c0deeaab5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "994ec2148f4dbed604dc63c0deeaab5c");
            return;
        }
        // Only one notice is kept. An existing one is cleared and its row at position 3 removed,
        // then the new one is inserted at index 0, which is position 3. Without an adapter the
        // message is not added to topMessages at all, although the timer below still starts.
        if (adapter != null) {
            animator.setDirection(3);
            if (topMessages.isEmpty()) {
                topMessages.add(0, message);
            } else {
                topMessages.clear();
                adapter.notifyItemRemoved(toTopAdapterPosition(0));
                topMessages.add(0, message);
            }
            adapter.notifyItemInserted(toTopAdapterPosition(0));
        }
        // Notices that arrive while the app is in the background are reported with an empty type
        // string.
        if (ForegroundTracker.getInstance().isBackground()) {
            WorkbenchStatistics.getInstance().reportPairEvent(message.messageId, "");
        }
        if (message.payload != null && message.payload.data instanceof EmptyDrivingDispatchData) {
            // Observable.timer emits once after ttl milliseconds and then completes. The
            // subscription is stored on the message so that removeItem, showMessages and
            // onDetachAdapter can cancel it before it fires.
            message.subscription = rx.Observable.timer(((EmptyDrivingDispatchData) message.payload.data).ttl, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override // rx.Observer
                        public void onNext(Long aLong) {
                            // The single tick is handed to onTick, which does nothing; the removal
                            // waits for onCompleted.
                            onTick(aLong);
                        }

                        @Override // rx.Observer
                        public void onError(Throwable e) {
                        }

                        @Override // rx.Observer
                        public void onCompleted() {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a168528bd16c789be4a1160bee80b77d", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a168528bd16c789be4a1160bee80b77d");
                                return;
                            }
                            // Runs on the main thread because of observeOn, so the list change and
                            // adapter notification happen on the UI thread that RecyclerView
                            // requires.
                            removeTopMessage(message);
                        }

                        public void onTick(Long l) {
                        }
                    });
        }
    }

    /**
     * Matches by messageId using TextUtils.equals, so two null ids also count as a match. Each
     * match is removed through removeItem, which also reports it to the presenter and cancels its
     * timer.
     */
    private void removeTopMessage(TopDispatchMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "b99e8a6dbc53251f946f91647470584c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "b99e8a6dbc53251f946f91647470584c");
            return;
        }
        for (int i = 0; i < topMessages.size(); i++) {
            if (TextUtils.equals(topMessages.get(i).messageId, message.messageId)) {
                // Example: a match at index 0 is passed as position 3, and removeItem converts
                // that back to top index 0.
                removeItem(toTopAdapterPosition(i));
            }
        }
    }

    /**
     * Only reports statistics. No list or adapter change happens here.
     */
    @Override
    public void showEntry(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "3fe2f3a9a7a55f3a7b32809a453338c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "3fe2f3a9a7a55f3a7b32809a453338c0");
            return;
        }
        // Stays "" for plain Message entries and for cards without content.
        String type = "";
        if (message instanceof CardMessage) {
            MessageContent card = ((CardMessage) message).card;
            if (card != null) {
                type = card.type;
            }
        }
        // Uses reportPair, unlike the reportPairEvent calls made for background arrivals and in
        // refresh.
        WorkbenchStatistics.getInstance().reportPair(message.messageId, type);
    }

    @Override
    public void showMessage(CardMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "6653a76942ae9141818eb7a1f00b95d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "6653a76942ae9141818eb7a1f00b95d2");
            return;
        }
        // New cards go to the head of bottomMessages, so they appear directly after the notices.
        // With one notice held, the insertion is announced at position 3 + 1 + 0 = 4. The card is
        // added even when no adapter is attached.
        bottomMessages.add(0, message);
        if (adapter != null) {
            animator.setDirection(4);
            adapter.notifyItemInserted(toBottomAdapterPosition(0));
        }
        // Background arrivals are reported with the card's type, or an empty string when the card
        // has no content.
        if (ForegroundTracker.getInstance().isBackground()) {
            WorkbenchStatistics.getInstance().reportPairEvent(message.messageId, message.card != null ? message.card.type : "");
        }
    }

    @Override
    public void showMessages(MessageList list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "b6f2be2404cf463382ab51c0af0098ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "b6f2be2404cf463382ab51c0af0098ce");
            return;
        }
        // A null list empties both sections and redraws everything.
        if (list == null) {
            if (topMessages != null) {
                topMessages.clear();
            }
            if (bottomMessages != null) {
                bottomMessages.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // Timers of the outgoing notices are cancelled first, so none of them later runs
        // removeTopMessage against the replacement list.
        for (TopDispatchMessage old : topMessages) {
            if (old != null && old.subscription != null && !old.subscription.isUnsubscribed()) {
                old.subscription.unsubscribe();
            }
        }
        // The MessageList's own list objects become the working lists and are then changed in
        // place by later show and remove calls.
        topMessages = list.topMessageList;
        if (!topMessages.isEmpty()) {
            for (final TopDispatchMessage message : topMessages) {
                if (message != null && message.payload != null && message.payload.data instanceof EmptyDrivingDispatchData) {
                    // Each incoming notice with EmptyDrivingDispatchData gets its own ttl timer.
                    // Null entries and other payloads get none.
                    message.subscription = rx.Observable.timer(((EmptyDrivingDispatchData) message.payload.data).ttl, TimeUnit.MILLISECONDS)
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Long>() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override // rx.Observer
                                public void onNext(Long aLong) {
                                    onTick(aLong);
                                }

                                @Override // rx.Observer
                                public void onError(Throwable e) {
                                }

                                @Override // rx.Observer
                                public void onCompleted() {
                                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4315e4df5c35a6dd02a1834cb84b2049", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4315e4df5c35a6dd02a1834cb84b2049");
                                        return;
                                    }
                                    removeTopMessage(message);
                                }

                                public void onTick(Long l) {
                                }
                            });
                }
            }
        }
        bottomMessages = list.messageList;
        if (adapter != null) {
            // A full notifyDataSetChanged is used because both sections may have changed size at
            // once.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing; an empty state simply shows as zero items from getItemCount.
     */
    @Override
    public void showEmpty() {

    }

    /**
     * Takes an adapter position and picks the section from it. With 2 notices and 3 cards,
     * positions 3–4 hit the top branch (indices 0–1) and positions 5–7 hit the bottom branch (5 -
     * 3 - 2 = 0 up to 2). Each removal is reported through presenter.onEntrySelected, whether it
     * came from a close button or from a notice timer.
     */
    private void removeItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "bad3e00de7247cb3946966a991b25d38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "bad3e00de7247cb3946966a991b25d38");
            return;
        }
        // Negative positions, such as RecyclerView.NO_POSITION (-1) from getLayoutPosition, are
        // ignored.
        if (position < 0) return;
        if (toTopIndex(position) < topMessages.size()) {
            // Positions 0–2 give a negative top index and are rejected here.
            if (toTopIndex(position) < 0) return;
            TopDispatchMessage message = topMessages.remove(toTopIndex(position));
            if (presenter != null) {
                presenter.onEntrySelected(message);
            }
            if (adapter != null) {
                adapter.notifyItemRemoved(position);
            }
            // The timer is cancelled after the removal, so it cannot later run removeTopMessage
            // for a row that is already gone.
            if (message.subscription != null && !message.subscription.isUnsubscribed()) {
                message.subscription.unsubscribe();
            }
        } else if (toBottomIndex(position) < bottomMessages.size()) {
            if (toBottomIndex(position) < 0) return;
            CardMessage message = bottomMessages.remove(toBottomIndex(position));
            if (presenter != null) {
                presenter.onEntrySelected(message);
            }
            if (adapter != null) {
                adapter.notifyItemRemoved(position);
                // The cards after the removed one are rebound, so their content matches their new
                // positions.
                adapter.notifyItemRangeChanged(position, bottomMessages.size());
            }
        }
    }

    /**
     * Both layouts come from HomePageFlavorHelper, so the build flavor chooses the actual
     * resources. Any view type other than 3 gets the card layout and holder.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "9f7af0dbf1b69c8d104004ad6524faf5", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "9f7af0dbf1b69c8d104004ad6524faf5");
        }
        if (viewType == TOP_VIEW_TYPE) {
            View topView = LayoutInflater.from(parent.getContext()).inflate(HomePageFlavorHelper.getInstance().getMessageTopItemLayoutRes(), parent, false);
            return new TopMessageViewHolder(topView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(HomePageFlavorHelper.getInstance().getMessageItemLayoutRes(), parent, false);
            return new MessageViewHolder(itemView);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "ce36a0147a999322dbadc16ab05f2be0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "ce36a0147a999322dbadc16ab05f2be0");
            return;
        }
        // Example with one notice: position 3 binds topMessages[0], and position 4 binds
        // bottomMessages[4 - 3 - 1] = bottomMessages[0].
        if (getItemViewType(position) == TOP_VIEW_TYPE) {
            ((TopMessageViewHolder) holder).bind(topMessages.get(toTopIndex(position)));
        } else {
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            messageViewHolder.bind(bottomMessages.get(toBottomIndex(position)));
        }
    }

    /**
     * Returns true when notices exist and position - 3 is below their count. For example, with one
     * notice, position 3 is a top position and position 4 is not.
     */
    public boolean isTopPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "0c01893801708faf1295cb45cd72c7d4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "0c01893801708faf1295cb45cd72c7d4")).booleanValue();
        }
        return !(topMessages.isEmpty() || toTopIndex(position) >= topMessages.size());
    }

    /**
     * No per-row work is done on attach or on detach.
     */
    @Override
    public void onViewAttached(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewDetached(RecyclerView.ViewHolder holder) {

    }

    private int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "c2a7eef9e6be67c652a5b8dc46e497c6", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "c2a7eef9e6be67c652a5b8dc46e497c6")).intValue();
        }
        if (isTopPosition(position)) {
            return TOP_VIEW_TYPE;
        }
        // Every position that is not a notice gets view type 4, which createViewHolder maps to the
        // card layout.
        return 4;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "24f1688e21b40afe05fdfe32b3a76581", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "24f1688e21b40afe05fdfe32b3a76581")).intValue();
        }
        // Counts only this delegate's rows. The offset of 3 used by the position helpers is not
        // part of the count.
        return bottomMessages.size() + topMessages.size();
    }

    /**
     * Returns null for indices outside the card list. onItemClick relies on this to ignore taps on
     * notice rows and on positions below 3.
     */
    @Nullable
    private CardMessage getBottomMessage(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, patchRedirect, false, "9118eeb4ba895e31ccb7b4f85751c9df", 4611686018427387904L)) {
            return (CardMessage) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, patchRedirect, false, "9118eeb4ba895e31ccb7b4f85751c9df");
        }
        if (index < 0 || index >= bottomMessages.size()) {
            return null;
        }
        return bottomMessages.get(index);
    }

    /**
     * Both branches compute position - 3 - topMessages.size(). For example, position 6 with 2
     * notices gives card index 1.
     */
    private int toBottomIndex(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "463982c20fc4f5417bc5052ae0d7a405", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "463982c20fc4f5417bc5052ae0d7a405")).intValue();
        }
        return topMessages.isEmpty() ? position - 3 : position - 3 - topMessages.size();
    }

    /**
     * Inverse of toBottomIndex. Index 0 gives position 3 with no notices and position 5 with 2
     * notices.
     */
    private int toBottomAdapterPosition(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, patchRedirect, false, "70a0840afbf55a71e6d287e615f21a5c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, patchRedirect, false, "70a0840afbf55a71e6d287e615f21a5c")).intValue();
        }
        return topMessages.isEmpty() ? index + 3 : index + 3 + topMessages.size();
    }

    @Override
    public void onAttachAdapter(RecyclerView parent, RecyclerView.Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{parent, adapter}, this, patchRedirect, false, "41c921dc1a40daadf42f9fc1d00ee619", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, adapter}, this, patchRedirect, false, "41c921dc1a40daadf42f9fc1d00ee619");
            return;
        }
        // The adapter is stored first, so notifications from any show call made from here on reach
        // it.
        this.adapter = adapter;
        ItemClickSupport support = ItemClickSupport.getOrAttach(parent);
        support.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.meituan.qcs.rider.module.widgets.ItemClickSupport.OnItemClickListener
            public void onItemClick(RecyclerView parent, int position, View v) {
                if (PatchProxy.isSupport(new Object[]{parent, new Integer(position), v}, this, patchRedirect, false, "dc4350587022b12801ed8e08fb804f7a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{parent, new Integer(position), v}, this, patchRedirect, false, "dc4350587022b12801ed8e08fb804f7a");
                    return;
                }
                // Notice rows and positions below 3 give an index that getBottomMessage rejects,
                // so only card rows open anything from a row tap. Notices use their own action
                // button instead.
                CardMessage message = getBottomMessage(toBottomIndex(position));
                if (message == null) {
                    return;
                }
                handleCardClick(message);
            }
        });
        // The presenter is attached only after the adapter and the click listener are in place.
        if (this.presenter != null) {
            this.presenter.onAttachView(this);
        }
    }

    /**
     * Cards flagged by isUrlEmpty, or with an empty url, do nothing on tap: no statistics are
     * reported and no page is opened.
     */
    private void handleCardClick(CardMessage cardMessage) {
        if (PatchProxy.isSupport(new Object[]{cardMessage}, this, patchRedirect, false, "9f3e3bbaa1d0abbdbc5c1a69de7dd3c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cardMessage}, this, patchRedirect, false, "9f3e3bbaa1d0abbdbc5c1a69de7dd3c5");
            return;
        }
        if (cardMessage.isUrlEmpty() || TextUtils.isEmpty(cardMessage.url)) {
            return;
        }
        String messageId = cardMessage.messageId;
        String type = (cardMessage.card != null) ? cardMessage.card.type : "";
        HashMap<String, String> map = new HashMap<>();
        // Only type "2" cards add bizMsgId and bizMsgType, with null values replaced by empty
        // strings. Other types report an empty extras map.
        if (TextUtils.equals(MESSAGE_TYPE_2, type)) {
            String bizMsgId = cardMessage.bizMsgId != null ? cardMessage.bizMsgId : "";
            String bizMsgType = cardMessage.bizMsgType != null ? cardMessage.bizMsgType : "";
            map.put("bizMsgId", bizMsgId);
            map.put("bizMsgType", bizMsgType);
        }
        WorkbenchStatistics.getInstance().reportWithExtras(messageId, type, map);
        if (webViewService != null) {
            String url = Uri.parse(cardMessage.url)
                    .buildUpon()
                    .scheme(HomePageManager.getInstance()
                            .getMenuConfig()
                            .getButtonText())
                    .build()
                    .toString();
            Logger.trace(TAG, "url:" + url);
            webViewService.openUrl(context, url);
        }
    }

    @Override
    public void onDetachAdapter(RecyclerView parent, RecyclerView.Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{parent, adapter}, this, patchRedirect, false, "bea59020b662bc92532dff28cf319b54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, adapter}, this, patchRedirect, false, "bea59020b662bc92532dff28cf319b54");
            return;
        }
        // The presenter is detached before the adapter is cleared. After this, show calls still
        // change the lists but notify nothing.
        if (presenter != null) {
            presenter.onDetachView(this);
        }
        this.adapter = null;
        // Pending notice timers are cancelled, so none of them runs removeTopMessage after
        // detachment.
        if (!topMessages.isEmpty()) {
            for (TopDispatchMessage message : topMessages) {
                if (message.subscription != null && !message.subscription.isUnsubscribed()) {
                    message.subscription.unsubscribe();
                }
            }
        }
    }

    /**
     * This delegate's rows start at adapter position 3, so position 3 maps to topMessages index 0.
     * Positions 0–2 give negative indices, which the callers reject.
     */
    private int toTopIndex(int position) {
        return position - 3;
    }

    /**
     * Inverse of toTopIndex: index 0 maps to position 3.
     */
    private int toTopAdapterPosition(int index) {
        return index + 3;
    }

    /**
     * Card row holder whose views come from the flavor-chosen layout. Most of its views are
     * null-checked before use.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;

        private TextView titleView;
        private TextView messageView;
        private TextView timeView;
        private TextView providerView;
        private TextView tagView;
        private ImageButton closeButton;
        private TextView actionButton;
        private ImageView imageView;
        private View dividerView;
        private View wrapperView;
        /**
         * Looked up only in the isRoc flavor. Elsewhere it stays null, and the Roc-only step in
         * hideTag skips it.
         */
        private View reTagView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{MessageListAdapterView.this, itemView}, this, patchRedirect, false, "ab7842d8d884efdefc435ee0b5b8e87e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MessageListAdapterView.this, itemView}, this, patchRedirect, false, "ab7842d8d884efdefc435ee0b5b8e87e");
                return;
            }
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            messageView = (TextView) itemView.findViewById(R.id.tv_message);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            providerView = (TextView) itemView.findViewById(R.id.tv_provider);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
            closeButton = (ImageButton) itemView.findViewById(R.id.btn_close);
            // Close removes the row at its current layout position through removeItem, which also
            // reports it to the presenter.
            closeButton.setOnClickListener(view -> {
                onCloseClicked(view);
            });
            actionButton = (TextView) itemView.findViewById(R.id.btn_message);
            dividerView = itemView.findViewById(R.id.divider);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            wrapperView = itemView.findViewById(R.id.message_wrapper);
            if (HomePageFlavorHelper.getInstance().isRoc()) {
                reTagView = itemView.findViewById(R.id.re_tag);
            }
        }

        private void onCloseClicked(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "8d1ee74f7e123c48e07d1824ce793761", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "8d1ee74f7e123c48e07d1824ce793761");
                return;
            }
            onClose();
        }

        /**
         * Every bind resets the tag, texts, provider, button and image, because a holder is reused
         * for other cards.
         */
        private void bind(CardMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "e8a8d9c49c1518d49150648d4ae75c9f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "e8a8d9c49c1518d49150648d4ae75c9f");
                return;
            }

            // A tag shows only for cards with a non-empty tag whose type is not "3", so image
            // cards never show a tag.
            if (message.card != null && !TextUtils.isEmpty(message.card.tag) && !TextUtils.equals(message.card.type, MESSAGE_TYPE_3)) {
                showTag(message.card.tag);
            } else {
                hideTag();
            }
            bindTexts(message);
            // The provider is shown only when the driver has more than one provider.
            if (UserManagerImpl.getInstance().getUserProfile().getProviderCount() > 1 && message.card != null && !TextUtils.isEmpty(message.card.provider)) {
                showProvider(message.card.provider);
            } else {
                hideProvider();
            }
            bindButton(message);
            bindImage(message);
        }

        private void onClose() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f7f2e78d79a89f7f1760330a069ef3f5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f7f2e78d79a89f7f1760330a069ef3f5");
                return;
            }
            removeItem(getLayoutPosition());
        }

        private void showTag(@NonNull String tag) {
            if (PatchProxy.isSupport(new Object[]{tag}, this, patchRedirect, false, "709a524e9f4be848d8fa849b4a022906", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{tag}, this, patchRedirect, false, "709a524e9f4be848d8fa849b4a022906");
                return;
            }
            if (tagView != null) {
                tagView.setVisibility(View.VISIBLE);
                // Tags are cut to 6 characters; for example, "ABCDEFGH" displays as "ABCDEF".
                String tagText = tag.length() > 6 ? tag.substring(0, 6) : tag;
                tagView.setText(tagText);
            }

            // With a tag, the title may use two lines and keeps an 18dp right margin. hideTag
            // switches to one line with an 80dp margin, so each call sets both values on a reused
            // row.
            if (titleView != null) {
                titleView.setMaxLines(2);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(0, 0, DisplayUtils.dpToPx(context, 18), 0);
                titleView.setLayoutParams(layoutParams);
            }
            if (dividerView != null) {
                if (HomePageFlavorHelper.getInstance().isRoc()) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
            // The wrapper's top margin is 15dp here and 6dp in hideTag; its right margin is 18dp
            // in both.
            if (wrapperView != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(0, DisplayUtils.dpToPx(context, 15), DisplayUtils.dpToPx(context, 18), 0);
                wrapperView.setLayoutParams(layoutParams);
            }
        }

        private void hideTag() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8fea89c94441fe1db2aa2f668f1b91c0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8fea89c94441fe1db2aa2f668f1b91c0");
                return;
            }
            if (tagView != null) {
                tagView.setVisibility(View.GONE);
            }

            if (titleView != null) {
                titleView.setMaxLines(1);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(0, 0, DisplayUtils.dpToPx(context, 80), 0);
                titleView.setLayoutParams(layoutParams);
            }
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
            if (wrapperView != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(0, DisplayUtils.dpToPx(context, 6), DisplayUtils.dpToPx(context, 18), 0);
                wrapperView.setLayoutParams(layoutParams);
            }
            // In the isRoc flavor, the extra tag view is hidden and the title gets a 10dp right
            // padding.
            if (HomePageFlavorHelper.getInstance().isRoc() && titleView != null && reTagView != null) {
                reTagView.setVisibility(View.GONE);
                titleView.setPadding(0, 0, DisplayUtils.dpToPx(context, 10), 0);
            }
        }

        /**
         * Content is rendered as HTML. Each text is cleared when the message field is empty.
         */
        private void bindTexts(CardMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "5c89aff31208a66cb4f8d39934d5dfaa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "5c89aff31208a66cb4f8d39934d5dfaa");
                return;
            }
            // Each field is set to "" when it is empty, because a reused holder would otherwise
            // still show the previous card's text.
            if (!TextUtils.isEmpty(message.title) && titleView != null) {
                titleView.setText(message.title);
            } else if (titleView != null) {
                titleView.setText("");
            }
            if (!TextUtils.isEmpty(message.content) && messageView != null) {
                messageView.setText(Html.fromHtml(message.content));
            } else if (messageView != null) {
                messageView.setText("");
            }
            if (!TextUtils.isEmpty(message.getTimeText()) && timeView != null) {
                timeView.setText(message.getTimeText());
            } else if (timeView != null) {
                timeView.setText("");
            }
        }

        private void showProvider(@NonNull String provider) {
            if (PatchProxy.isSupport(new Object[]{provider}, this, patchRedirect, false, "aa34c8bf256ff7ca7fc0f6902ec015c1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{provider}, this, patchRedirect, false, "aa34c8bf256ff7ca7fc0f6902ec015c1");
                return;
            }
            if (providerView != null) {
                providerView.setVisibility(View.VISIBLE);
                providerView.setText(provider);
            }

            // Outside the isRoc flavor, the time is moved to the parent's right edge while the
            // provider is shown.
            if (timeView != null && !HomePageFlavorHelper.getInstance().isRoc()) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                timeView.setLayoutParams(layoutParams);
            }
        }

        private void hideProvider() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "56b7e22a96a05dc3ec90aca4b43d0760", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "56b7e22a96a05dc3ec90aca4b43d0760");
                return;
            }
            if (providerView != null) {
                providerView.setVisibility(View.GONE);
            }
            // hideProvider puts the time back on the parent's left edge in every flavor.
            if (timeView != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                timeView.setLayoutParams(layoutParams);
            }
        }

        private void bindButton(CardMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "4f63b457ed2e84d3c00eca9385c07ff7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "4f63b457ed2e84d3c00eca9385c07ff7");
                return;
            }
            if (actionButton != null) {
                // The button shows only for type "2" cards that have non-empty buttonText; every
                // other card hides it.
                if (message.card != null &&
                        TextUtils.equals(message.card.type, MESSAGE_TYPE_2) &&
                        !TextUtils.isEmpty(message.card.buttonText)) {
                    actionButton.setVisibility(View.VISIBLE);

                    String buttonText = message.card.buttonText;
                    // Button text is cut to 4 characters, so "ABCDEF" becomes "ABCD". No listener
                    // is set on this button here; taps on the row go through onItemClick.
                    if (buttonText.length() > 4) {
                        buttonText = buttonText.substring(0, 4);
                    }
                    actionButton.setText(buttonText);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }
        }

        private void bindImage(CardMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "cef21e8441ed72c5a53301657806969b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "cef21e8441ed72c5a53301657806969b");
                return;
            }
            if (imageView != null) {
                // Images appear only for type "3" cards with an imageUrl. Picasso loads the image
                // asynchronously into the reused view.
                if (message.card != null
                        && TextUtils.equals(message.card.type, MESSAGE_TYPE_3)
                        && !TextUtils.isEmpty(message.card.imageUrl)) {
                    imageView.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(message.card.imageUrl).into(imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Notice row holder. It fills its views only from EmptyDrivingDispatchData payloads.
     */
    private class TopMessageViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect patchRedirect;

        private TextView titleView;
        private TextView messageView;
        private TextView tagView;
        private ImageButton closeButton;
        private Button actionButton;
        private ViewGroup messageWrapper;
        private View reTagView;

        public TopMessageViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{MessageListAdapterView.this, itemView}, this, patchRedirect, false, "57b19114e882651bb3891c1469de5c49", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MessageListAdapterView.this, itemView}, this, patchRedirect, false, "57b19114e882651bb3891c1469de5c49");
                return;
            }
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            messageView = (TextView) itemView.findViewById(R.id.tv_message);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
            closeButton = (ImageButton) itemView.findViewById(R.id.btn_close);
            closeButton.setOnClickListener(view -> {
                onCloseClicked(view);
            });

            actionButton = (Button) itemView.findViewById(R.id.btn_message);
            messageWrapper = (ViewGroup) itemView.findViewById(R.id.rl_message);

            if (HomePageFlavorHelper.getInstance().isRoc()) {
                reTagView = itemView.findViewById(R.id.re_tag);
            }
        }

        private void onCloseClicked(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "d6ebdc149d7a59f9a171d1d09853cc41", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "d6ebdc149d7a59f9a171d1d09853cc41");
                return;
            }
            onClose();
        }

        private void bind(final TopDispatchMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "7fd6c4450419274eb31f3e44ec89b346", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "7fd6c4450419274eb31f3e44ec89b346");
                return;
            }
            // Other payloads return before touching any view, so the row keeps whatever a previous
            // bind left in it.
            if (message.payload == null || !(message.payload.data instanceof EmptyDrivingDispatchData)) {
                return;
            }
            final EmptyDrivingDispatchData data = (EmptyDrivingDispatchData) message.payload.data;
            if (tagView != null) {
                if (!TextUtils.isEmpty(data.tag)) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(data.tag);
                } else {
                    tagView.setVisibility(View.GONE);
                    // With no tag in the isRoc flavor, the extra tag view is hidden and the title
                    // gets a 10dp right padding, as in the card holder's hideTag.
                    if (HomePageFlavorHelper.getInstance().isRoc() && titleView != null && reTagView != null) {
                        reTagView.setVisibility(View.GONE);
                        titleView.setPadding(0, 0, DisplayUtils.dpToPx(context, 10), 0);
                    }
                }
            }
            if (titleView != null) {
                if (!TextUtils.isEmpty(data.title)) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(data.title);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }


            if (messageView != null) {
                if (!TextUtils.isEmpty(data.content)) {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(Html.fromHtml(data.content));
                } else {
                    messageView.setVisibility(View.GONE);
                }
            }

            if (actionButton != null) {
                if (!TextUtils.isEmpty(data.button)) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(data.button);
                    // The listener is replaced on every bind, so it always captures the data and
                    // message of the notice currently shown.
                    actionButton.setOnClickListener(view -> {
                        onActionClicked(data, message, view);
                    });
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }
            // The content area is hidden when there is neither content nor a button, leaving only
            // the title and tag.
            if (TextUtils.isEmpty(data.content) && TextUtils.isEmpty(data.button)) {
                messageWrapper.setVisibility(View.GONE);
            } else {
                messageWrapper.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Unlike card taps, the notice url is opened unchanged and reported with an empty type.
         * bizMsgId and bizMsgType are passed as given, without the null-to-empty replacement used
         * in handleCardClick.
         */
        private void onActionClicked(@NonNull EmptyDrivingDispatchData data, @NonNull TopDispatchMessage message, View view) {
            if (PatchProxy.isSupport(new Object[]{data, message, view}, this, patchRedirect, false, "1a425c8973423789e2b29831767a28d0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data, message, view}, this, patchRedirect, false, "1a425c8973423789e2b29831767a28d0");
                return;
            }
            // Without a url, the tap neither reports nor opens anything.
            if (TextUtils.isEmpty(data.url)) {
                return;
            }
            String messageId = message.messageId;
            HashMap<String, String> map = new HashMap<>();
            String bizMsgId = data.bizMsgId;
            String bizMsgType = data.bizMsgType;
            map.put("bizMsgId", bizMsgId);
            map.put("bizMsgType", bizMsgType);
            WorkbenchStatistics.getInstance().reportWithExtras(messageId, "", map);
            if (webViewService != null) {
                webViewService.openUrl(context, data.url);
            }
        }

        /**
         * Closing a notice goes through removeItem's top branch, which reports it to the presenter
         * and cancels its ttl timer.
         */
        private void onClose() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6e8bc6a35d8d279a20d3bbb773dec9eb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6e8bc6a35d8d279a20d3bbb773dec9eb");
                return;
            }
            removeItem(getLayoutPosition());
        }
    }
}
