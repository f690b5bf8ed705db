/*
 * Shows one passenger message with either a single IM entry button or two one-tap replies,
 * animating in and out and restyling itself for day or night mode. Clicks are forwarded to a
 * presenter built in onCreate, which answers through the View2 callbacks, and reply text also goes
 * to the optional ChatPanel listener. Two 300 ms main-thread timers run: the enter timer calls
 * presenter.onTimeout, and the exit timer asks QuickReplyMsgManager to show the next message. Both
 * timers live in one CompositeSubscription, which onDestroy clears along with removing the
 * day/night listener and detaching the presenter.
 */
package com.meituan.qcs.r.module.im.inner.quickreply;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.BaseFragment;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.r.module.dn.api.DayNightManager;
import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.api.ChatPanel;
import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;
import com.meituan.qcs.r.module.im.inner.model.QuickReplyMsg;
import com.meituan.qcs.r.module.im.inner.utils.QcsIMUtils;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 快捷回复界面
 *
 */
public class QuickReplyFragment extends BaseFragment
        implements View.OnClickListener, DayNightManager.ModeListener, QuickReplyContract.View2 {
    public static final String TAG = "QuickReplyFragment";
    public static final String PARAM_QUICK_REPLY = "param_quick_reply";
    /**
     * Delay for both timers: the one before presenter.onTimeout after entering, and the one before
     * showNext after exiting.
     */
    private static final long ANIM_DELAY_MILLIS = 300;

    private TextView passengerMessageView;
    private TextView replyMsg1View;
    private TextView replyMsg2View;
    private View contentView;
    private ImageView closeButton;
    private TextView imEnterButton;
    private LinearLayout replyLayout;
    private QuickReplyContract.Presenter presenter;
    /**
     * Holds the pending enter and exit timers so onDestroy can cancel them in one call; clear
     * leaves the container usable afterwards.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ChatPanel.PanelCallback imListener;

    @Nullable
    private DayNightManager dayNightManager;
    /**
     * May stay null, in which case the hideDisplay and setDisplayVisible notifications are
     * skipped.
     */
    private QuickReplyCallback callback;

    public QuickReplyFragment() {
        // The service lookup may yield null, so every use of dayNightManager is guarded.
        dayNightManager = ServiceLocator.getDefaultService(DayNightManager.class);
    }

    /**
     * A null message leaves the fragment without arguments; onActivityCreated then reads null, and
     * showMsg returns without animating or filling any view.
     */
    public static QuickReplyFragment newInstance(@Nullable QuickReplyMsg quickReplyMessage) {
        QuickReplyFragment fragment = new QuickReplyFragment();
        if (quickReplyMessage != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(QuickReplyFragment.PARAM_QUICK_REPLY, quickReplyMessage);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, and setPresenter does nothing; onClick and
        // showEnterAnimation still check for null in case they run before this point.
        this.presenter = new QuickReplyPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quickreply, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.quick_reply_content);
        closeButton = view.findViewById(R.id.close_btn);
        imEnterButton = view.findViewById(R.id.quick_im_enter);
        replyLayout = view.findViewById(R.id.quick_reply_ll);
        passengerMessageView = view.findViewById(R.id.passenger_message);
        replyMsg1View = view.findViewById(R.id.quick_reply_msg1);
        replyMsg2View = view.findViewById(R.id.quick_reply_msg2);
        // The fragment registers for later mode changes and applies the current mode at once. This
        // only works because the views above are already bound; otherwise onModeChanged returns
        // early when contentView is null.
        if (dayNightManager != null) {
            dayNightManager.addListener(this);
            onModeChanged(dayNightManager.isNight());
        }
        closeButton.setOnClickListener(this);
        imEnterButton.setOnClickListener(this);
        replyMsg1View.setOnClickListener(this);
        replyMsg2View.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // The message is read only after the views exist, so showMsg has views to fill.
        QuickReplyMsg message = arguments != null ? (QuickReplyMsg) arguments.getSerializable(PARAM_QUICK_REPLY)
                : null;
        showMsg(message);
    }

    public void showMsg(QuickReplyMsg message) {
        if (message == null) {
            return;
        }
        showEnterAnimation();
        if (passengerMessageView != null) {
            passengerMessageView.setText(message.summary);
        }
        // Null or empty replyTips leaves both reply areas as they are. Exactly one tip shows the
        // IM entry button. Two or more show only the first two as one-tap replies; for example,
        // with three tips, msg1 gets tip 0, msg2 gets tip 1, and tip 2 is dropped.
        if (message.replyTips != null && message.replyTips.length > 0) {
            if (message.replyTips.length == 1) {
                showSingleTip(message);
            } else {
                showDoubleTips(message);
            }
        }
    }

    private void showSingleTip(QuickReplyMsg message) {
        if (replyLayout != null) {
            replyLayout.setVisibility(View.GONE);
        }
        if (imEnterButton != null) {
            imEnterButton.setVisibility(View.VISIBLE);
            // The tip is only the button label; clicking it goes to presenter.onImEnter instead of
            // sending the text, so no tag is needed.
            imEnterButton.setText(message.replyTips[0]);
        }
    }

    private void showDoubleTips(QuickReplyMsg message) {
        if (imEnterButton != null) {
            imEnterButton.setVisibility(View.GONE);
        }
        if (replyLayout != null) {
            replyLayout.setVisibility(View.VISIBLE);
        }
        if (replyMsg1View != null) {
            replyMsg1View.setText(message.replyTips[0]);
            // The tag carries the reply text that onClick reads back and sends, so it must match
            // what the button shows.
            replyMsg1View.setTag(message.replyTips[0]);
        }
        if (replyMsg2View != null) {
            replyMsg2View.setText(message.replyTips[1]);
            replyMsg2View.setTag(message.replyTips[1]);
        }
    }

    private void showEnterAnimation() {
        Animation anim = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.anim_quick_reply_enter);
        // The timeout timer is armed only when a presenter exists. It fires once after 300 ms on
        // the main thread, and keeping it in subscriptions lets onDestroy cancel it before it
        // fires.
        if (presenter != null) {
            Subscription subscribe = Observable.timer(ANIM_DELAY_MILLIS, TimeUnit.MILLISECONDS,
                    AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                public void onTimeout(Long result) {
                    presenter.onTimeout();
                }

                @Override
                public void call(Long aLong) {
                    onTimeout(aLong);
                }
            });
            subscriptions.add(subscribe);
        }
        if (contentView != null) {
            contentView.startAnimation(anim);
        }
    }

    private void showExitAnimation() {
        Animation anim = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.anim_quick_reply_exit);
        // Once the delay ends, the manager is asked to show the next message. If the fragment is
        // destroyed first, clearing subscriptions cancels this timer, so showNext is not reached
        // from here.
        Subscription subscribe = Observable.timer(ANIM_DELAY_MILLIS, TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                QuickReplyMsgManager.getInstance().showNext();
            }
        });
        subscriptions.add(subscribe);
        if (contentView != null) {
            contentView.startAnimation(anim);
        }
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        //empty
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving before onCreate has built the presenter are ignored.
        if (presenter == null) {
            return;
        }
        if (v.getId() == R.id.close_btn) {
            presenter.onCloseClick();
        } else if (v.getId() == R.id.quick_reply_msg1 || v.getId() == R.id.quick_reply_msg2) {
            // Both reply buttons hold their text in the tag set by showDoubleTips. The same string
            // goes to the presenter and to the IM listener.
            String msg = (String) v.getTag();
            presenter.onQuickReplySend(msg);
            notifyImQuickSend(msg);
        } else if (v.getId() == R.id.quick_im_enter) {
            // Entering IM notifies the presenter and then tells the listener, if any, that the
            // panel is shown.
            presenter.onImEnter();
            if (imListener != null) {
                imListener.onShown();
            }
        }
    }

    @Override
    public void onClose() {
        dismiss();
    }

    @Override
    public void onSent() {
        // The success toast and dismissal happen only while the fragment is attached to an
        // activity; otherwise the send goes unconfirmed and the fragment stays up.
        if (isAdded() && getActivity() != null) {
            ToastHelper.showSuccess(getActivity(), R.string.im_have_send_msg);
            dismiss();
        }
    }

    /**
     * 通知 IM 模块发送消息
     *
     * @param content 快速回复消息
     */
    private void notifyImQuickSend(String content) {
        if (imListener != null) {
            imListener.onSelected(content);
        }
    }

    public void setImListener(ChatPanel.PanelCallback imListener) {
        this.imListener = imListener;
    }

    public void setCallback(QuickReplyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismissed() {
        if (callback != null) {
            // Finishing dismissal makes the display visible again, reversing the hideDisplay call
            // made in dismiss.
            callback.setDisplayVisible(true);
        }
    }

    @Override
    public void onOpenIm(@Nullable ChatSessionInfo sessionInfo, @StringRes int messageNameRes,
                         String contentId, int chatFrom) {
        if (getActivity() != null) {
            // The IM session opens only while an activity exists, and the second argument is
            // always passed as null.
            QcsIMUtils.openIMSession(getActivity(), null, sessionInfo, messageNameRes, contentId, chatFrom);
            Logger.trace(TAG, "open im by quick reply");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dayNightManager != null) {
            dayNightManager.removeListener(this);
        }
        // No null check is needed, since onCreate always sets presenter before onDestroy can run.
        presenter.onDetachView(this);
        if (subscriptions != null) {
            // Cancels any pending enter or exit timer, so neither presenter.onTimeout nor showNext
            // fires after destruction.
            subscriptions.clear();
        }
    }

    public void dismiss() {
        // The display is hidden first, then the exit animation runs, and its timer moves on to the
        // next message.
        if (callback != null) {
            callback.hideDisplay();
        }
        showExitAnimation();
    }

    @Override
    public void onModeChanged(boolean isNightModel) {
        // Returns early until the views are bound and the fragment is attached, because
        // getResources and the view updates need both. onViewCreated applies the mode again once
        // they are ready.
        if (contentView == null || !isAdded()) {
            Logger.trace(TAG, "mRootView is null or fragment is not added ");
            return;
        }
        if (contentView != null) {
            contentView.setBackgroundResource(isNightModel
                    ? R.drawable.im_quick_reply_bg_night : R.drawable.im_quick_reply_bg_day);
        }
        if (closeButton != null) {
            closeButton.setImageResource(isNightModel ? R.drawable.quick_reply_cancel_night
                    : R.drawable.quick_reply_cancel_day);
        }
        if (passengerMessageView != null) {
            passengerMessageView.setTextColor(getResources().getColor(isNightModel
                    ? R.color.im_quick_reply_passenger_msg_night : R.color.im_quick_reply_passenger_msg_day));
        }
        if (imEnterButton != null) {
            // Each button gets a color state list for its text and a drawable for its background:
            // night mode uses the white button background and day mode the black one.
            setDynamicColor(imEnterButton, isNightModel);
            imEnterButton.setBackgroundResource(isNightModel
                    ? R.drawable.im_quick_reply_white_button_bg : R.drawable.im_quick_reply_black_button_bg);
        }
        if (replyMsg1View != null) {
            setDynamicColor(replyMsg1View, isNightModel);
            replyMsg1View.setBackgroundResource(isNightModel ? R.drawable.im_quick_reply_white_button_bg
                    : R.drawable.im_quick_reply_black_button_bg);
        }
        if (replyMsg2View != null) {
            setDynamicColor(replyMsg2View, isNightModel);
            replyMsg2View.setBackgroundResource(isNightModel ? R.drawable.im_quick_reply_white_button_bg
                    : R.drawable.im_quick_reply_black_button_bg);
        }
    }

    private void setDynamicColor(TextView textView, boolean isNightModel) {
        if (getActivity() == null) {
            Logger.trace(TAG, "activity is null when setDynamicColor ");
            return;
        }

        if (isNightModel) {
            // A ColorStateList, rather than a single color, lets the text color change with the
            // view's state.
            textView.setTextColor(getActivity().getResources().getColorStateList(R.color.im_quick_reply_white_txt_bg));
        } else {
            textView.setTextColor(getActivity().getResources().getColorStateList(R.color.im_quick_reply_black_txt_bg));
        }
    }
}
