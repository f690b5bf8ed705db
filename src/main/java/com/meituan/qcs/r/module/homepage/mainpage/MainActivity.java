/*
 * Runs the driver's home screen, which places either a workbench fragment or an account-status web
 * fragment in the R.id.fragment_stub container. onCreate wires the drawer and shows the workbench,
 * handles the launch intent, and then builds the MainContract presenter. Unless an intent asks to
 * skip it, each onResume checks location and asks the presenter for the driver status. The
 * presenter answers through onDriverStatusAllowed, which shows the workbench and starts the
 * on-road service and new-order work, or through onDriverStatusDenied, which shows the web page
 * and stops that service. Intents from other screens raise dialogs through one DialogQueue keyed
 * by DialogTag, and a retry stub appears when loading fails.
 */
package com.meituan.qcs.r.module.homepage.mainpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.bean.user.ApiCommonWindow;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.r.bean.user.ApiResponse;
import com.meituan.qcs.r.module.base.BaseActivity;
import com.meituan.qcs.r.module.base.Presenter;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.config.ConfigManager;
import com.meituan.qcs.r.module.homepage.account.AccountStatusWebFragment;
import com.meituan.qcs.r.module.homepage.utils.DialogQueue;
import com.meituan.qcs.r.module.homepage.utils.LocatePermissionChecker;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.UnfinishedOrderHelper;
import com.meituan.qcs.r.module.homepage.drawer.DrawerManager;
import com.meituan.qcs.r.module.homepage.drawer.DrawerMenuFragment;
import com.meituan.qcs.r.module.homepage.drawer.DriverModelImpl;
import com.meituan.qcs.r.module.homepage.drawer.DrawerPresenterImpl;
import com.meituan.qcs.r.module.homepage.permission.danger.PermissionDialog;
import com.meituan.qcs.r.module.homepage.interfaces.INotificationUtils;
import com.meituan.qcs.r.module.homepage.interfaces.IStatusHandler;
import com.meituan.qcs.r.module.homepage.flavor.IHomePageUrl;
import com.meituan.qcs.r.module.homepage.api.HomepageSwitch;
import com.meituan.qcs.r.module.homepage.polling.NewOrderManager;
import com.meituan.qcs.r.module.homepage.utils.CommonWindowDialogs;
import com.meituan.qcs.r.module.homepage.widget.ComplexButton;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchFragment;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchDataSourceImpl;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchPresenter;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.qcs.r.module.toolkit.AnalyticsReporter;
import com.meituan.qcs.r.module.toolkit.TagUtils;
import com.meituan.qcs.r.module.widgets.SimpleDialogBuilder;
import com.meituan.qcs.r.module.widgets.ToastUtils;
import com.meituan.qcs.r.service.api.IOnroadServiceInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：集成工作台与账号状态
 */
public class MainActivity extends BaseActivity implements AccountStatusWebFragment.ItemListener, MainContract.View {

    /**
     * PatchProxy.isSupport checks this field at the top of each method. When it reports support,
     * PatchProxy.accessDispatch runs in place of the body, passes back the result where the method
     * has one, and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String logTag = TagUtils.getTag(MainActivity.class);
    /**
     * showAccountFragment looks this tag up and adds nothing while a fragment carrying it is
     * present.
     */
    private static final String LOADING_FRAGMENT_TAG = "fragment_account";
    /**
     * Read only in the non-on-road branch of handleIntent. A true value makes the next onResume
     * skip the location check, the status request and the refresh, once.
     */
    private static final String EXTRA_INTERRUPT_RESUME_CHECK = "extra_interrupt_resume_check";
    /**
     * Carries a Serializable OrderCancelNotice, and its presence alone starts the cancel-order
     * step in handleIntent.
     */
    private static final String EXTRA_ORDER_CANCELED = "extra_order_canceled";
    /**
     * onBackPressed compares this with the gap between two successive b.b() readings. Only a gap
     * below 2000 lets the second press leave the screen.
     */
    private static final long DOUBLE_KEY_PRESS_DELTA = 2000; //双击退出

    /**
     * showApiWindow keeps the last dialog it built here. It builds no new one while this one is
     * still showing.
     */
    private AlertDialog windowDialog;
    /**
     * A ViewStub inflates on its first setVisibility(VISIBLE), which onLoadFailed triggers.
     * showWorkbench and onDriverStatusDenied hide it again.
     */
    private ViewStub loadingStub;
    private ImageView redDotView;
    /**
     * Set only by showWorkbench. handleIntent and the dialog buttons check it for null before
     * reloading.
     */
    private WorkbenchPresenter workbenchPresenter;
    /**
     * Built on the first denied status and kept afterwards, so later denials reuse it and load a
     * new URL into it instead.
     */
    private AccountStatusWebFragment accountStatusFragment;
    /**
     * Assigned in onCreate after handleIntent, or replaced through setPresenter. onResume,
     * onDestroy and the retry button use it without a null check.
     */
    private MainContract.Operator presenter;
    /**
     * Starts at 0 and is updated only on a press that shows the exit toast.
     */
    private long lastBackPressTime;
    /**
     * Holds at most one unfinished-order prompt. onUnfinishedOrder replaces it, and the cancel
     * flow and onDestroy dismiss it.
     */
    private UnfinishedOrderHelper unfinishedOrderHelper;
    /**
     * Stays null until a denied status arrives while webUrlProvider is present. After that it
     * holds the URL last given to the account fragment, so a repeated identical URL is not
     * reloaded.
     */
    private String accountStatusUrl;
    /**
     * Set by either status callback. onResume passes its negation to requestDriverStatus, so that
     * argument is true until the first status has arrived.
     */
    private boolean driverStatusReceived = false;
    /**
     * Shared by showDialog, the direct queue call in the cancel flow, and each
     * LocatePermissionChecker, so their dialogs are queued and dismissed by DialogTag in one
     * place.
     */
    private DialogQueue dialogQueue = new DialogQueue(this);
    /**
     * A one-shot flag: handleIntent sets it and the next onResume clears it.
     */
    private boolean skipResumeCheck;
    /**
     * These three views stay null until the stub inflates, and showLoading checks each one before
     * changing it.
     */
    private View loadingView;
    private View retryButton;
    private View loadFailedView;
    /**
     * Hidden in onCreate, and shown only once the account fragment reports a menu item through
     * onItemAdded.
     */
    private ComplexButton customerServiceButton;

