/*
 * Shows a newly assigned order, announces it by voice, and after a three-second countdown opens
 * the trip page and tells the host activity it is done. The order comes from the fragment
 * arguments, or from saved state after recreation, and onActivityCreated fills the labels,
 * addresses and distance text, creates the presenter and starts the voice prompt. onStart builds
 * the countdown animator once; its update listener drives the ring and the digit, and its end
 * listener calls startNavigation, which finishes through the AssignOrderCallback that the host
 * context must implement. onDestroy detaches the presenter and strips the animator's listeners
 * before cancelling it.
 */
package com.meituan.qcs.r.neworder.assign;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.meituan.qcs.android.voice.base.VoicePlayer;
import com.meituan.qcs.android.voice.base.sound.builder.VoiceSoundBuilder;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.base.BaseFragment;
import com.meituan.qcs.r.module.base.Presenter;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.module.widgets.HorizontalFlowLayout;
import com.meituan.qcs.r.neworder.R;
import com.meituan.qcs.r.neworder.assign.contract.AssignOrderPresenter;
import com.meituan.qcs.r.neworder.assign.contract.AssignOrderView;
import com.meituan.qcs.r.neworder.utils.OrderUtils;
import com.meituan.qcs.r.neworder.widget.BezierInterpolator;
import com.meituan.qcs.r.neworder.widget.RingProgressView;
import com.meituan.qcs.r.onroad.api.IOnRoadRouter;

import java.util.List;
import java.util.Locale;

/**
 * 新订单指派页面，倒计时3秒
 */
public class AssignOrderFragment extends BaseFragment implements AssignOrderView {
    /**
     * 指定订单arg名称
     */
    static final String ARG_NEW_ORDER = "arg_new_order";

    /**
     * 负责回调指派单状态到Activity中，如指派订单完成
     */
    public interface AssignOrderCallback {

        /**
         * Called when the page should close: after the countdown leads to the trip page, or at
         * once when no order is available.
         */
        void onAssignDone();
    }

    private HorizontalFlowLayout labelContainer;

    private TextView startLocationView;

    private TextView endLocationView;

    private TextView distanceView;

    private TextView countDownView;

    private RingProgressView progressBar;

    /**
     * Resolved in the constructor from the service locator; may be null, in which case
     * startNavigation skips opening the trip page but still closes.
     */
    @Nullable
    private IOnRoadRouter onRoadRouter;

    /**
     * Set in onAttach by casting the host context, so the host must implement AssignOrderCallback
     * or attaching fails with a ClassCastException.
     */
    private AssignOrderCallback listener;

    @Nullable
    private AssignOrderPresenter presenter;

    /**
     * Read in onActivityCreated and written back in onSaveInstanceState under ARG_NEW_ORDER, so a
     * recreated fragment keeps the same order.
     */
    @Nullable
    private AcceptableOrder order;

    @Nullable
    private ValueAnimator countDownAnimator;

    public AssignOrderFragment() {
        onRoadRouter = ServiceLocator.getDefaultService(IOnRoadRouter.class);
    }

