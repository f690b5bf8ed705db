/*
 * Runs the environment-detection screen: it asks a presenter backed by DetectionRemoteDataSource
 * for a DetectionResult, renders its check list through DetectionTypePanel, and, once the panel
 * reports the scan finished, swaps from the scan fragment to the result bar with background,
 * height and fade animations. The panel's callback posts message 1 to DetectionHandler, which
 * calls showResultView after ANIMATION_DURATION; the recheck button reverses this through
 * showScanView and requests another detection. detectionResult is shared state: showDetection
 * stores it and the transition methods read it. Taps on abnormal items are routed by their tag to
 * system settings, a web view or an in-app link.
 */
package com.meituan.qcs.r.module.detection.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.ViewConfig;
import com.meituan.qcs.r.module.detection.R;
import com.meituan.qcs.r.module.detection.DetectionPageStatistics;
import com.meituan.qcs.r.module.detection.model.DetectionResult;
import com.meituan.qcs.r.module.detection.polling.DetectionPollingManager;
import com.meituan.qcs.r.module.detection.ui.fragment.DetectionResultBarFragment;
import com.meituan.qcs.r.module.detection.ui.fragment.DetectionScanFragment;
import com.meituan.qcs.r.module.detection.ui.list.DetectionAbnormalListAdapter;
import com.meituan.qcs.r.module.detection.ui.list.DetectionTypePanel;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.r.module.toolkit.IntentUtils;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.rider.module.widgets.CommonDividerDecoration;
import com.meituan.qcs.rider.module.widgets.ItemClickSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 环境检测页面
 */