    /**
     * Each of these four services is looked up once, when the activity is constructed, and may be
     * absent, so every use below checks it for null.
     */
    @Nullable
    private IStatusHandler statusHandler = ServiceLocator.getDefaultService(IStatusHandler.class);

    @Nullable
    private INotificationUtils notificationUtils = ServiceLocator.getDefaultService(INotificationUtils.class);

    @Nullable
    private IOnroadServiceInterface onroadService = ServiceLocator.getDefaultService(IOnroadServiceInterface.class);

    @Nullable
    private IHomePageUrl webUrlProvider = ServiceLocator.getDefaultService(IHomePageUrl.class);

    /**
     * Gives a launch Intent for this screen, adding task flags only when the caller is not an
     * Activity.
     */
    public static Intent createIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e35cd6242ef45cffb7aa0613eef17ce2", 4611686018427387904L, new Class[]{Context.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e35cd6242ef45cffb7aa0613eef17ce2", new Class[]{Context.class}, Intent.class);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // A context that is not an Activity, such as the one used in b, has no task to launch
        // into, so Android requires FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP removes any activities
        // stacked above an existing instance of this screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    /**
     * Needs an Activity, so no task flags are added. The boolean is read by step 2 of
     * handleIntent, where only false triggers a workbench reload.
     */
    public static void startWithWorkStatus(Activity fromActivity, boolean driverStatus) {
        if (PatchProxy.isSupport(new Object[]{fromActivity, new Byte(driverStatus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4bb0d00a8d2e18f1af2fca89e38bc1e9", 4611686018427387904L, new Class[]{Activity.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fromActivity, new Byte(driverStatus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4bb0d00a8d2e18f1af2fca89e38bc1e9", new Class[]{Activity.class, boolean.class}, void.class);
            return;
        }
        Intent intent = new Intent(fromActivity, MainActivity.class);
        intent.putExtra("extra_work_status", driverStatus);
        fromActivity.startActivity(intent);
    }

    /**
     * Unlike createIntent, a non-Activity context gets only NEW_TASK, without CLEAR_TOP. Step 3.2
     * of handleIntent turns the extra into the new-assignment dialog.
     */
    public static void startWithAssignOrder(Context fromContext, OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{fromContext, orderInfo}, null, changeQuickRedirect, true, "56dcca8df80adcbfebabd038bea86f4f", 4611686018427387904L, new Class[]{Context.class, OrderInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fromContext, orderInfo}, null, changeQuickRedirect, true, "56dcca8df80adcbfebabd038bea86f4f", new Class[]{Context.class, OrderInfo.class}, void.class);
            return;
        }
        Intent intent = new Intent(fromContext, MainActivity.class);
        intent.putExtra("extra_assign_order", orderInfo);
        if (!(fromContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        fromContext.startActivity(intent);
    }

    /**
     * Opens the page of the driver's underway order: handleIntent hands these extras to
     * PageRedirect.handleOnRoadIntent.
     */
    public static void b(String orderId) {
        // Uses the application-wide context, so createIntent adds NEW_TASK and CLEAR_TOP before
        // the two on-road extras are put in.
        Context context = com.meituan.qcs.r.module.toolkit.AppContext.getContext();
        Intent intent = createIntent(context);
        intent.putExtra(PageRedirect.EXTRA_ORDER_ON_ROAD, true);
        intent.putExtra(PageRedirect.EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    /**
     * Called from onCreate, after initDrawer and before the presenter is built, and again from
     * onNewIntent. If PageRedirect.handleOnRoadIntent takes the intent, nothing else runs and the
     * next resume check is skipped. Otherwise the numbered steps are independent, so one intent
     * can raise several of them. Dialog click handlers read presenter only when clicked, and by
     * then onCreate has assigned it.
     */
    private void handleIntent(@NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "6a10b9d8912b01342d47803c24ab7cd7", 4611686018427387904L, new Class[]{Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "6a10b9d8912b01342d47803c24ab7cd7", new Class[]{Intent.class}, void.class);
            return;
        }
        if (PageRedirect.handleOnRoadIntent(this, intent)) {
            skipResumeCheck = true; //跳过resume检查
        } else {
            // With no extra the default is false, so an ordinary intent leaves the resume check
            // on.
            skipResumeCheck = intent.getBooleanExtra(EXTRA_INTERRUPT_RESUME_CHECK, false);
            //1. 出现弹窗
            if (intent.hasExtra("extra_rush_check_dialog")) {
                // A window extra that reads back as null shows no dialog.
                ApiCommonWindow apiCommonWindow = intent.getParcelableExtra("extra_rush_check_dialog");
                if (apiCommonWindow != null) {
                    showCommonWindow(apiCommonWindow);
                }
            }
            //2. 弹窗结束后跳转工作台，需要检查是否为收车中状态
            if (intent.hasExtra("extra_work_status")) {
                // A true value does nothing here, and a missing extra never reaches this check.
                // From onCreate the presenter already exists, because initDrawer called
                // showWorkbench first.
                boolean status = intent.getBooleanExtra("extra_work_status", false);
                if (!status && workbenchPresenter != null) {
                    workbenchPresenter.loadData();
                }
            }

            //3.1. 乘单取消
            if (intent.hasExtra(EXTRA_ORDER_CANCELED)) {
                // Whichever switch branch runs below, the notification settings call and
                // statusHandler.handleOnline happen first.
                Logger.info(logTag, "receive_cancel_order");
                if (notificationUtils != null) {
                    notificationUtils.openNotificationSettings();
                }
                // The switch chooses the dialog. When enabled, a single "i know" button confirms;
                // otherwise the notice's own title and subtitle are shown with buttons to continue
                // or to go off work.
                if (HomepageSwitch.isEnabled()) {
                    final OrderCancelNotice cancelNotice = (OrderCancelNotice) intent.getSerializableExtra(EXTRA_ORDER_CANCELED);
                    // A second redirect point covers only this dialog branch, keyed on the notice.
                    // When it takes over, no dialog is built or queued here.
                    if (PatchProxy.isSupport(new Object[]{cancelNotice}, this, changeQuickRedirect, false, "d7608c38e1e0255275d8ef2c8523a002", 4611686018427387904L, new Class[]{OrderCancelNotice.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{cancelNotice}, this, changeQuickRedirect, false, "d7608c38e1e0255275d8ef2c8523a002", new Class[]{OrderCancelNotice.class}, void.class);
                    } else {
                        if (statusHandler != null) {
                            statusHandler.handleOnline();
                        }
                        // The tip depends on who cancelled. USER_CANCEL gets the passenger prompt,
                        // and any other status gets the customer-service prompt with the hotline
                        // filled in.
                        String tip = "";
                        if (OrderStatus.fromValue(cancelNotice.orderStatus) == OrderStatus.USER_CANCEL) {// 乘客取消提示
                            tip = getString(R.string.prompt_user_canceled_order);
                        } else {
                            String servicePhone = ConfigManager.getInstance().getConfig().consumerHotLine;
                            // A null hotline is replaced by a single space, so the format argument
                            // is never null.
                            tip = getString(R.string.prompt_customer_service_canceled_order, servicePhone == null ? " " : servicePhone);
                        }
                        Dialog dialog = new SimpleDialogBuilder(this)
                                .setTitle(R.string.title_user_cancel_order)
                                .setMessage(tip)
                                .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {

                                    // Each anonymous listener has its own redirect field, so its
                                    // callbacks are routed apart from the activity's methods.
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "5a36d4f11203d0fb4a847e56abf0b528", 4611686018427387904L, new Class[]{DialogInterface.class, int.class}, void.class)) {
                                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "5a36d4f11203d0fb4a847e56abf0b528", new Class[]{DialogInterface.class, int.class}, void.class);
                                        } else {
                                            // Passing true here matches the continue button of the
                                            // other branch.
                                            presenter.handleCancelNotice(cancelNotice, true);
                                        }
                                    }
                                })
                                .setCancelable(false)
                                .create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public final void onShow(DialogInterface dialogInterface) {
                                if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "44cdf3c9c82e63a1ec018283bdc1b38a", 4611686018427387904L, new Class[]{DialogInterface.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "44cdf3c9c82e63a1ec018283bdc1b38a", new Class[]{DialogInterface.class}, void.class);
                                } else {
                                    WorkbenchStatistics.getInstance().reportWithParam(cancelNotice.orderId);
                                }
                            }
                        });

                        // Goes straight to the queue with the CANCEL_ORDER tag. The other branch
                        // reaches the same queue through showDialog.
                        dialogQueue.show(dialog, DialogQueue.DialogTag.CANCEL_ORDER);
                    }
                } else {
                    final OrderCancelNotice cancelNotice = (OrderCancelNotice) intent.getSerializableExtra(EXTRA_ORDER_CANCELED);
                    if (PatchProxy.isSupport(new Object[]{cancelNotice}, this, changeQuickRedirect, false, "d4c4085149f0d7df05fe1447d04b5e07", 4611686018427387904L, new Class[]{OrderCancelNotice.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{cancelNotice}, this, changeQuickRedirect, false, "d4c4085149f0d7df05fe1447d04b5e07", new Class[]{OrderCancelNotice.class}, void.class);
                    } else {
                        // Only the prompt for the order being cancelled is dismissed; a prompt for
                        // a different order stays.
                        if (unfinishedOrderHelper != null && unfinishedOrderHelper.orderId.equals(cancelNotice.orderId)) {
                            unfinishedOrderHelper.dismiss();
                        }
                        if (statusHandler != null) {
                            statusHandler.handleOnline();
                        }
                        MetricsReporter.getInstance().reportSuccess("qcs_r", "cancel_order", "success");

                        Dialog dialog;
                        // Only the dialog construction is redirectable here. A redirected result
                        // is still queued at the end, after the dismiss, online and metrics steps
                        // above have already run.
                        if (PatchProxy.isSupport(new Object[]{cancelNotice}, this, changeQuickRedirect, false,
                                "a2c63f694e6e32da12dee9cece2c1c18", 4611686018427387904L,
                                new Class[]{OrderCancelNotice.class}, Dialog.class)) {
                            dialog = (Dialog) PatchProxy.accessDispatch(new Object[]{cancelNotice}, this, changeQuickRedirect, false,
                                    "a2c63f694e6e32da12dee9cece2c1c18", new Class[]{OrderCancelNotice.class}, Dialog.class);
                        } else {
                            // This reading is captured in the listeners below. On dismissal,
                            // updateWorkbenchTime pairs it with a new reading.
                            final long startTime = com.meituan.android.time.b.b();
                            dialog = new SimpleDialogBuilder(this)
                                    .setTitle(cancelNotice.title)
                                    .setMessage(cancelNotice.subtitle)
                                    .setPositiveButton(R.string.cancel_order_continue_work, new DialogInterface.OnClickListener() {

                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "831aa07891b22b26ebad6c164eaf2dd7", 4611686018427387904L, new Class[]{DialogInterface.class, int.class}, void.class)) {
                                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "831aa07891b22b26ebad6c164eaf2dd7", new Class[]{DialogInterface.class, int.class}, void.class);
                                            } else {
                                                presenter.handleCancelNotice(cancelNotice, true);
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.work_off, new DialogInterface.OnClickListener() {

                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "0a5abb7c9196749fc316771783322f33", 4611686018427387904L, new Class[]{DialogInterface.class, int.class}, void.class)) {
                                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "0a5abb7c9196749fc316771783322f33", new Class[]{DialogInterface.class, int.class}, void.class);
                                            } else {
                                                // The off-work choice passes false and then reloads
                                                // the workbench, as the work-off button in
                                                // showCommonWindow does.
                                                presenter.handleCancelNotice(cancelNotice, false);
                                                if (getWorkbenchPresenter() != null) {
                                                    getWorkbenchPresenter().loadData();
                                                }
                                            }
                                        }
                                    })
                                    .setCancelable(false)
                                    .create();

                            // 弹窗关闭时记录其展示时长
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public final void onDismiss(DialogInterface dialogInterface) {
                                    if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "45c59a37dc17b267d4f900d7d2726da0", 4611686018427387904L, new Class[]{DialogInterface.class}, void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "45c59a37dc17b267d4f900d7d2726da0", new Class[]{DialogInterface.class}, void.class);
                                    } else {
                                        updateWorkbenchTime(startTime);
                                    }
                                }
                            });
                            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public final void onShow(DialogInterface dialogInterface) {
                                    if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "46a565563fecd35688f11884508ed332", 4611686018427387904L, new Class[]{DialogInterface.class}, void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "46a565563fecd35688f11884508ed332", new Class[]{DialogInterface.class}, void.class);
                                    } else {
                                        WorkbenchStatistics.getInstance().reportWithParam(cancelNotice.orderId);
                                    }
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                        }

                        // The showing of this dialog is reported with the cancelled order's ID
                        // from the show listener set above.
                        showDialog(dialog, DialogQueue.DialogTag.CANCEL_ORDER);
                    }
                }
            }

            //3.2. 接乘单
            if (intent.hasExtra("extra_assign_order")) {
                Logger.info(logTag, "receive_assign_order");
                // The dialog has one button and cannot be cancelled, by touch or otherwise, so the
                // driver must open the new order.
                final OrderInfo orderInfo = (OrderInfo) intent.getSerializableExtra("extra_assign_order");
                if (PatchProxy.isSupport(new Object[]{orderInfo}, this, changeQuickRedirect, false, "d80c00f4a6ee6e991dd587796bbdd52b", 4611686018427387904L, new Class[]{OrderInfo.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{orderInfo}, this, changeQuickRedirect, false, "d80c00f4a6ee6e991dd587796bbdd52b", new Class[]{OrderInfo.class}, void.class);
                } else {
                    SimpleDialogBuilder builder = new SimpleDialogBuilder(this);
                    builder.setMessage(R.string.workbench_new_assign_order)
                            .setCancelable(false)
                            .setPositiveButton(R.string.workbench_start_new_order, new DialogInterface.OnClickListener() {

                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "631efeb078962cc78eac8e7424433321", 4611686018427387904L, new Class[]{DialogInterface.class, int.class}, void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "631efeb078962cc78eac8e7424433321", new Class[]{DialogInterface.class, int.class}, void.class);
                                    } else {
                                        // Removing the dialog by its tag first keeps the queue
                                        // from holding it while the trip page opens.
                                        dismissDialog(DialogQueue.DialogTag.NEW_ASSIGN_ORDER);
                                        PageRedirect.openWaybillInTripPage(MainActivity.this, orderInfo.orderId, null);
                                    }
                                }
                            });

                    Dialog dialog = builder.create();
                    // Together with setCancelable(false), this leaves the positive button as the
                    // only way to close the dialog.
                    dialog.setCanceledOnTouchOutside(false);
                    showDialog(dialog, DialogQueue.DialogTag.NEW_ASSIGN_ORDER);
                }
            }

            //4.抢单
            if (intent.hasExtra("extra_acceptable_order_from_notification")) {
                // For a grab-order notification this screen only turns notifications off; no
                // dialog is shown.
                Logger.info(logTag, "receive_grab_order");
                if (notificationUtils != null) {
                    notificationUtils.setNotificationEnabled(false);
                }
            }

        }
    }

    /**
     * Hands WorkbenchStatistics.reportDuration the reading taken when the cancel dialog was built
     * and a second reading taken now, at dismissal.
     */
    private void updateWorkbenchTime(long startTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "b6026dc160ae190847db65cd93084fe0", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "b6026dc160ae190847db65cd93084fe0", new Class[]{long.class}, void.class);
            return;
        }
        long endTime = com.meituan.android.time.b.b();
        WorkbenchStatistics.getInstance().reportDuration(startTime, endTime);
    }

    /**
     * Ensures the workbench fragment fills the container and has a presenter, then hides the retry
     * stub.
     */
    private void showWorkbench() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14e5f83d3e686ee552af790aa8698d05", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14e5f83d3e686ee552af790aa8698d05", new Class[0], void.class);
            return;
        }
        // A replace by the account fragment removes the workbench, so the tag lookup then returns
        // null and a new fragment with a new presenter is built.
        WorkbenchFragment workbenchFragment = (WorkbenchFragment) getSupportFragmentManager().findFragmentByTag("fragment_work_bench");
        if (workbenchFragment == null) {
            Logger.info(logTag, "workbenchFragment == null");
            workbenchFragment = WorkbenchFragment.newInstance();
            workbenchPresenter = new WorkbenchPresenter(workbenchFragment, new WorkbenchDataSourceImpl());
        }
        // Covers a fragment that already exists, such as one restored after recreation, while this
        // field is still null: a presenter is built for the existing instance.
        if (workbenchPresenter == null) {
            Logger.info(logTag, "workbenchPresenter == null");
            workbenchPresenter = new WorkbenchPresenter(workbenchFragment, new WorkbenchDataSourceImpl());
        }
        if (!workbenchFragment.isAdded()) {
            // commitNow runs the transaction at once, so the fragment is added before this method
            // returns, and AllowingStateLoss lets it commit even after state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stub, workbenchFragment, "fragment_work_bench").commitNowAllowingStateLoss();
        }
        // Null only before initDrawer has looked the stub up.
        if (loadingStub != null) {
            loadingStub.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the account-status page for a driver who may not work, and stops the on-road service.
     * Example: the first denial with URL A sets accountStatusUrl to A and creates the fragment
     * with A, so nothing reloads. A later denial with URL B differs from A, so B is stored and
     * loaded into the web handler.
     */
    @Override
    public final void onDriverStatusDenied(@NonNull DriverStatus driverStatus) {
        if (PatchProxy.isSupport(new Object[]{driverStatus}, this, changeQuickRedirect, false, "598b5a2a823f638840df6ef1d7c69168", 4611686018427387904L, new Class[]{DriverStatus.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{driverStatus}, this, changeQuickRedirect, false, "598b5a2a823f638840df6ef1d7c69168", new Class[]{DriverStatus.class}, void.class);
            return;
        }
        Logger.info(logTag, "status_denied");
        driverStatusReceived = true;
        // The URL stays empty when the provider is absent or returns an empty string. The fragment
        // may then be created with an empty URL.
        String url = "";
        if (webUrlProvider != null) {
            if (!TextUtils.isEmpty(webUrlProvider.getDriverStatusUrl(driverStatus.locationCityId, driverStatus.locationCityName, driverStatus.isLocationCityOpen, driverStatus.regStatus, driverStatus.auditStatus, HomepageSwitch.getStatusExtra(driverStatus)))){
                url = webUrlProvider.getDriverStatusUrl(driverStatus.locationCityId, driverStatus.locationCityName, driverStatus.isLocationCityOpen, driverStatus.regStatus, driverStatus.auditStatus, HomepageSwitch.getStatusExtra(driverStatus));
            }
            // Set only the first time. Later changes go through the comparison below, which
            // reloads the page.
            if (accountStatusUrl == null) {
                accountStatusUrl = url;
            }
        }
        if (accountStatusFragment == null) {
            accountStatusFragment = (AccountStatusWebFragment) AccountStatusWebFragment.newInstance(url);
        }
        showAccountFragment();
        // The listener is set again on every call, because onDestroy clears it.
        accountStatusFragment.setListener(this);
        // Without a provider accountStatusUrl stays null, so this reload never runs.
        if (accountStatusUrl != null && !accountStatusUrl.equals(url)) {
            accountStatusUrl = url;
            if (accountStatusFragment.getWebHandler() != null) {
                accountStatusFragment.getWebHandler().loadUrl(url);
            } else {
                // With no web handler the URL is not loaded; showAccountFragment is tried again,
                // and it acts only if the fragment is not yet added.
                Logger.error(logTag, "mAccountStatusWebFragment.getWebHandler() is null");
                showAccountFragment();
            }
        }
        if (loadingStub != null) {
            loadingStub.setVisibility(View.GONE);
        }
        // The reverse of onDriverStatusAllowed, which starts this service.
        if (onroadService != null) {
            onroadService.stopService(this);
        }
        if (statusHandler != null) {
            statusHandler.handleError();
        }
    }

    /**
     * Puts the account fragment into the container in place of the workbench. It does nothing when
     * the fragment is missing, already added, or when a fragment tagged fragment_account exists.
     */
    private void showAccountFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7a89e29b683a889644825a7c4dd7606", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7a89e29b683a889644825a7c4dd7606", new Class[0], void.class);
            return;
        }
        if (accountStatusFragment != null && !accountStatusFragment.isAdded()) {
            if (getSupportFragmentManager().findFragmentByTag(LOADING_FRAGMENT_TAG) == null) {
                // Unlike showWorkbench, this commit is asynchronous, so isAdded may stay false
                // until the transaction runs.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stub, accountStatusFragment).commitAllowingStateLoss();
            } else {
                Logger.info(logTag, "ReCreate AccountStatusWebFragment");
            }
        }
    }

    /**
     * The spinner and the retry button with its failure text are shown in turn: true shows only
     * the spinner, false shows only the retry controls. Before the stub inflates, all three views
     * are null and nothing changes.
     */
    public final void showLoading(boolean isLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4e8f7a7c568a2e1d9c730ff46c3e7355", 4611686018427387904L, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4e8f7a7c568a2e1d9c730ff46c3e7355", new Class[]{boolean.class}, void.class);
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
        if (retryButton != null) {
            retryButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
        if (loadFailedView != null) {
            loadFailedView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void onTitleBarAttached(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, "17f2832823d4e5b29875b926b50b74af", 4611686018427387904L, new Class[]{TitleBar.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, "17f2832823d4e5b29875b926b50b74af", new Class[]{TitleBar.class}, void.class);
        } else {
            // The home title is set and the back arrow hidden, because this screen is the root of
            // the app.
            super.onTitleBarAttached(titleBar);
            titleBar.setTitle(R.string.main_title)
                    .setBackVisible(false);
        }
    }

    @Override
    public final void onLoadFailed(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "6db001938dd70587bcc44c4753edad63", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "6db001938dd70587bcc44c4753edad63", new Class[]{String.class}, void.class);
            return;
        }
        // Making the stub visible for the first time inflates it, and its inflate listener assigns
        // the three views before showLoading(false) runs.
        if (loadingStub != null) {
            loadingStub.setVisibility(View.VISIBLE);
        }
        showLoading(false);
    }

    /**
     * Handles a driver who may work by showing the workbench, passing it the status, and starting
     * the on-road service and NewOrderManager.
     */
    @Override
    public final void onDriverStatusAllowed(@NonNull DriverStatus driverStatus) {
        if (PatchProxy.isSupport(new Object[]{driverStatus}, this, changeQuickRedirect, false, "70121d40553ab4a0198f6cfa6677ccd0", 4611686018427387904L, new Class[]{DriverStatus.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{driverStatus}, this, changeQuickRedirect, false, "70121d40553ab4a0198f6cfa6677ccd0", new Class[]{DriverStatus.class}, void.class);
            return;
        }
        Logger.info(logTag, "status_allowed_" + driverStatus.workStatus);
        driverStatusReceived = true;
        // Must come before changeDriverStatus, because showWorkbench builds the presenter when it
        // is missing.
        showWorkbench();
        if (workbenchPresenter != null) {
            workbenchPresenter.changeDriverStatus(driverStatus);
        }
        if (onroadService != null) {
            onroadService.startService(this);
        }
        NewOrderManager.getInstance().startWork();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8217f26ffc1fa48dec69dc1af0fb01a", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8217f26ffc1fa48dec69dc1af0fb01a", new Class[0], void.class);
            return;
        }
        // Example: readings of 10000 and then 11500 give 1500, below 2000, so the screen closes.
        // Readings of 10000 and then 12500 give 2500, so the toast shows again and 12500 is
        // stored.
        long thisBackPressTime = com.meituan.android.time.b.b();
        if (thisBackPressTime - lastBackPressTime < DOUBLE_KEY_PRESS_DELTA) {
            super.onBackPressed();
        } else {
            lastBackPressTime = thisBackPressTime;
            ToastUtils.show(this, R.string.exit_toast);
        }
    }

    /**
     * The order matters. setContentView must precede the view lookups in initDrawer, and
     * initDrawer shows the workbench, so handleIntent finds a workbench presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ef770a9fcd9df11ca0fe49d8f953fefc", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ef770a9fcd9df11ca0fe49d8f953fefc", new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AnalyticsReporter.init(this);
        AnalyticsReporter.bind(this);
        initDrawer();
        keepScreenOn();
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
        // attach registers this view with the presenter, and onDestroy detaches it.
        presenter = new MainPresenter(this, new MainInteractor());
        presenter.attach(this);
        customerServiceButton = (ComplexButton) findViewById(R.id.btn_customer_service);
        // Stays hidden unless the account web fragment adds a menu item through onItemAdded.
        customerServiceButton.setVisibility(View.GONE);
    }

    /**
     * FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible.
     */
    private void keepScreenOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f3cd127af4f88ba2105a4d80cf0fc35", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f3cd127af4f88ba2105a4d80cf0fc35", new Class[0], void.class);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Wires the retry stub, the drawer and its menu button, shows the workbench, and binds a
     * drawer presenter to the menu fragment.
     */
    private void initDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f6480131df869b18b86eb27755abbec", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f6480131df869b18b86eb27755abbec", new Class[0], void.class);
            return;
        }
        loadingStub = (ViewStub) findViewById(R.id.retry_loading);
        // The views inside the stub can only be found after inflation, so they are looked up here.
        loadingStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInflate(ViewStub viewStub, View view) {
                if (PatchProxy.isSupport(new Object[]{viewStub, view}, this, changeQuickRedirect, false, "c910a4ef7e40bfdd398f38eb57b84f65", 4611686018427387904L, new Class[]{ViewStub.class, View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{viewStub, view}, this, changeQuickRedirect, false, "c910a4ef7e40bfdd398f38eb57b84f65", new Class[]{ViewStub.class, View.class}, void.class);
                    return;
                }
                // A clickable root consumes touches, so taps on the overlay do not reach the
                // content beneath it.
                view.setClickable(true);
                loadingView = findViewById(R.id.pb_load);
                loadFailedView = findViewById(R.id.tv_load_failed);
                retryButton = findViewById(R.id.btn_load_retry);
                retryButton.setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "24992ad50d79ec14880d51496cc09f14", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "24992ad50d79ec14880d51496cc09f14", new Class[]{View.class}, void.class);
                        } else {
                            // The spinner shows first, and the status request passes true, as
                            // onResume does before any status has arrived.
                            showLoading(true);
                            presenter.requestDriverStatus(true);
                        }
                    }
                });
            }
        });
        redDotView = (ImageView) findViewById(R.id.iv_red_dot);

        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e1e2c95162610d4cab3a65e2e61b7627", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e1e2c95162610d4cab3a65e2e61b7627", new Class[]{View.class}, void.class);
                } else {
                    // Drawer open and close are forwarded to the DrawerManager singleton; slide
                    // and state changes are ignored.
                    DrawerManager.getInstance().onOpened();
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "133ca9a79fb5a53f55575d8b6e2dec28", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "133ca9a79fb5a53f55575d8b6e2dec28", new Class[]{View.class}, void.class);
                } else {
                    DrawerManager.getInstance().onClosed();
                }
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
        final View rightMenu = findViewById(R.id.fm_nav_view);
        ImageButton rightMenuButton = (ImageButton) findViewById(R.id.btn_drawer);
        rightMenuButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "089af01211bd0152f41dda14af3527e5", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "089af01211bd0152f41dda14af3527e5", new Class[]{View.class}, void.class);
                } else {
                    // Opens the drawer on the fm_nav_view side and records the click.
                    drawerLayout.openDrawer(rightMenu);
                    WorkbenchStatistics.getInstance().reportClick();
                }
            }
        });

        showWorkbench();

        DrawerMenuFragment drawerMenuFragment =
                (DrawerMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fm_nav_view);
        // Built on the menu fragment declared in the layout at fm_nav_view, and not kept in a
        // field.
        new DrawerPresenterImpl(drawerMenuFragment, new DriverModelImpl());
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "464313b9cba52a6b86faccd9be79926c", 4611686018427387904L, new Class[]{Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "464313b9cba52a6b86faccd9be79926c", new Class[]{Intent.class}, void.class);
            return;
        }
        // getIntent() still returns the launch intent, so only this argument is handled. Its skip
        // flag applies to the onResume that follows.
        super.onNewIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69ad84087e348a23a66623ccf8fa15a4", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69ad84087e348a23a66623ccf8fa15a4", new Class[0], void.class);
            return;
        }
        super.onResume();
        // Consuming the flag here means only one resume is skipped.
        if (skipResumeCheck) {
            skipResumeCheck = false;
        } else {
            checkLocationService();
            // Passes true until a status has arrived, then false on later resumes.
            presenter.requestDriverStatus(!driverStatusReceived);
            presenter.refresh();
        }
        Logger.info(logTag, "on_resume");
    }

    // 检查定位权限与GPS开关
    private void checkLocationService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3c0b3e86c099c8a39a49021917745d0", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3c0b3e86c099c8a39a49021917745d0", new Class[0], void.class);
            return;
        }
        // A new checker is built on each call and shares the activity's dialog queue, so its GPS
        // prompt is queued with the other dialogs.
        new LocatePermissionChecker(this, dialogQueue).checkAndOpenGps();
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "339a2cf02710b8ab0c93922715360150", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "339a2cf02710b8ab0c93922715360150", new Class[0], void.class);
        } else {
            // Detaches before super.onDestroy so the presenter stops calling back into this view.
            presenter.detach(this);
            if (unfinishedOrderHelper != null) {
                unfinishedOrderHelper.dismiss();
            }
            // Asks the account fragment to apply its config while it is still attached.
            if (accountStatusFragment != null) {
                accountStatusFragment.applyConfig();
            }
            super.onDestroy();
        }
    }

    @Override
    public final void showUpdateDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "0ff746fc989b65819ea2acaee9a421ca", 4611686018427387904L, new Class[]{Dialog.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "0ff746fc989b65819ea2acaee9a421ca", new Class[]{Dialog.class}, void.class);
            return;
        }
        // A null dialog is ignored; any other one is queued with the UPDATE tag.
        if (dialog != null) {
            showDialog(dialog, DialogQueue.DialogTag.UPDATE);
        }
    }

    /**
     * Funnels a tagged dialog into the shared queue; dismissDialog removes dialogs by the same
     * tag.
     */
    public final void showDialog(Dialog dialog, DialogQueue.DialogTag tag) {
        if (PatchProxy.isSupport(new Object[]{dialog, tag}, this, changeQuickRedirect, false, "314ed6ce8614a668c861c443a534995c", 4611686018427387904L, new Class[]{Dialog.class, DialogQueue.DialogTag.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, tag}, this, changeQuickRedirect, false, "314ed6ce8614a668c861c443a534995c", new Class[]{Dialog.class, DialogQueue.DialogTag.class}, void.class);
        } else {
            dialogQueue.show(dialog, tag);
        }
    }

    /**
     * Dismisses the prompt but keeps the helper, so a later onUnfinishedOrder can compare its
     * order ID.
     */
    @Override
    public final void clearUnfinishedOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77ff63addff45e836a8e763dc485566c", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77ff63addff45e836a8e763dc485566c", new Class[0], void.class);
        } else if (unfinishedOrderHelper != null) {
            unfinishedOrderHelper.dismiss();
        }
    }

    @Override
    public final void onItemAdded(AccountStatusWebFragment.MenuItem2 item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "af95e57c92721710fd9f5d191b51916b", 4611686018427387904L, new Class[]{AccountStatusWebFragment.MenuItem2.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "af95e57c92721710fd9f5d191b51916b", new Class[]{AccountStatusWebFragment.MenuItem2.class}, void.class);
        } else if (customerServiceButton != null) {
            // The button is filled with the item's two texts and click listener, and it stays
            // visible from then on.
            customerServiceButton.updateContent(item.firstText, item.secondText, false, item.clickListener);
            customerServiceButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the continue-order prompt for the given order. Example: with A showing, a call for A
     * returns at once; a call for B dismisses A and queues a new prompt for B.
     */
    @Override
    public final void onUnfinishedOrder(@NonNull String driverOrderId) {
        if (PatchProxy.isSupport(new Object[]{driverOrderId}, this, changeQuickRedirect, false, "79f901492dba5813ae5b12fd2952171b", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{driverOrderId}, this, changeQuickRedirect, false, "79f901492dba5813ae5b12fd2952171b", new Class[]{String.class}, void.class);
            return;
        }
        if (this.unfinishedOrderHelper != null) {
            // A prompt for the same order that is no longer showing is rebuilt and queued again.
            if (this.unfinishedOrderHelper.orderId.equals(driverOrderId)
                    && this.unfinishedOrderHelper.isShowing()) {
                return;
            }
            this.unfinishedOrderHelper.dismiss();
        }
        this.unfinishedOrderHelper = new UnfinishedOrderHelper(driverOrderId, this);
        this.showDialog(this.unfinishedOrderHelper.dialog, DialogQueue.DialogTag.CONTINUE_ORDER);
        Logger.info(logTag, "unfinished_order=" + driverOrderId);
    }

    public final void dismissDialog(DialogQueue.DialogTag tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "2c40b15642de08ba57aa4edcc567b500", 4611686018427387904L, new Class[]{DialogQueue.DialogTag.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "2c40b15642de08ba57aa4edcc567b500", new Class[]{DialogQueue.DialogTag.class}, void.class);
        } else {
            dialogQueue.dismiss(tag);
        }
    }

    @Override
    public final void showApiWindow(ApiResponse dialog) {
        ApiCommonWindow commonWindow;
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "602a2e3b97fcfb4a75eb74da0f8f61ea", 4611686018427387904L, new Class[]{ApiResponse.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "602a2e3b97fcfb4a75eb74da0f8f61ea", new Class[]{ApiResponse.class}, void.class);
            return;
        }
        // Runs only when the response carries a window and no earlier window dialog is still
        // showing.
        if (dialog != null && dialog.window != null && (windowDialog == null || !windowDialog.isShowing())) {
            commonWindow = dialog.window;
            // Type 1 builds an AlertDialog that is shown directly, not through the queue; any
            // other type only shows the content as a toast.
            if (commonWindow.type == 1) {
                AlertDialog.Builder dialogBuilder = CommonWindowDialogs.createBuilder(this, commonWindow);
                windowDialog = dialogBuilder.create();
                // An exception thrown by show() is caught, and the method returns normally.
                try {
                    windowDialog.show();
                } catch (Exception ignore) {
                }
            } else {
                ToastUtils.show(this, commonWindow.content);
            }
        }
    }

    @Override
    public final void showCommonWindow(ApiCommonWindow apiWindow) {
        if (PatchProxy.isSupport(new Object[]{apiWindow}, this, changeQuickRedirect, false, "ae6aad90afde9b229a08ccd63ec29cfe", 4611686018427387904L, new Class[]{ApiCommonWindow.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{apiWindow}, this, changeQuickRedirect, false, "ae6aad90afde9b229a08ccd63ec29cfe", new Class[]{ApiCommonWindow.class}, void.class);
            return;
        }
        // Skipped while the activity is finishing. A null builder from CommonWindowDialogs also
        // shows nothing.
        if (apiWindow != null && !isFinishing()) {
            final AlertDialog.Builder builder = CommonWindowDialogs.createBuilder(this, apiWindow);
            if (builder != null) {
                // The cancel button's URL is compared ignoring case, and when it names the
                // work-off action, the negative button is replaced with one that reloads the
                // workbench.
                if (apiWindow.cancelButton != null && apiWindow.cancelButton.url != null && apiWindow.cancelButton.url.equalsIgnoreCase("function://workOff")) {
                    builder.setNegativeButton(apiWindow.cancelButton.message, new DialogInterface.OnClickListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "7a29e58fb31828fa902e27d9a36d12ec", 4611686018427387904L, new Class[]{DialogInterface.class, int.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "7a29e58fb31828fa902e27d9a36d12ec", new Class[]{DialogInterface.class, int.class}, void.class);
                            } else if (getWorkbenchPresenter() != null) {
                                getWorkbenchPresenter().loadData();
                            }
                        }
                    });
                }
                // Queued with the API_COMMON tag, like the rush-check window raised in
                // handleIntent.
                showDialog(builder.create(), DialogQueue.DialogTag.API_COMMON);
            }
        }
    }

    /**
     * The workbench's permission request left these permissions denied: a dialog lists them and
     * leads to the app settings.
     */
    public final void showTips(List<String> tips) {
        // A null or empty list, or a finishing activity, shows nothing. The list is copied into an
        // ArrayList for the dialog, which is shown directly rather than queued.
        if (tips != null && !tips.isEmpty() && !isFinishing()) {
            PermissionDialog.createPermissionDialog(this, new ArrayList<>(tips)).show();
        }
    }

    /**
     * The workbench could not go on duty because GPS is off: the driver is asked to turn it on.
     */
    public final void clearState() {
        // Does what checkLocationService does: a new checker, sharing the dialog queue, runs
        // checkAndOpenGps.
        new LocatePermissionChecker(this, dialogQueue).checkAndOpenGps();
    }

    /**
     * Null until showWorkbench has run.
     */
    public WorkbenchPresenter getWorkbenchPresenter() {
        return workbenchPresenter;
    }

    @Override
    public void setPresenter(Presenter basePresenter) {
        // A presenter that does not implement MainContract.Operator fails this cast with a
        // ClassCastException.
        this.presenter = (MainContract.Operator) basePresenter;
    }

}
