/*
 * Drives the workbench screen: a RecyclerView stitched from four sub-adapters (main panel, banner,
 * empty placeholder, message list) plus a row of buttons for work status, work-off and mode
 * switch. A presenter injected through setPresenter drives the screen through the View2 callbacks,
 * which flip the buttons between an idle state (hideLoading) and a waiting state
 * (setPanelVisible), open confirmation dialogs, show toasts and queue speech. Button taps go back
 * to the presenter, and data callbacks are forwarded to the main panel adapter. The presenter must
 * be set before onViewCreated to be attached. WorkbenchStatistics is attached in onCreate and
 * detached in onDestroy, and the banner and border animation are started and stopped with resume
 * and pause.
 */
package com.meituan.qcs.r.module.homepage.workbench;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.bean.user.ApiResponse;
import com.meituan.qcs.r.bean.user.ApiToastData;
import com.meituan.qcs.rider.module.base.BaseFragment;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.homepage.ComponentConfigProvider;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.banner.BannerAdapterView;
import com.meituan.qcs.r.module.homepage.banner.BannerPresenterImpl;
import com.meituan.qcs.r.module.homepage.banner.BannerRemoteDataSource;
import com.meituan.qcs.r.module.homepage.dialog.GeneralApiErrorDialog;
import com.meituan.qcs.r.module.homepage.flavor.HomePageUrls;
import com.meituan.qcs.r.module.homepage.helper.HomePageFlavorHelper;
import com.meituan.qcs.r.module.homepage.mainpage.MainActivity;
import com.meituan.qcs.r.module.homepage.message.MessageListAdapterView;
import com.meituan.qcs.r.module.homepage.message.MessageModelImpl;
import com.meituan.qcs.r.module.homepage.message.MessagePresenter;
import com.meituan.qcs.r.module.homepage.model.HomepageConfig;
import com.meituan.qcs.r.module.homepage.workbench.animator.MessageItemAnimator;
import com.meituan.qcs.r.module.homepage.workbench.databoard.MainPanelAdapterView;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.rider.module.widgets.MultiCircleDrawable;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.qcs.uicomponents.widgets.progressbar.QcsProgressBar;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * 「工作台」的fragment
 */
public class WorkbenchFragment extends BaseFragment implements View.OnClickListener, WorkbenchContract.View2 {
    private static final int requestCode = 1001;

    private static final String tag = "WorkbenchFragment";

    private MainPanelAdapterView mainPanelAdapter;
    /**
     * Placeholder adapter whose visibility is recomputed by the data observer registered in
     * initViews whenever the combined adapter changes.
     */
    private EmptyAdapterView emptyAdapter;
    private MessageListAdapterView messageListAdapter;
    private BannerAdapterView bannerAdapter;
    /**
     * Combined adapter built from the four sub-adapters; all view fields below stay null until
     * initViews runs, which is why callbacks check them.
     */
    private WorkbenchRecyclerViewAdapter adapter;

    private QcsProgressBar progressBar;
    /**
     * Created lazily on the first showUserInfo call and reused for every later API error shown by
     * this fragment instance.
     */
    private GeneralApiErrorDialog dialog;

    private RecyclerView recyclerView;
    private Button workOffButton;
    private View buttonPanel;
    private TextView workStatusText;
    /**
     * Animated border shown behind the status button only while waiting for orders; it is started
     * and stopped by setPanelVisible, hideLoading, onResume and onPause.
     */
    private MultiCircleDrawable borderDrawable;
    /**
     * One animator instance shared by the message list adapter and the RecyclerView, so both refer
     * to the same object.
     */
    private MessageItemAnimator itemAnimator;

    /**
     * Fetched once in the constructor; it may be null, so every use checks it and logs instead of
     * opening a page.
     */
    private IWebViewService webViewService;

    /**
     * Held through the contract interface; it is null until setPresenter runs, and most handlers
     * log and return when it is still null.
     */
    private WorkbenchContract.Presenter presenter;
    private View modeSwitchButton;
    //工作状态按钮左侧的分隔符，动态显示
    private View leftDivider;
    //按钮面板右侧的分隔符，动态显示
    private View rightDivider;

    public static String getLogTag() {
        return tag;
    }