    // Static Creator
    public static AssignOrderFragment newInstance(AcceptableOrder order) {
        // The order travels in the arguments bundle so it survives the framework recreating the
        // fragment with its no-argument constructor.
        AssignOrderFragment fragment = new AssignOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_NEW_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static accessors let the nested static listener classes reach the private views; they return
     * null before onViewCreated has run.
     */
    public static RingProgressView getProgressBar(AssignOrderFragment fragment) {
        return fragment.progressBar;
    }

    public static TextView getCountDownView(AssignOrderFragment fragment) {
        return fragment.countDownView;
    }

    /**
     * Any presenter given here is replaced in onActivityCreated when an order exists; an argument
     * of another presenter type fails the cast.
     */
    @Override
    public void setPresenter(@Nullable Presenter presenter) {
        this.presenter = (AssignOrderPresenter) presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (AssignOrderCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assign_order, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        labelContainer = view.findViewById(R.id.order_label_container);
        startLocationView = view.findViewById(R.id.tv_start_location);
        endLocationView = view.findViewById(R.id.tv_end_location);
        distanceView = view.findViewById(R.id.tv_assign_order_distance);
        countDownView = view.findViewById(R.id.tv_count_down);
        progressBar = view.findViewById(R.id.progress_bar);
        // The typeface is loaded from the app's assets on every view creation and applied only to
        // the distance and countdown numbers.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "AvenirLTPro-Heavy.ttf");
        distanceView.setTypeface(typeface);
        countDownView.setTypeface(typeface);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state wins over the arguments, so after recreation the order written by
        // onSaveInstanceState is used.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_NEW_ORDER)) {
            order = savedInstanceState.getParcelable(ARG_NEW_ORDER);
        } else {
            order = getArguments().getParcelable(ARG_NEW_ORDER);
        }

        // 没有订单数据，关闭指派页面
        if (order == null) {
            if (listener != null) {
                listener.onAssignDone();
            }
            // Returning here leaves presenter null and skips the voice prompt; the null check in
            // onDestroy covers this.
            return;
        }

        initDataView();
        // The presenter is built here rather than taken from setPresenter, using the order and an
        // OrderStorage wrapping it.
        presenter = new AssignOrderPresenterImpl(order, new OrderStorage(order));
        presenter.attachView(this);
        // RuntimeConfig is a shared singleton: this fragment registers as a callback and sets the
        // order's access key here, and onDestroy releases it.
        RuntimeConfig.getInstance().addCallback(this);
        RuntimeConfig.getInstance().setAccessKey(order.accessKey);
        speakPrompt();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (order != null) {
            outState.putParcelable(ARG_NEW_ORDER, order);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RuntimeConfig.getInstance().onViewStarted(this);
        // The 3-second animator is created once, so returning to the page keeps the running
        // countdown.
        if (countDownAnimator == null) {
            setupCountDown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView(this);
        }
        RuntimeConfig.getInstance().release();
        // Listeners are removed before cancel because ValueAnimator.cancel also delivers
        // onAnimationEnd, which would otherwise run startNavigation and open the trip page while
        // the fragment is being destroyed.
        if (countDownAnimator != null) {
            countDownAnimator.removeAllUpdateListeners();
            countDownAnimator.removeAllListeners();
            countDownAnimator.cancel();
        }
    }

    /**
     * 自定义Fragment的进出场动画
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The control points match the CSS ease curve, giving a fast start and a slow settle for
        // both the enter and exit animations.
        BezierInterpolator interpolator = new BezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

        Animation animation;
        if (enter) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_assign_order_enter);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_assign_order_exit);
        }
        animation.setInterpolator(interpolator);
        return animation;
    }

    private void initDataView() {

        // labels
        if (order != null) {
            List<String> labels = order.labels;
            if (labels != null && labels.size() > 0) {
                // At most three labels are shown: with five labels, min(5, 3) = 3 and only the
                // first three are inflated.
                int maxLabelSize = Math.min(labels.size(), 3);
                for (int i = 0; i < maxLabelSize; i++) {
                    String text = labels.get(i);
                    TextView label = (TextView) LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_assign_order_label, null);
                    label.setText(text);
                    labelContainer.addView(label);
                }
                labelContainer.setVisibility(View.VISIBLE);
            } else {
                labelContainer.setVisibility(View.GONE);
            }

            // Addresses are parsed as HTML, so markup in the location strings is rendered rather
            // than shown as text.
            startLocationView.setText(Html.fromHtml(order.startLocation));
            endLocationView.setText(Html.fromHtml(order.endLocation));

            StringBuilder distanceText = new StringBuilder();
            distanceText.append("距您<font color=#2474FF>");
            // Distances below 1000 are shown as whole metres and others as kilometres with one
            // decimal: 850 gives 850米, while 2400 gives 2400 / 1000f = 2.4 and shows 2.4公里; the
            // number sits inside a blue font tag that Html.fromHtml renders.
            if (order.pickupDistance < 1000) {
                distanceText.append(order.pickupDistance).append("</font>米");
            } else {
                // The default locale decides the decimal separator, so some locales print 2,4
                // instead of 2.4.
                distanceText.append(String.format(Locale.getDefault(), "%.1f", order.pickupDistance / 1000f)).append("</font>公里");
            }

            distanceText.append("，全程<font color=#2474FF>");
            if (order.tripDistance < 1000) {
                distanceText.append(order.tripDistance).append("</font>米");
            } else {
                distanceText.append(String.format(Locale.getDefault(), "%.1f", order.tripDistance / 1000f)).append("</font>公里");
            }
            distanceView.setText(Html.fromHtml(distanceText.toString()));
        }
    }

    /**
     * 播放语音提示
     */
    private void speakPrompt() {
        // An empty prompt skips playback; getPromptString returns null only when there is no
        // order.
        String prompt = getPromptString();
        if (!TextUtils.isEmpty(prompt)) {
            // 新订单播报
            VoiceSoundBuilder builder = new VoiceSoundBuilder();
            builder.priority = 103;
            VoicePlayer.getInstance().play(
                    builder.setRawResource(R.raw.boom_assign_order)
                            .setContent(2, prompt)
                            .build());
        }
    }

    /**
     * 拼接语音提示文案，没有订单时返回null
     */
    private String getPromptString() {
        if (order == null) {
            return null;
        }
        StringBuilder promptBuilder = new StringBuilder();
        // The prompt is assembled in a fixed order: the assignment phrase, then either the order's
        // voiceContent alone or the tip, long-dispatch fee and reward parts, and finally the
        // set-out phrase with the pickup location and ETA.
        promptBuilder.append(getResString(R.string.assign_order_voice_assign_success));
        if (!TextUtils.isEmpty(order.voiceContent)) {
            promptBuilder.append(order.voiceContent);
        } else {
            // Tip and long-dispatch fee are spoken only when they parse to a positive number, so a
            // tip of "0" is left out; the three reward strings only need to be non-empty.
            if (!TextUtils.isEmpty(order.passengerTip) && NumberParser.parseInt(order.passengerTip) > 0) {
                promptBuilder.append(getResString(R.string.order_accept_voice_passenger_tip, order.passengerTip));
            }

            if (!TextUtils.isEmpty(order.longDispatchFee) && NumberParser.parseFloat(order.longDispatchFee) > 0) {
                promptBuilder.append(getResString(R.string.order_accept_voice_long_dispatch_fee, order.longDispatchFee));
            }

            if (!TextUtils.isEmpty(order.expectReward)) {
                promptBuilder.append(getResString(R.string.order_accept_voice_expect_reward, order.expectReward));
            }

            if (!TextUtils.isEmpty(order.timeReward)) {
                promptBuilder.append(getResString(R.string.order_accept_voice_time_reward, order.timeReward));
            }

            if (!TextUtils.isEmpty(order.reward)) {
                promptBuilder.append(getResString(R.string.order_accept_voice_reward, order.reward));
            }
        }

        // The raw ETA string is parsed and reformatted by OrderUtils before it goes into the
        // set-out phrase.
        String eta = OrderUtils.formatEta(OrderUtils.parseEta(order.eta));
        promptBuilder.append(getResString(R.string.assign_order_voice_set_out, order.startLocation, eta));
        return promptBuilder.toString();
    }

    /**
     * 设置倒计时动画
     */
    private void setupCountDown() {
        // The value runs linearly from 3.0 down to 0.0 over 3000 ms, one unit per second, driving
        // both the ring progress and the digit.
        ValueAnimator va = ValueAnimator.ofFloat(3.0f, 0.0f);
        va.setDuration(3000);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new CountDownUpdateListener(this));
        va.addListener(new CountDownEndListener(this));
        countDownAnimator = va;
        va.start();
    }

    /**
     * 跳转到行程页面，并结束指派页面
     */
    public static void startNavigation(AssignOrderFragment fragment) {
        // Empty strings are passed to the router when no order is held.
        String orderId = "";
        String accessKey = "";
        if (fragment.order != null) {
            orderId = fragment.order.orderId;
            accessKey = fragment.order.accessKey;
        }
        if (fragment.onRoadRouter != null) {
            fragment.onRoadRouter.openPageWithParam(fragment.getActivity(), accessKey, orderId);
        }

        // Closing the host comes after opening the trip page, so the new page is started while the
        // activity is still running.
        if (fragment.listener != null) {
            fragment.listener.onAssignDone();
        }
    }

    /**
     * Sets the ring to the animated value and shows (int) value + 1 as the digit: a value of 2.4
     * shows 3 and 0.3 shows 1.
     */
    static final class CountDownUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public final AssignOrderFragment fragment;

        public CountDownUpdateListener(AssignOrderFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            float val = ((float) animation.getAnimatedValue());
            AssignOrderFragment.getProgressBar(this.fragment).setCurrentProgress(val);
            AssignOrderFragment.getCountDownView(this.fragment).setText(String.valueOf((int) val + 1));
        }
    }

    /**
     * Only the end callback acts; it fires when the countdown completes, and, because onDestroy
     * removes this listener first, not when the animator is cancelled there.
     */
    static final class CountDownEndListener implements Animator.AnimatorListener {

        public final AssignOrderFragment fragment;

        public CountDownEndListener(AssignOrderFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            AssignOrderFragment.startNavigation(this.fragment);
        }

        @Override
        public final void onAnimationCancel(Animator animation) {
        }

        @Override
        public final void onAnimationRepeat(Animator animation) {
        }

        @Override
        public final void onAnimationStart(Animator animation) {
        }
    }
}