public class DetectionActivity extends BaseActivity implements DetectionContract.DetectionView,
        ItemClickSupport.OnItemClickListener {

    /**
     * Static hook consulted by the patch guards at the top of most methods in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DetectionActivity";

    /**
     * Shared timing in milliseconds for the fades, the background transition, the container height
     * animation and the delay before switching to the result view.
     */
    private static final int ANIMATION_DURATION = 500;

    private TextView titleView;
    private View rootView;

    /**
     * Both fragments live in fl_detecting_container and only one is shown at a time;
     * showResultView and showScanView toggle them.
     */
    @Nullable
    private DetectionScanFragment scanFragment;
    @Nullable
    private DetectionResultBarFragment resultFragment;

    private View detectingContainer;
    private LinearLayout itemContainer;
    /**
     * Created in onCreate; setPresenter may replace it.
     */
    private DetectionContract.DetectionPresenter presenter;
    /**
     * Renders check items into itemContainer during a scan and reports completion through its
     * ScanCallback.
     */
    @Nullable
    private DetectionTypePanel abnormalListController;

    private ScrollView scrollView;
    private RecyclerView recyclerView;
    /**
     * Receives detectionResult.checkList only when the result has a problem.
     */
    @Nullable
    private DetectionAbnormalListAdapter abnormalAdapter;

    private Button recheckButton;

    /**
     * Delivers the delayed transition to the result view; set to null in onDestroy.
     */
    private Handler handler;
    /**
     * Starts as an empty DetectionResult so readers never see null; showDetection replaces it with
     * each new or default result.
     */
    @NonNull
    private DetectionResult detectionResult;
    @NonNull
    private DetectionPageStatistics tracker;

    /**
     * Pixel heights of the scan view and the result bar view, cached by measureHeights; 0 means
     * not measured yet, and animateContainerHeight does nothing while either is 0.
     */
    private int scanHeight;
    private int resultBarHeight;

    /**
     * These static accessors let the anonymous listeners and DetectionHandler reach private
     * members of a given instance.
     */
    public static DetectionPageStatistics getTracker(DetectionActivity detectionActivity) {
        return detectionActivity.tracker;
    }

    public static String getTag() {
        return TAG;
    }

    public static void sendDelayedMessage(DetectionActivity detectionActivity, int i, long j) {
        detectionActivity.postDelayedMessage(i, j);
    }

    public static void triggerShowScan(DetectionActivity detectionActivity) {
        detectionActivity.showScanView();
    }

    public static DetectionTypePanel getAbnormalListController(DetectionActivity detectionActivity) {
        return detectionActivity.abnormalListController;
    }

    public static View getDetectingContainer(DetectionActivity detectionActivity) {
        return detectionActivity.detectingContainer;
    }

    public static void triggerTransToResult(DetectionActivity detectionActivity) {
        detectionActivity.showResultView();
    }

    public DetectionActivity() {
        // When a Robust patch is registered in changeQuickRedirect the call is routed to the patch
        // and the body is skipped; most methods here open with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5025745cfb2086931b7de9ff813bda4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5025745cfb2086931b7de9ff813bda4a");
            return;
        }

        // The handler holds this activity only through a weak reference, so a pending delayed
        // message does not keep a finished activity reachable.
        this.handler = new DetectionHandler(this);
        this.detectionResult = new DetectionResult();
        this.tracker = new DetectionPageStatistics();
        this.scanHeight = 0;
        this.resultBarHeight = 0;
    }

    /**
     * Launches the screen with an explicit intent from the caller; no extras are passed.
     */
    public static void start(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "8a5792c3871989b3556de5baf98dd93f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "8a5792c3871989b3556de5baf98dd93f");
        } else {
            activity.startActivity(new Intent(activity, DetectionActivity.class));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "416f6b222d4ce4d1f80849706b60da51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "416f6b222d4ce4d1f80849706b60da51");
            return;
        }

        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which looks up its views and adds the fragments
        // to fl_detecting_container.
        setContentView(R.layout.detection_activity);
        initViews();

        // The presenter is built with the remote data source, then attached to this view.
        this.presenter = new DetectionPresenter(this, new DetectionRemoteDataSource());
        this.presenter.onAttachView(this);

        this.tracker.attach(this);

        // Clears whatever result DetectionPollingManager holds each time the screen is created.
        DetectionPollingManager.getInstance().clearResult();
    }

    @Override
    public void configView(ViewConfig viewConfig) {
        if (PatchProxy.isSupport(new Object[]{viewConfig}, this, changeQuickRedirect, false, "d8a9bbfdc4226dfe407153dc981c7e01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewConfig}, this, changeQuickRedirect, false, "d8a9bbfdc4226dfe407153dc981c7e01");
            return;
        }

        super.configView(viewConfig);

        // Marks the view configuration visible after the base class has filled it in.
        viewConfig.setVisible(true);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a47f03fb92836bdf2a28ac209475deb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a47f03fb92836bdf2a28ac209475deb7");
            return;
        }

        this.titleView = (TextView) findViewById(R.id.tv_detection_title);
        this.rootView = findViewById(R.id.detection_root_view);
        this.detectingContainer = findViewById(R.id.fl_detecting_container);

        this.itemContainer = (LinearLayout) findViewById(R.id.ll_item_container);

        this.scrollView = (ScrollView) findViewById(R.id.srv_detection);
        this.recyclerView = (RecyclerView) findViewById(R.id.rcy_detection_abnormal);
        // Item taps in the abnormal list are delivered to onItemClick on this activity.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ItemClickSupport.getOrAttach(recyclerView).setOnItemClickListener(this);

        this.recheckButton = (Button) findViewById(R.id.btn_recheck);
        this.recheckButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "242ed886c754f85062e1d0fee5c83dd0", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "242ed886c754f85062e1d0fee5c83dd0");
                    return;
                }

                // Recheck records a page view, returns to the scan view (which asks the presenter
                // for a new detection) and then resets the panel's items.
                DetectionActivity.getTracker(DetectionActivity.this).trackPageView();

                DetectionActivity.triggerShowScan(DetectionActivity.this);
                 if (DetectionActivity.getAbnormalListController(DetectionActivity.this) != null){
                     DetectionActivity.getAbnormalListController(DetectionActivity.this).reset();
                 }
            }
        });

        this.scanFragment = DetectionScanFragment.newInstance();
        this.resultFragment = DetectionResultBarFragment.newInstance();
        // Both fragments are added to the same container up front, scan shown and result bar
        // hidden, so later switches only need hide and show; commitAllowingStateLoss lets the
        // commit proceed even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_detecting_container, this.scanFragment)
                .add(R.id.fl_detecting_container, this.resultFragment)
                .show(this.scanFragment)
                .hide(this.resultFragment)
                .commitAllowingStateLoss();
        this.abnormalListController = new DetectionTypePanel();
        this.abnormalListController.setCallback(new DetectionTypePanel.ScanCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * 扫描结束回调，最后一个Item执行完成后延时切换到结果页
             */
            @Override
            public void onScanFinished() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "755baef6827b07dc6b3dfdc02a74f482", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "755baef6827b07dc6b3dfdc02a74f482");
                    return;
                }
                // The literal 1 equals DetectionHandler.MSG_TRANSITION_TO_RESULT, so the result
                // view appears 500 ms after the last item finishes; postDelayedMessage drops any
                // earlier pending copy first.
                DetectionActivity.sendDelayedMessage(DetectionActivity.this, 1, (long) DetectionActivity.ANIMATION_DURATION);
            }
        });
        this.abnormalAdapter = new DetectionAbnormalListAdapter(this);
        this.recyclerView.setAdapter(this.abnormalAdapter);
        // Divider 0.5 dp high in the detectionDivider color with a white second drawable, inset 45
        // dp from the left.
        final CommonDividerDecoration commonDividerDecoration = new CommonDividerDecoration(this.abnormalAdapter, new ColorDrawable(getResources().getColor(R.color.detectionDivider)), DisplayUtils.dp2px(this, 0.5f), new ColorDrawable(getResources().getColor(R.color.white)));
        commonDividerDecoration.setLeftOffset(DisplayUtils.dp2px(this, 45.0f));
        this.recyclerView.addItemDecoration(commonDividerDecoration);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4644fd87264d1bbc77a1cadb59baf0a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4644fd87264d1bbc77a1cadb59baf0a2");
        } else {
            super.onStart();
            // Runs on every start, including a return from a settings screen opened through
            // onItemClick.
            this.tracker.resetPageName(this);
        }
    }

    @Override
    public void showDetection(DetectionResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "7f91c05da298aa2b610b23faf8287971", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "7f91c05da298aa2b610b23faf8287971");
            return;
        }

        // A result that arrives before the views exist or while the activity is finishing is
        // dropped.
        if (abnormalListController == null || itemContainer == null || isFinishing()) {
            return;
        }

        // A null result, null list or empty list is replaced by the builder's default result, so
        // the panel always has items to render and the later transition has a list to show.
        if (result == null || result.checkList == null || result.checkList.isEmpty()) {
            Logger.trace(TAG, "showDetectionView: no data");
            result = new DetectionResult.DetectionResultBuilder().buildDefaultResult();
        }
        // Kept for the later transition to the result view, which reads hasProblem and checkList
        // from it.
        this.detectionResult = result;
        this.tracker.trackDetectionResult(this.detectionResult);

        //显示检查列表
        abnormalListController.render(itemContainer, result.checkList);
    }

    /**
     * 展示检测结果(设置view显示，设置背景，设置主页内容)
     *
     * @see #showScanView()
     */
    private void showResultView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f336b0208a2c96202e960b055d9adcbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f336b0208a2c96202e960b055d9adcbf");
            return;
        }

        // Nothing happens until initViews has created both fragments.
        if (scanFragment == null || resultFragment == null) {
            return;
        }
        // detectionResult may still be the constructor's empty instance if the transition fires
        // before any result arrived; only checkList is replaced here, hasProblem keeps its value.
        if (detectionResult.checkList == null || detectionResult.checkList.isEmpty()) {
            Logger.trace(TAG, "transToResultView: no data");
            detectionResult.checkList = new DetectionResult.DetectionResultBuilder().buildDefaultResult().checkList;
        }
        // Order: background first, then heights measured if still 0, then the container shrinks
        // from scanHeight to resultBarHeight (for example 600 px to 200 px over 500 ms) while the
        // fragments are swapped.
        animateBackground(true);
        if (scanHeight == 0 || resultBarHeight == 0) {
            measureHeights();
        }
        animateContainerHeight(scanHeight, resultBarHeight);
        // commitNow applies the swap synchronously, so the result bar is already showing when
        // updateResult sets its normal or problem state.
        getSupportFragmentManager().beginTransaction().hide(scanFragment).show(resultFragment).commitNowAllowingStateLoss();
        resultFragment.updateResult(detectionResult.hasProblem);

        recheckButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);

        // The abnormal list replaces the scroll view only when a problem was found; otherwise the
        // scroll view with the rendered items stays visible.
        if (detectionResult.hasProblem) {
            showAbnormalView();
        }
    }

    private void measureHeights() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68528b5d2556c6f7b97bbe720015fecf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68528b5d2556c6f7b97bbe720015fecf");
            return;
        }

        // Each height is read once: the measured height if layout has run, otherwise the view's
        // minimum height; a cached non-zero value is never read again, while a value still 0 is
        // retried on the next transition.
        View scanFragmentView = findViewById(R.id.fg_detection_scan);
        if (scanFragmentView != null && scanHeight == 0){
            scanHeight = scanFragmentView.getMeasuredHeight() <= 0 ? scanFragmentView.getMinimumHeight() : scanFragmentView.getMeasuredHeight();
        }

        View resultFragmentView = findViewById(R.id.fg_detection_result_bar);
        if (resultFragmentView != null && resultBarHeight == 0){
            resultBarHeight = resultFragmentView.getMeasuredHeight() <= 0 ? resultFragmentView.getMinimumHeight() : resultFragmentView.getMeasuredHeight();
        }
    }

    private void animateContainerHeight(int fromHeight, int toHeight){
        if (PatchProxy.isSupport(new Object[]{new Integer(fromHeight), new Integer(toHeight)}, this, changeQuickRedirect, false, "2b939e4d21953a1bb640918cc551967b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(fromHeight), new Integer(toHeight)}, this, changeQuickRedirect, false, "2b939e4d21953a1bb640918cc551967b");
            return;
        }

        // A zero height means measuring gave nothing usable; skipping avoids collapsing the
        // container to no height.
        if (detectingContainer == null || fromHeight == 0 || toHeight == 0){
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "348dacdd77a4ef3fb1803c57b118ace4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "348dacdd77a4ef3fb1803c57b118ace4");
                    return;
                }

                // The animated Integer is parsed from its string form; a 0 here is logged and that
                // frame is skipped.
                int parseInt = NumberParser.parseInt(valueAnimator.getAnimatedValue().toString());

                if (parseInt == 0) {
                    Logger.error(DetectionActivity.getTag(), "zoomContainerAnim Failed: height == 0");
                    return;
                }
                // The cast requires the container's LayoutParams to be LinearLayout.LayoutParams;
                // setting them back is what makes the new height take effect.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) DetectionActivity.getDetectingContainer(DetectionActivity.this).getLayoutParams();
                if (layoutParams == null) {
                    Logger.error(DetectionActivity.getTag(), "zoomContainerAnim Failed: LayoutParams == null");
                    return;
                }
                layoutParams.height = parseInt;
                DetectionActivity.getDetectingContainer(DetectionActivity.this).setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setTarget(detectingContainer);
        valueAnimator.setDuration(DetectionActivity.ANIMATION_DURATION);
        valueAnimator.start();
    }

    /**
     * 展示异常项列表<br>
     * <br>
     * DetectionActivity:<br>
     * 展示页面<br>
     * 启动动画<br>
     */
    private void showAbnormalView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bed4df2e446514cf24879f62189059e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bed4df2e446514cf24879f62189059e");
            return;
        }

        if (abnormalAdapter == null || recyclerView == null || scrollView == null || isFinishing()) {
            return;
        }
        // The adapter gets the whole checkList; which entries it shows is decided by the adapter.
        this.abnormalAdapter.setDetectionTypes(this.detectionResult.checkList);
        // The list fades in from 0.1 to 1 while the scroll view fades from 1 to 0, both over 500
        // ms; visibility is switched right after the animations start.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        final AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(DetectionActivity.ANIMATION_DURATION);
        alphaAnimation2.setDuration(DetectionActivity.ANIMATION_DURATION);
        recyclerView.setAnimation(alphaAnimation);
        scrollView.setAnimation(alphaAnimation2);
        alphaAnimation.start();
        alphaAnimation2.start();
        this.scrollView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 处理重新扫描事件<br>
     * <br>
     * DetectionActivity:<br>
     * 按钮:重新扫描<br>
     * 展示开始扫描页面<br>
     * 请求页面数据<br>
     * 动画开始，页面重置<br>
     */
    private void showScanView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce1afb93b821388a7443eab6384de66d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce1afb93b821388a7443eab6384de66d");
            return;
        }

        if (resultFragment == null || scanFragment == null || scrollView == null || recyclerView == null) {
            return;
        }

        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (recheckButton != null) {
            recheckButton.setVisibility(View.GONE);
        }

        // Mirror of showResultView: background back to the base layer, container grows from
        // resultBarHeight to scanHeight, scan fragment and scroll view restored, then a new
        // detection is requested whose result comes back through showDetection.
        animateBackground(false);
        if (scanHeight == 0 || resultBarHeight == 0) {
            measureHeights();
        }
        animateContainerHeight(resultBarHeight, scanHeight);
        getSupportFragmentManager().beginTransaction().hide(resultFragment).show(scanFragment).commitNowAllowingStateLoss();

        this.scrollView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);

        // Without a presenter no new result is requested, so the scan view stays without fresh
        // data.
        if (presenter != null) {
            presenter.startDetection();
        } else {
            Logger.error(TAG, "mPresenter == null");
        }
    }

    private void animateBackground(boolean toResult) {
        if (PatchProxy.isSupport(new Object[]{new Byte(toResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cbdc7b65ef88c0e9f0ec9f354a6a2378", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(toResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cbdc7b65ef88c0e9f0ec9f354a6a2378");
            return;
        }

        if (rootView == null ||isFinishing()) {
            return;
        }

        // Each TransitionDrawable fades from its first layer to its second. Toward the result,
        // detection_bg_layer fades to detection_bg_abnormal when hasProblem is set and to
        // detection_bg_normal otherwise; toward the scan, the matching abnormal or normal drawable
        // fades back to detection_bg_layer, chosen from the result currently held.
        final Drawable[] bgRedToWhite = {this.getResources().getDrawable(R.drawable.detection_bg_layer),
                this.getResources().getDrawable(R.drawable.detection_bg_abnormal)};
        final Drawable[] bgWhiteToRed = {this.getResources().getDrawable(R.drawable.detection_bg_layer),
                this.getResources().getDrawable(R.drawable.detection_bg_normal)};
        final Drawable[] bgRedToNull = {this.getResources().getDrawable(R.drawable.detection_bg_abnormal),
                this.getResources().getDrawable(R.drawable.detection_bg_layer)};
        final Drawable[] bgWhiteToNull = {this.getResources().getDrawable(R.drawable.detection_bg_normal),
                this.getResources().getDrawable(R.drawable.detection_bg_layer)};
        TransitionDrawable drawable;
        if (toResult) {
            if (detectionResult.hasProblem) {
                drawable = new TransitionDrawable(bgRedToWhite);
            } else {
                drawable = new TransitionDrawable(bgWhiteToRed);
            }
        } else {
            if (detectionResult.hasProblem) {
                drawable = new TransitionDrawable(bgRedToNull);
            } else {
                drawable = new TransitionDrawable(bgWhiteToNull);
            }
        }
        // The transition is started before it becomes the background and runs for 500 ms.
        drawable.startTransition(DetectionActivity.ANIMATION_DURATION);
        rootView.setBackground(drawable);
    }

    /**
     * item的点击回调<br>
     * <br>
     * DetectionActivity:<br>
     * 根据item的tag跳转到对应的设置页或链接<br>
     *
     * @param recyclerView <i>不使用</i>
     * @param position     <i>不使用</i>
     * @param view         被点击的item，其tag决定跳转目标
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View view) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(position), view}, this, changeQuickRedirect, false, "70860871e83d16aa6532d0c25664325e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(position), view}, this, changeQuickRedirect, false, "70860871e83d16aa6532d0c25664325e");
            return;
        }

        // String.valueOf turns a null tag into the text "null", which falls through to jumpTo and
        // is only logged there.
        String tag = String.valueOf(view.getTag());
        switch (tag) {
            // Known tags open system settings screens through IntentUtils, with ACCURACY and
            // POSITION both going to Wi-Fi settings; any other tag is treated as a link.
            case "NETWORK":
                IntentUtils.openSettings(this);
                break;
            case "PERMISSION":
                IntentUtils.openAppDetailsOrFallback(this);
                break;
            case "GPS":
                IntentUtils.openLocationSettingsOrFallback(this);
                break;
            case "ACCURACY":
            case "POSITION":
                IntentUtils.openWifiSettingsOrFallback(this);
                break;
            default:
                jumpTo(tag);
        }
    }

    private void jumpTo(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "c2761b1fda9b3f0eac70d54c522736b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "c2761b1fda9b3f0eac70d54c522736b7");
            return;
        }

        // http and https links open through the web view service looked up from ServiceLocator; if
        // no service is registered the tap is only logged.
        if (URLUtil.isNetworkUrl(url)) {
            // 内部跳转
            IWebViewService service = ServiceLocator.getDefaultService(IWebViewService.class);
            if (service != null) {
                service.openUrl(this, url);
            } else {
                Logger.trace(TAG, "WebViewActivityService is null.");
            }
        } else {
            // Links with the app-specific scheme become a VIEW intent limited to this app's
            // package, so no other app can resolve them; a missing handler raises
            // ActivityNotFoundException, which is logged. Any other text is only logged.
            if (url.startsWith("meituanqcsr://")) {
                try {
                    Uri parse = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(parse);
                    intent.setPackage(getPackageName());
                    this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error(TAG, "Cannot jump to: " + url);
                }
            } else {
                Logger.error(TAG, "Cannot jump to: " + url);
            }
        }
    }


    private void postDelayedMessage(int msg, long delay) {
        if (PatchProxy.isSupport(new Object[]{msg, delay}, this, changeQuickRedirect, false, "0bd679a4317418bee09bbe7e20b46bc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, delay}, this, changeQuickRedirect, false, "0bd679a4317418bee09bbe7e20b46bc5");
            return;
        }

        // A pending message with the same code is removed first, so repeated scan-finished
        // callbacks keep only the latest delay: calls at 0 ms and 300 ms leave one transition at
        // 800 ms.
        if (this.handler.hasMessages(msg)) {
            this.handler.removeMessages(msg);
        }
        this.handler.sendEmptyMessageDelayed(msg, delay);
    }

    @Override
    public void setPresenter(BasePresenter basePresenter) {
        // The cast throws ClassCastException if the presenter is not a
        // DetectionContract.DetectionPresenter.
        this.presenter = (DetectionContract.DetectionPresenter) basePresenter;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4985083ce4439d0eff3c95da92ca623b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4985083ce4439d0eff3c95da92ca623b");
            return;
        }

        super.onDestroy();
        // Removing the pending transition keeps showResultView from running after destruction; the
        // handler is then released and the tracker detached.
        if (handler != null && handler.hasMessages(DetectionHandler.MSG_TRANSITION_TO_RESULT)) {
            handler.removeMessages(DetectionHandler.MSG_TRANSITION_TO_RESULT);
        }
        handler = null;
        tracker.detach();
    }

    /**
     * Handles only MSG_TRANSITION_TO_RESULT, forwarding it to showResultView while the weak
     * reference still yields the activity; other message codes are ignored.
     */
    public static class DetectionHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;

        private static final int MSG_TRANSITION_TO_RESULT = 1;

        private WeakReference<DetectionActivity> activityRef;

        public DetectionHandler(DetectionActivity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "f6bb0283d9eb2feac891bff6fb790941", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "f6bb0283d9eb2feac891bff6fb790941");
                return;
            }

            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "c6595866597701ae92879743fdadac71", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "c6595866597701ae92879743fdadac71");
                return;
            }

            super.handleMessage(message);
            if (message.what == DetectionHandler.MSG_TRANSITION_TO_RESULT && activityRef.get() != null) {
                DetectionActivity.triggerTransToResult(activityRef.get());
            }
        }
    }

}