    public WorkbenchFragment() {
        // Runs at construction, before any lifecycle callback, so the service is available even to
        // dialog handlers invoked late in the lifecycle.
        webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
    }

    public static WorkbenchFragment newInstance() {
        return new WorkbenchFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with detach in onDestroy; the statistics singleton refers to this fragment for
        // the whole span between the two.
        WorkbenchStatistics.getInstance().attach(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The layout is chosen by the flavor helper, and inflating with a null root means the
        // container's layout params are not applied to the returned view.
        return inflater.inflate(HomePageFlavorHelper.getInstance().getWorkbenchLayoutRes(), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before the presenter is attached, because the presenter may call View2
        // methods right away.
        initViews(view);
        // Attaching happens only if setPresenter was called before the view was created; a
        // presenter set later is never attached here.
        if (presenter != null) {
            presenter.onAttachView(this);
            // The config notification is sent only when a presenter exists and only after it has
            // been attached.
            ComponentConfigProvider.getInstance().notifyConfigChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        WorkbenchStatistics.getInstance().addPageInfo();
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Animations stay off while the sub-adapters and combined adapter are assembled; the
        // shared animator is installed only once the adapter wiring is done.
        recyclerView.setItemAnimator(null);

        itemAnimator = new MessageItemAnimator();
        mainPanelAdapter = new MainPanelAdapterView(getActivity());
        emptyAdapter = new EmptyAdapterView(getActivity());
        messageListAdapter = new MessageListAdapterView(getContext(), itemAnimator);
        // The presenter is built around the message list adapter and is not stored in any field of
        // this fragment.
        new MessagePresenter(new MessageModelImpl(), messageListAdapter);
        bannerAdapter = new BannerAdapterView(getContext());
        // Like the message presenter, the banner presenter is only constructed around its adapter
        // and data source and is not kept here.
        new BannerPresenterImpl(bannerAdapter, new BannerRemoteDataSource());
        adapter = new WorkbenchRecyclerViewAdapter(
                mainPanelAdapter,
                bannerAdapter,
                emptyAdapter,
                messageListAdapter
        );

        recyclerView.setItemAnimator(itemAnimator);
        // Only full changes, insertions and removals refresh the empty view; range changes and
        // moves do not trigger it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refreshEmptyView(adapter);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                refreshEmptyView(adapter);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                refreshEmptyView(adapter);
            }
        });
        recyclerView.setAdapter(adapter);

        workStatusText = (TextView) view.findViewById(R.id.btn_switch_work_status);
        setupWorkStatusClick();

        modeSwitchButton = view.findViewById(R.id.btn_switch_mode);
        // throttleFirst lets the first tap in each one-second window through and drops the rest,
        // so rapid taps cause at most one call per second.
        com.jakewharton.rxbinding.view.RxView.clicks(modeSwitchButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new rx.Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (presenter != null) {
                            // A mode-switch tap asks the presenter to resume and records a
                            // statistics event; with no presenter only a trace log is written.
                            presenter.onResume();
                            WorkbenchStatistics.getInstance().reportScroll();
                        } else {
                            Logger.trace(tag, "mPresenter is null");
                        }
                    }
                });

        workOffButton = (Button) view.findViewById(R.id.btn_work_off);
        workOffButton.setOnClickListener(this);

        buttonPanel = view.findViewById(R.id.button_panel);

        // The second argument is passed through to the drawable unchanged.
        borderDrawable = new MultiCircleDrawable(getActivity().getResources().getColor(R.color.main_color_primary), 3);
        // Size is half the screen width minus 70 dp; for example, if the screen is 1080 px wide
        // and dp2px returns 210, the size is 540 − 210 = 330.
        int size = DisplayUtils.getScreenWidth(getActivity()) / 2 - DisplayUtils.dp2px(getActivity(), 70.0F);
        borderDrawable.setSize(size);

        leftDivider = view.findViewById(R.id.button_panel_left_divider);
        rightDivider = view.findViewById(R.id.button_panel_right_divider);
    }

    /**
     * The adapter parameter is not read; the empty adapter decides its own visibility.
     */
    private void refreshEmptyView(WorkbenchRecyclerViewAdapter adapter) {
        if (emptyAdapter != null) {
            emptyAdapter.updateVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner that onPause stopped.
        startBanner();

        if (presenter != null) {
            presenter.onResume();
        }
        // A disabled status button means the waiting state set by setPanelVisible is on, so the
        // border animation stopped in onPause is resumed only in that case.
        if (borderDrawable != null && workStatusText != null && !workStatusText.isEnabled()) {
            borderDrawable.start();
        }
        // Messages are reloaded on every resume, not only on the first one.
        refreshMessages();
    }

    public void startBanner() {
        if (bannerAdapter != null) {
            bannerAdapter.onStart();
        }
    }


    public void refreshMessages() {
        if (messageListAdapter != null) {
            messageListAdapter.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAdapter != null) {
            bannerAdapter.stopBannerScroll();
        }
        if (borderDrawable != null) {
            borderDrawable.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike onPause, this stops the drawable only when it is still running.
        if (borderDrawable != null && borderDrawable.isRunning()) {
            borderDrawable.stop();
        }
        // Detaching the adapter can throw ArrayIndexOutOfBoundsException; it is caught and logged
        // so the rest of the teardown still runs.
        try {
            if (null != recyclerView) {
                recyclerView.setAdapter(null);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.error(tag, "clear RecyclerView error " + Log.getStackTraceString(e));
        }
        // Closes any loading dialog before the presenter is detached, so none is left on screen
        // once the fragment is gone.
        dismissProgress();
        if (presenter != null) {
            // Detach is the counterpart of onAttachView in onViewCreated; it is skipped when no
            // presenter was ever set.
            presenter.onDetachView(this);
        }
        //离开页面重置状态
        WorkbenchStatistics.getInstance().detach();
    }

    @Override
    public void onClick(View view) {
        // With no presenter, the click is only logged and no statistics event is sent.
        if (presenter == null) {
            Logger.trace(tag, "mPresenter is null");
            return;
        }

        // Only the work-off button is registered with this listener; other views reach here with
        // no effect.
        if (view.getId() == R.id.btn_work_off) {
            presenter.loadData();
            // 上报埋点
            WorkbenchStatistics.getInstance().reportClick();
        }
    }

    private void setupWorkStatusClick() {
        // Same one-second throttle as the mode switch; a tap requests a status update with a null
        // argument, unlike the current-car dialog, which passes its icon text.
        com.jakewharton.rxbinding.view.RxView.clicks(workStatusText)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new rx.Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (presenter == null) {
                            Logger.trace(tag, "mPresenter is null");
                            return;
                        }
                        presenter.updateStatusMessage(null);
                    }
                });
    }

    /**
     * Handles the current-car dialog: the negative button opens the privacy page, the positive
     * button requests a status update with the icon text the dialog showed, and the dialog is
     * dismissed for any button.
     */
    private void onCurrentCarDialogClick(String icon, DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // The page opens only if the service exists and the URL is non-empty; otherwise only
            // the service reference is logged.
            if (webViewService != null && !TextUtils.isEmpty(HomePageUrls.getPrivacyUrl())) {
                webViewService.openUrl(getActivity(), HomePageUrls.getPrivacyUrl());
            } else {
                Logger.trace(tag, "mWebViewService: " + webViewService);
            }
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            if (presenter != null) {
                presenter.updateStatusMessage(icon);
            }
        }
        dialogInterface.dismiss();
    }

    /**
     * Only the positive button opens the privacy page; the negative button just dismisses the
     * dialog.
     */
    private void onUnboundCarDialogClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {    // 点击查看
            if (webViewService != null && !TextUtils.isEmpty(HomePageUrls.getPrivacyUrl())) {
                webViewService.openUrl(getActivity(), HomePageUrls.getPrivacyUrl());
            } else {
                Logger.trace(tag, "mWebViewService: " + webViewService);
            }
        }
        dialogInterface.dismiss();
    }

    /**
     * Static because it reads no fragment state; the negative button records an error event, the
     * positive button a warning event, and every button dismisses the dialog.
     */
    private static void onFaceDetectDialogClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            WorkbenchStatistics.getInstance().reportError();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            WorkbenchStatistics.getInstance().reportWarning();
        }
        dialogInterface.dismiss();

    }

    /**
     * Same pattern as the unbound-car handler, but the positive button opens the agreement URL
     * instead of the privacy URL.
     */
    private void onUnboundCardDialogClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (webViewService != null && !TextUtils.isEmpty(HomePageUrls.getAgreementUrl())) {
                webViewService.openUrl(getActivity(), HomePageUrls.getAgreementUrl());
            } else {
                Logger.trace(tag, "mWebViewService: " + webViewService);
            }
        }
        dialogInterface.dismiss();
    }

    private void onMockLocationDialogClick(DialogInterface dialogInterface, int which) {
        // 跳转开发者选项页面
        try {
            // The settings screen is started only when the fragment is attached, because
            // startActivity needs a host; any failure to launch it is caught and printed.
            if (which == DialogInterface.BUTTON_POSITIVE && isAdded()) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissal runs after the try block, so the dialog closes even if opening the settings
        // screen failed.
        dialogInterface.dismiss();
    }

    @Override
    public void showStatus(String status) {

    }

    @Override
    public void showTips(List<String> msg) {
        // Tips are shown only when the host is MainActivity; any other host leaves the call a
        // no-op.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.showTips(msg);
        }
    }

    @Override
    public void showRunningOrder(@Nullable OrderInfo info) {

    }

    @Override
    public void clearState() {
        // Same host check as showTips; with another host there is nothing to reset.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.clearState();
        }
    }

    /**
     * Idle state: the status button becomes clickable again with the work-on text, the border
     * animation stops, the work-off button and right divider are hidden, and the flavor helper
     * restores the normal backgrounds, replacing the border drawable set in setPanelVisible.
     */
    @Override
    public void hideLoading() {
        if (workStatusText != null) {
            workStatusText.setEnabled(true);
            workStatusText.setText(R.string.workbench_work_on_btn);
        }

        if (borderDrawable != null) {
            borderDrawable.stop();
        }

        if (workOffButton != null) {
            workOffButton.setVisibility(View.GONE);
        }
        if (workStatusText != null) {
            HomePageFlavorHelper.getInstance().setButtonBackground(workStatusText);
            HomePageFlavorHelper.getInstance().setLeftButtonBackground(workStatusText, false);
        }
        if (modeSwitchButton != null) {
            HomePageFlavorHelper.getInstance().setLeftButtonBackground(modeSwitchButton, false);
        }
        if (rightDivider != null) {
            rightDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPanelVisible(boolean isDirect) {
        if (workStatusText != null) {
            // Being disabled both blocks the status click and marks the waiting state that
            // onResume checks before restarting the animation.
            workStatusText.setEnabled(false);
            workStatusText.setBackground(borderDrawable);
            if (isDirect) {
                workStatusText.setText(R.string.workbench_wait_direct_order);
            } else {
                workStatusText.setText(R.string.workbench_wait_order);
            }
            HomePageFlavorHelper.getInstance().setLeftButtonBackground(workStatusText, true);
        }

        if (borderDrawable != null) {
            borderDrawable.start();
        }

        if (workOffButton != null) {
            workOffButton.setVisibility(View.VISIBLE);
        }
        if (modeSwitchButton != null) {
            HomePageFlavorHelper.getInstance().setLeftButtonBackground(modeSwitchButton, true);
        }

        if (buttonPanel != null) {
            HomePageFlavorHelper.getInstance().setDarkButtonBackground(buttonPanel);
        }
        if (rightDivider != null) {
            rightDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String text) {
        // Nothing is spoken when the home config is unavailable.
        IHomePageConfig.HomeLayoutSize homeLayoutSize = HomePageManager.getInstance().getHomeConfig();
        if (homeLayoutSize == null) {
            return;
        }

        String ttsText = text;
        // A null or empty text falls back to the built-in work-on phrase, so speech is still
        // queued.
        if (TextUtils.isEmpty(ttsText)) {
            ttsText = getString(R.string.workbench_speak_work_on);
        }
        SoundSource.SoundSourceBuilder builder = new SoundSource.SoundSourceBuilder();
        // The priority comes from the home config's width value and is passed to the sound builder
        // unchanged.
        builder.setPriority(homeLayoutSize.getWidth())
                .addInfo(2, ttsText);
        QcsSoundsPlayerHandler.getInstance().play(builder.build());
    }

    @Override
    public void showAlert(String censorMsg) {
        // Without an activity no dialog can be built, so the call only logs and returns.
        if (getActivity() == null) {
            Logger.trace(tag, "mWebViewService: " + webViewService);
            return;
        }
        TextContentView contentView = new TextContentView(getActivity());
        contentView.setContentDetail(censorMsg);
        // Unbound-car dialog: the given message is the body, and its buttons are handled by
        // onUnboundCarDialogClick.
        new QcsDialog.Builder(getActivity(), R.string.workbench_work_on_failed_by_unbound_car)
                .setCustomViewObject(contentView)
                .setNegativeTextRes(R.string.workbench_i_known)
                .setPositiveTextRes(R.string.workbench_check_it_now)
                .setButtonClickListener(this::onUnboundCarDialogClick)
                .create()
                .show();
    }

    @Override
    public void showOrderTip(String icon) {
        if (getActivity() == null) {
            return;
        }
        TextContentView contentView = new TextContentView(getActivity());
        contentView.setContentDetail(icon);
        new QcsDialog.Builder(getActivity(), R.string.workbench_current_car)
                .setCustomViewObject(contentView)
                .setNegativeTextRes(R.string.workbench_change)
                .setPositiveTextRes(R.string.workbench_confirm_work_on)
                .setButtonClickListener((dialog, which) -> onCurrentCarDialogClick(icon, dialog, which))
                .create()
                .show();
    }

    @Override
    public void dismissDialog() {
        // Re-enables the status button without stopping the border animation or changing its text.
        if (workStatusText != null) {
            workStatusText.setEnabled(true);
        }
    }

    @Override
    public void hideContent() {
        if (getActivity() == null) {
            return;
        }

        TextContentView view = new TextContentView(getActivity());
        // The body is a fixed string resource; the dialog offers only a positive button, which
        // leads to the developer settings screen.
        view.setContentDetail(R.string.workbench_detect_mock_location);
        new QcsDialog.Builder(getActivity(), R.string.workbench_dialog_common_title)
                .setCustomViewObject(view)
                .setPositiveTextRes(R.string.workbench_close_mock_location)
                .setButtonClickListener(this::onMockLocationDialogClick)
                .create()
                .show();
    }

    @Override
    public void showCity(String icon) {
        if (getActivity() == null) {
            return;
        }
        TextContentView contentView = new TextContentView(getActivity());
        contentView.setContentDetail(icon);
        // Unbound-card dialog whose positive button opens the agreement page through
        // onUnboundCardDialogClick.
        new QcsDialog.Builder(getActivity(), R.string.workbench_unbound_card_dialog_title)
                .setCustomViewObject(contentView)
                .setNegativeTextRes(R.string.workbench_unbound_card_dialog_negative)
                .setPositiveTextRes(R.string.workbench_unbound_card_dialog_positive)
                .setButtonClickListener(this::onUnboundCardDialogClick)
                .create()
                .show();
    }

    @Override
    public void showMessage(String icon) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        TextContentView contentView = new TextContentView(activity);
        contentView.setContentDetail(icon);
        // Face-detection dialog; its clicks go to the static handler, which only records
        // statistics and dismisses.
        new QcsDialog.Builder(activity, R.string.workbench_dialog_common_title)
                .setCustomViewObject(contentView)
                .setNegativeTextRes(R.string.workbench_face_detect_dialog_negative)
                .setPositiveTextRes(R.string.workbench_face_detect_dialog_positive)
                .setButtonClickListener(WorkbenchFragment::onFaceDetectDialogClick)
                .create()
                .show();
    }

    @Override
    public void showUserInfo(ApiResponse response, int state) {
        // The dialog is built with the activity present at the first call and reused afterwards.
        if (dialog == null) {
            dialog = new GeneralApiErrorDialog(getActivity(), null);
        }
        dialog.showApiError(response, state);
    }

    @Override
    public void showNotice(String info) {
        if (getActivity() != null) {
            // Skipped when the fragment has no activity, so a late call shows nothing.
            ToastHelper.showFail(getActivity(), info);
        }
    }

    @Override
    public void showWarning(String warning) {
        IHomePageConfig.HomeLayoutSize homeLayoutSize = HomePageManager.getInstance().getHomeConfig();
        if (homeLayoutSize == null) {
            return;
        }

        String ttsText = warning;
        if (TextUtils.isEmpty(ttsText)) {
            // Same as showToast but falls back to the work-off phrase when the warning is empty.
            ttsText = getString(R.string.workbench_speak_work_off);
        }
        SoundSource.SoundSourceBuilder builder = new SoundSource.SoundSourceBuilder();
        builder.setPriority(homeLayoutSize.getWidth())
                .addInfo(2, ttsText);
        QcsSoundsPlayerHandler.getInstance().play(builder.build());
    }

    @Override
    public void showError(ApiException error) {
        if (getActivity() != null) {
            // Identical to showRequestError: the formatted error message is shown as a failure
            // toast.
            ToastHelper.showFail(getActivity(), error.formatErrorMessage());
        }
    }

    @Override
    public void setOnlineState(boolean isOn) {
        if (modeSwitchButton != null) {
            // The mode switch is removed from the layout when offline, while the left divider only
            // turns invisible and keeps its space.
            modeSwitchButton.setVisibility(isOn ? View.VISIBLE : View.GONE);
        }
        if (leftDivider != null) {
            leftDivider.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void showRequestError(ApiException error) {
        if (getActivity() != null) {
            ToastHelper.showFail(getActivity(), error.formatErrorMessage());
        }
    }

    // Public APIs
    @Override
    public void setPresenter(BasePresenter basePresenter) {
        // The cast throws ClassCastException for a presenter that does not implement
        // WorkbenchContract.Presenter; call this before onViewCreated so the presenter gets
        // attached.
        this.presenter = (WorkbenchContract.Presenter) basePresenter;
    }

    @Override
    public void showProgress() {
        // A detached fragment cannot build or show the progress dialog, so the call returns early.
        if (!this.isAdded() || getActivity() == null) {
            return;
        }

        // Created once and reused; it is not cancelable, so only dismissProgress closes it.
        if (progressBar == null) {
            progressBar = new QcsProgressBar(getActivity());
            progressBar.setCancelable(false);
        }

        // Any failure while showing the progress dialog is logged instead of propagated.
        try {
            progressBar.showMessage(getString(R.string.loading_message));
        } catch (Exception e) {
            Logger.error(tag, "show progressbar failed s: " + e.getMessage());
        }
    }

    @Override
    public void dismissProgress() {
        // Safe to call before showProgress or more than once, because it acts only on a progress
        // bar that exists and is showing.
        if (null != progressBar && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * This and the following callbacks only forward to the main panel adapter, so a call before
     * initViews has created it is dropped.
     */
    @Override
    public void onDriversLoaded(List<ApiToastData> drivers) {
        if (mainPanelAdapter != null) {
            mainPanelAdapter.onDriversLoaded(drivers);
        }
    }

    @Override
    public void onConfigLoaded(IHomePageConfig.HomeUserState state) {
        if (mainPanelAdapter != null) {
            mainPanelAdapter.onConfigLoaded(state);
        }
    }

    @Override
    public void onHomeDataLoaded(HomepageConfig response) {
        if (mainPanelAdapter != null) {
            mainPanelAdapter.onHomeDataLoaded(response);
        }
    }

    @Override
    public void onDataLoaded() {
        if (mainPanelAdapter != null) {
            mainPanelAdapter.onDataLoaded();
        }
    }

    @Override
    public void onStart3() {
        // Forwarded unchanged to the main panel adapter.
        if (mainPanelAdapter != null) {
            mainPanelAdapter.onStart3();
        }
    }

    @Override
    public void onStop3() {
        if (mainPanelAdapter != null) {
            mainPanelAdapter.onStop3();
        }
    }

    @Override
    public void onRefresh() {
        // Last forwarding callback; like the others, it does nothing until the view has been
        // created.
        if (mainPanelAdapter != null) {
            mainPanelAdapter.onRefresh();
        }
    }
}
