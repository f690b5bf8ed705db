/*
 * Lets the user pick a reason and cancel an order. The screen is started through createIntent or
 * show with an order id. onCreate checks that id against the current order and, when a GoingOrder
 * comes back, builds a CancelOrderPresenter and attaches this activity as its view. After that the
 * CancelView callbacks drive the UI: showLiability stores the responsibility info, fills the
 * liability block and adds one button per reason. Tapping a reason sets reasonCode and reasonText,
 * and the cancel button checks them before passing them to presenter.submitCancel.
 */
package com.meituan.qcs.r.module.cancelorder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.andorid.order.datasource.tools.OrderChecker;
import com.meituan.qcs.r.module.cancelorder.ICancelOrderModuleConfig;
import com.meituan.qcs.r.module.cancelorder.R;
import com.meituan.qcs.r.module.cancelorder.notify.CancelOrderShowController;
import com.meituan.qcs.r.module.cancelorder.sniffer.CancelOrderSniffer;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.cancel.CancelReason;
import com.meituan.qcs.r.module.bean.order.cancel.CancelResponsibilityInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelLiability;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.rider.module.base.ActivityUtils;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.NetErrorActivity;
import com.meituan.qcs.rider.module.base.ViewConfig;
import com.meituan.qcs.rider.module.widgets.LoadingView;
import com.meituan.qcs.rider.module.widgets.WordCountEditView;
import com.meituan.qcs.uicomponents.widgets.progressbar.QcsProgressBar;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CancelActivity extends BaseActivity implements View.OnClickListener, CancelContract.CancelView {

    /**
     * Each method first asks PatchProxy whether a redirect is registered against this field. When
     * isSupport returns true, the call goes to accessDispatch and the body after it is skipped.
     */
    public static ChangeQuickRedirect redirectTarget;
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    private static final String logTag = "CancelActivity";
    private int bizType;
    /**
     * Last info passed to showLiability. It is null until then, so onClick reports responsibility
     * as false before it arrives.
     */
    private CancelResponsibilityInfo liability;

    private LoadingView contentView;
    private QcsProgressBar progressBar;
    private CancelOrderPresenter presenter;

    private LinearLayout reasonGroup;
    private TextView guiltyTitle;
    private TextView guiltySubtitle;
    private Button submitButton;
    private WordCountEditView wordCountEdit;
    private String orderId;
    /**
     * reasonCode and reasonText are set together by onReasonChosen from the tapped reason button.
     * reasonText stays null until a reason is picked, which submitCancel treats as nothing chosen.
     * For the free-text entry, submitCancel replaces it with the typed text.
     */
    private int reasonCode;
    private String reasonText;

    private TextView guiltyRemarks;
    private View guiltyWrapper;

    /**
     * The three services are looked up in the constructor and treated as possibly null, so onClick
     * checks webViewService and moduleConfig before opening the rules page.
     */
    @Nullable
    private IWebViewService webViewService;
    @Nullable
    private IMainActivityRouter mainRouter;
    @Nullable
    private ICancelOrderModuleConfig moduleConfig;
    private CancelOrderStatistics statistics;

    public CancelActivity() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "d8bf47489e69bfd15c473c0d0876a265", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "d8bf47489e69bfd15c473c0d0876a265");
            return;
        }
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        this.mainRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
        this.moduleConfig = ServiceLocator.getDefaultService(ICancelOrderModuleConfig.class);
        this.statistics = new CancelOrderStatistics();
    }

    /**
     * These static accessors let the anonymous listeners below reach the private presenter and
     * onReasonChosen through the outer instance.
     */
    public static CancelOrderPresenter getPresenter(CancelActivity activity) {
        return activity.presenter;
    }

    public static void selectReason(CancelActivity activity, View view) {
        activity.onReasonChosen(view);
    }

    /**
     * Builds the launch intent and puts the order id under EXTRA_ORDER_ID, which onCreate reads
     * back.
     */
    public static Intent createIntent(@android.support.annotation.NonNull Context context, String orderId) {
        if (PatchProxy.isSupport(new Object[]{context, orderId}, null, redirectTarget, true, "8027af328dc8a208e3211ef9087cc896", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, orderId}, null, redirectTarget, true, "8027af328dc8a208e3211ef9087cc896");
        }
        Intent intent = new Intent(context, CancelActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity. CLEAR_TOP also removes any activities above an existing
        // CancelActivity in that task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    /**
     * Starts the screen for a result, and RESULT_OK comes back through finishWithResult or
     * onCancelSuccess. A null caller only logs a trace and starts nothing.
     */
    public static void show(Activity activity, int requestCode, String orderId) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), orderId}, null, redirectTarget, true, "0c5b1c9c17f77a9a5b25db2ba2d91ec1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), orderId}, null, redirectTarget, true, "0c5b1c9c17f77a9a5b25db2ba2d91ec1");
        } else if (activity == null) {
            Logger.trace(logTag, "show CancelActivity, previous activity is null");
        } else {
            Intent intent = new Intent(activity, CancelActivity.class);
            intent.putExtra(EXTRA_ORDER_ID, orderId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirectTarget, false, "7b3012244c6a8c42e190a5dcc139348d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirectTarget, false, "7b3012244c6a8c42e190a5dcc139348d");
            return;
        }
        super.onCreate(savedInstanceState);
        // The LoadingView wraps the cancelorder_activity layout, and showContent, showLiability
        // and showError later act on this same instance.
        this.contentView = new LoadingView(this, R.layout.cancelorder_activity, true);
        setContentView(this.contentView);
        this.statistics.attach(this);
        // initViews needs the LoadingView layout set as content first, because findViewById finds
        // nothing before that.
        initViews();
        this.orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        // Checks the id against the current order, passing SUBMIT and PAYED as the statuses. The
        // check's reason is reported to CancelOrderSniffer whether it is valid or not.
        OrderChecker.CheckResult checkResult = OrderChecker.checkCurrentOrder(this.orderId, OrderStatus.SUBMIT.getValue(), OrderStatus.PAYED.getValue());
        if (checkResult.isValid()) {
            CancelOrderSniffer.reportValid(checkResult.getReason());
        } else {
            CancelOrderSniffer.reportInvalid(checkResult.getReason());
        }
        GoingOrder currentOrder = checkResult.getGoOrder();
        // Without a GoingOrder the screen closes before any presenter exists, which is why
        // onDestroy and submitCancel null-check presenter.
        if (currentOrder == null) {
            finish();
            return;
        }
        // The presenter gets this context and the order, and attachView then links this activity
        // as its CancelView.
        this.presenter = new CancelOrderPresenter(this, currentOrder);
        this.presenter.attachView(this);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "4f35ab4ca68b9679965144e44fa32b34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "4f35ab4ca68b9679965144e44fa32b34");
            return;
        }
        this.reasonGroup = (LinearLayout) findViewById(R.id.cancel_reason_group);
        this.guiltyTitle = (TextView) findViewById(R.id.tv_cancel_guilty);
        this.submitButton = (Button) findViewById(R.id.btn_cancel_order);
        this.wordCountEdit = (WordCountEditView) findViewById(R.id.v_word_count);
        this.guiltySubtitle = (TextView) findViewById(R.id.tv_cancel_guilty_reason);
        this.guiltyWrapper = findViewById(R.id.cancel_guilty_wrapper);
        this.guiltyRemarks = (TextView) findViewById(R.id.tv_cancel_guilty_issue);
    }

    @Override
    public void configView(ViewConfig viewConfig) {
        if (PatchProxy.isSupport(new Object[]{viewConfig}, this, redirectTarget, false, "8111732e6b47a5ac11002eab15181291", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewConfig}, this, redirectTarget, false, "8111732e6b47a5ac11002eab15181291");
            return;
        }
        super.configView(viewConfig);
        viewConfig.setVisible(true).setBottom(R.string.cancelorder_title);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "8095ffcdcb5166ef628361dbbb504bc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "8095ffcdcb5166ef628361dbbb504bc0");
            return;
        }
        super.onStart();
        // Runs on every start, so the statistics page name is set again after returning from
        // another activity.
        this.statistics.resetPageName(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "b50f5a2717e3e24da291b9b33773dbbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "b50f5a2717e3e24da291b9b33773dbbe");
            return;
        }
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.detachView(this);
        }
    }

    @Override
    public void showContent() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "3c4c3bbedb3c28804773a455b99d9292", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "3c4c3bbedb3c28804773a455b99d9292");
        } else {
            // Puts the LoadingView into its loading display; showLiability later detaches it from
            // its parent.
            this.contentView.showLoading();
        }
    }

    @Override
    public void showLiability(@android.support.annotation.NonNull CancelResponsibilityInfo liability) {
        if (PatchProxy.isSupport(new Object[]{liability}, this, redirectTarget, false, "79bc282b5ec89d42daf84cbb7558f516", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{liability}, this, redirectTarget, false, "79bc282b5ec89d42daf84cbb7558f516");
            return;
        }
        // Detaches the LoadingView before rendering. The info is then kept for renderLiability,
        // renderReasons and the statistics calls in onClick.
        this.contentView.detachFromParent();
        this.liability = liability;
        renderLiability();
    }

    @Override
    public void showError(@android.support.annotation.NonNull String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{errorMessage}, this, redirectTarget, false, "7aacddaea456c3727f2304ac4fce5756", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorMessage}, this, redirectTarget, false, "7aacddaea456c3727f2304ac4fce5756");
        } else {
            // Retry asks the presenter for the cancel info again, and tapping the error text opens
            // NetErrorActivity instead.
            this.contentView.showError(errorMessage, new LoadingView.Callback2() {
                public static ChangeQuickRedirect redirectTarget;

                @Override
                public void onRetry() {
                    if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "8f89edec827493b1c8b0cc25af76bfb4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "8f89edec827493b1c8b0cc25af76bfb4");
                    } else {
                        CancelActivity.getPresenter(CancelActivity.this).requestCancelInfo();
                    }
                }

                @Override
                public void onTextClick() {
                    if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "5346e1bbc4bab636e05c396d58d6fd7d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "5346e1bbc4bab636e05c396d58d6fd7d");
                    } else {
                        NetErrorActivity.launch(CancelActivity.this);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirectTarget, false, "cfb60ce9a6c1ec7df6e79263df6bdb6c", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirectTarget, false, "cfb60ce9a6c1ec7df6e79263df6bdb6c");
            return;
        }
        int id = view.getId();
        // The cancel, rules and keep-order buttons share this listener and are told apart by view
        // id.
        if (id == R.id.btn_cancel_order) {
            // Reports the click with responsibility true only when liability has arrived and its
            // responsibility equals 1, then validates and submits.
            this.statistics.reportCancelOrder(this.bizType, this.orderId, this.liability != null ? this.liability.responsibility == 1 : false, this.reasonText);
            submitCancel();
        } else if (id == R.id.tv_cancel_rules) {
            CancelOrderStatistics cancelOrderStatistics = this.statistics;
            int i = this.bizType;
            String str = this.orderId;
            CancelResponsibilityInfo cancelResponsibilityInfo = this.liability;
            cancelOrderStatistics.reportDriverStatus(i, str, cancelResponsibilityInfo != null ? cancelResponsibilityInfo.responsibility == 1 : false);
            // If either service is missing, the rules page is not opened and only a trace is
            // logged.
            if (this.webViewService == null || this.moduleConfig == null) {
                Logger.trace(logTag, "WebViewActivityService is null.");
            } else {
                this.webViewService.showWebPage(this, this.moduleConfig.getCancelRuleUrl());
            }
        } else if (id == R.id.btn_not_cancel_order) {
            finish();
        }
    }

    private void renderLiability() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "10df5c1dc537da9969ded7a759188577", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "10df5c1dc537da9969ded7a759188577");
            return;
        }
        // The liability block is shown only when cancelLiabilityNew exists and its liabCode is not
        // 9. liabCode 2 selects the effective string and red text, and any other shown code
        // selects the ineffective string and colorPrimary. For example, liabCode 2 with an empty
        // title shows cancelorder_effective in colorSecondaryRedNormal.
        if (this.liability.cancelLiabilityNew != null && this.liability.cancelLiabilityNew.liabCode != 9) {
            this.guiltyWrapper.setVisibility(View.VISIBLE);
            boolean isPenalty = this.liability.cancelLiabilityNew.liabCode == 2;
            // A title from the info overrides the default string. An empty subtitle or remarks
            // hides its view instead of leaving a blank line.
            if (TextUtils.isEmpty(this.liability.cancelLiabilityNew.title)) {
                this.guiltyTitle.setText(getString(isPenalty ? R.string.cancelorder_effective : R.string.cancelorder_ineffective));
            } else {
                this.guiltyTitle.setText(this.liability.cancelLiabilityNew.title);
            }
            this.guiltyTitle.setTextColor(isPenalty ? getResources().getColor(R.color.colorSecondaryRedNormal) : getResources().getColor(R.color.colorPrimary));
            if (TextUtils.isEmpty(this.liability.cancelLiabilityNew.subtitle)) {
                this.guiltySubtitle.setVisibility(View.GONE);
            } else {
                this.guiltySubtitle.setVisibility(View.VISIBLE);
                this.guiltySubtitle.setText(this.liability.cancelLiabilityNew.subtitle);
            }
            if (TextUtils.isEmpty(this.liability.cancelLiabilityNew.remarks)) {
                this.guiltyRemarks.setVisibility(View.GONE);
            } else {
                this.guiltyRemarks.setVisibility(View.VISIBLE);
                this.guiltyRemarks.setText(this.liability.cancelLiabilityNew.remarks);
            }
        } else {
            this.guiltyWrapper.setVisibility(View.GONE);
        }
        // Reasons are rendered whether or not the liability block is visible.
        renderReasons();
    }

    private void renderReasons() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "2ca75ed12f12a6525d89f2aa89f435d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "2ca75ed12f12a6525d89f2aa89f435d3");
        } else if (this.liability != null && this.liability.cancelReasonList != null) {
            for (CancelReason reason : this.liability.cancelReasonList) {
                if (reason != null && !TextUtils.isEmpty(reason.reason)) {
                    // The button is inflated with a null parent, so reasonGroup.addView gives it
                    // default layout params.
                    Button reasonsView = (Button) getLayoutInflater().inflate(R.layout.cancelorder_item_reason_bg, null);
                    reasonsView.setTag(Integer.valueOf(reason.code));
                    reasonsView.setText(reason.reason);
                    reasonsView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    reasonsView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect redirectTarget;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, redirectTarget, false, "62307631cc504e000f4ca9ea9946bc52", 4611686018427387906L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, redirectTarget, false, "62307631cc504e000f4ca9ea9946bc52");
                            } else {
                                CancelActivity.selectReason(CancelActivity.this, v);
                            }
                        }
                    });
                    this.reasonGroup.addView(reasonsView);
                }
            }
        }
    }

    private void onReasonChosen(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirectTarget, false, "41bb6a80359d1aa214a400ad3ea19f78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirectTarget, false, "41bb6a80359d1aa214a400ad3ea19f78");
            return;
        }
        // Restyles every child so that only the tapped one shows as checked, which assumes
        // reasonGroup holds only the tagged Buttons from renderReasons. For example, with three
        // reasons and the second tapped, targetIndex is 1. Child 1 gets colorPrimary, the checked
        // icon and supplies reasonText and reasonCode, while children 0 and 2 are reset to normal.
        int targetIndex = this.reasonGroup.indexOfChild(view);
        for (int i = 0; i < this.reasonGroup.getChildCount(); i++) {
            Button reasonView = (Button) this.reasonGroup.getChildAt(i);
            reasonView.setTextColor(getResources().getColor(i == targetIndex ? R.color.colorPrimary : R.color.textColorPrimary));
            Drawable drawable = getResources().getDrawable(i == targetIndex ? R.drawable.cancelorder_ic_reason_checked : R.drawable.cancelorder_ic_reason_normal);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            reasonView.setCompoundDrawables(null, null, drawable, null);
            if (targetIndex == i) {
                this.reasonText = reasonView.getText().toString();
                this.reasonCode = ((Integer) reasonView.getTag()).intValue();
            }
        }
        // The "other reason" entry lets the user type a free-text reason
        if (this.reasonText.equals("其他原因")) {
            this.wordCountEdit.setVisibility(View.VISIBLE);
        } else {
            // Leaving the free-text entry clears the typed text and closes the keyboard, so the
            // hidden editor keeps no old input.
            this.wordCountEdit.setVisibility(View.GONE);
            this.wordCountEdit.setText("");
            hideKeyboard();
        }
        // Any reason choice enables submit and darkens its text.
        this.submitButton.setTextColor(Color.parseColor("#333333"));
        this.submitButton.setEnabled(true);
    }

    private void hideKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "8fac976e2e2ccbf655b011afe24da14e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "8fac976e2e2ccbf655b011afe24da14e");
            return;
        }
        try {
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE. Any exception while
            // hiding the keyboard is printed and ignored.
            InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitCancel() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "1d8984b29f163d64ee25961b3ad0ebfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "1d8984b29f163d64ee25961b3ad0ebfe");
        } else if (TextUtils.isEmpty(this.reasonText)) {
            ToastHelper.show(this, R.string.cancelorder_reason_choose_mention);
        } else {
            // The editor is visible only for the other-reason entry. A checkWordState result of 1
            // or 2 blocks the submit with its matching toast, and any other value replaces
            // reasonText with the typed text. For example, state 0 with text "late" submits
            // reasonCode with "late".
            if (this.wordCountEdit.getVisibility() == View.VISIBLE) {
                int wordNumStateCode = this.wordCountEdit.checkWordState();
                if (wordNumStateCode == 1) {
                    ToastHelper.show(this, R.string.cancelorder_confirm_with_empty);
                    return;
                } else if (wordNumStateCode == 2) {
                    ToastHelper.show(this, R.string.cancelorder_confirm_with_error);
                    return;
                } else {
                    this.reasonText = this.wordCountEdit.getText();
                }
            }
            // presenter is null only when onCreate closed the screen early, and then nothing is
            // sent.
            if (this.presenter != null) {
                this.presenter.submitCancel(this.reasonCode, this.reasonText);
            }
        }
    }

    /**
     * The presenter is created and attached in onCreate, so the value passed here is not stored.
     */
    @Override
    public void setPresenter(BasePresenter presenter2) {
    }

    /**
     * The progress bar is created once and made non-cancelable, so the user cannot dismiss it.
     * Nothing happens when the activity is destroyed or the bar is already showing.
     */
    private void showProgressDialog(@StringRes int messageId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(messageId)}, this, redirectTarget, false, "cf6ee1c85793709e91634af93c53356a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(messageId)}, this, redirectTarget, false, "cf6ee1c85793709e91634af93c53356a");
        } else if (ActivityUtils.isActivityDestroyed(this)) {
        } else {
            if (this.progressBar == null) {
                this.progressBar = new QcsProgressBar(this);
                this.progressBar.setCancelable(false);
            }
            if (!this.progressBar.isShowing()) {
                this.progressBar.showMessage(getString(messageId));
            }
        }
    }

    /**
     * Skipped once the activity is destroyed, and a bar that was never created needs no dismissal.
     */
    private void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "78c4c61016fc28714e864db24a07ed71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "78c4c61016fc28714e864db24a07ed71");
        } else if (ActivityUtils.isActivityDestroyed(this)) {
        } else {
            if (this.progressBar != null) {
                this.progressBar.dismiss();
            }
        }
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "3e9563e6bad4d7e5bcf7a9e309d09847", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "3e9563e6bad4d7e5bcf7a9e309d09847");
        } else {
            showProgressDialog(R.string.cancelorder_progress);
        }
    }

    @Override
    public void finishWithResult() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "5623421625b88c41cacb7b63513b9977", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "5623421625b88c41cacb7b63513b9977");
            return;
        }
        // RESULT_OK reaches the caller of show through onActivityResult with its requestCode.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancelSuccess(@Nullable OrderCancelLiability result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, redirectTarget, false, "2b90af4ceee4b8c15a4daad5f0e6e6d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, redirectTarget, false, "2b90af4ceee4b8c15a4daad5f0e6e6d6");
            return;
        }
        dismissProgress();
        ToastHelper.showSuccess(this, R.string.cancelorder_success);
        OrderCancelNotice notice = new OrderCancelNotice();
        // A result code of 336 is the only case whose title and subtitle are copied. Otherwise an
        // empty OrderCancelNotice is handed to CancelOrderShowController before the screen
        // finishes with RESULT_OK.
        if (result != null && result.code == 336) {
            notice.title = result.title;
            notice.subtitle = result.subtitle;
        }
        CancelOrderShowController.getInstance().showActivityInForeground(notice);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancelFailed() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "8d521e5752db682f123c77be6575bab7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "8d521e5752db682f123c77be6575bab7");
            return;
        }
        // The screen stays open with the chosen reason, so the user can submit again.
        dismissProgress();
        ToastHelper.showFail(this, R.string.cancelorder_failed);
    }

    @Override
    public void close() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "618aa1c25b3205dc3228eb43404a136c", 4611686018427387904L)) {
            // Unlike finishWithResult, no result is set here, and nothing happens once the
            // activity is already destroyed.
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "618aa1c25b3205dc3228eb43404a136c");
        } else if (!ActivityUtils.isActivityDestroyed(this)) {
            finish();
        }
    }
}
