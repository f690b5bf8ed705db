/*
 * Shows the fare-collection screen for one ongoing order: the driver types a meter fee and an
 * optional extra fee, sees a running total, and either sends an online payment request or confirms
 * cash through a dialog. open() passes the order id and dispatch fee as intent extras, and
 * onCreate looks the order up in GoingOrderManager, finishes if it is absent, registers for order
 * callbacks, wires the inputs and plays a voice prompt. Each edit passes AmountInputFilter, then a
 * TextWatcher stores the parsed value in taximeterFee or otherFee and calls initToolbar to
 * recompute the total. Tapping the total calls IPayService.sendPay, and OnlinePayCallback routes
 * the reply to showFraudWarning, which either opens BillDetailActivity or queues a warning dialog.
 * Almost every method starts with a PatchProxy.isSupport check; when it returns true the call goes
 * to PatchProxy.accessDispatch and the local body does not run.
 */
package com.meituan.taxi.android.ui.bill;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.qcs.android.voice.base.sound.VoiceSound;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.bean.user.ApiCommonWindow;
import com.meituan.qcs.r.bean.user.ApiErrorButton;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.bean.order.pay.taxi.FraudPaymentInfo;
import com.meituan.qcs.r.module.homepage.utils.DialogQueue;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.GoingOrderManager;
import com.meituan.qcs.r.module.toolkit.DensityUtils;
import com.meituan.qcs.r.module.widgets.SimpleDialogBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.network.api.IPayService;
import com.meituan.taxi.android.report.ReportHelper;
import com.meituan.taxi.android.sound.SoundPlayer;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.utils.ActivityUtils;
import com.meituan.taxi.android.utils.NegativeButtonClick;
import com.meituan.taxi.android.utils.PositiveButtonClick;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 去收款界面
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener, GoingOrder.OrderCallback {
    /**
     * Shared by every PatchProxy.isSupport check in this class; the nested classes declare their
     * own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Orders the dialogs this screen shows; showFraudWarning enqueues its warning here instead of
     * calling show() directly.
     */
    private DialogQueue dialogQueue;
    /**
     * Looked up in onCreate and checked for null in onClick and onDestroy, since onCreate can
     * finish before it is set.
     */
    GoingOrder goingOrder;
    private String orderId;
    /**
     * The three fee fields are summed by initToolbar; taximeterFee and otherFee are rewritten on
     * every edit of their inputs, dispatchFee only once from the intent.
     */
    private float dispatchFee;
    private float taximeterFee;
    private float otherFee;
    private TextView dispatchFeeView;
    private TextView totalView;
    private EditText taximeterFeeInput;
    private EditText otherFeeInput;
    private TextView addOtherFeeView;
    private View otherFeeLayout;
    TextView alreadyButton;
    private BillDetailHelper lifecycleHelper;

    /**
     * Builds the dialog queue and the lifecycle helper here rather than in onCreate, so both exist
     * before any lifecycle callback reads them.
     */
    public CollectActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9b62601c0e4d5cea1306416aba77c3e", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9b62601c0e4d5cea1306416aba77c3e", new Class[0], void.class);
            return;
        }
        dialogQueue = new DialogQueue(this);
        lifecycleHelper = new BillDetailHelper();
    }

    /**
     * Runs when the watched order reports a change; a canceled order closes this screen, and any
     * other status leaves it open.
     */
    @Override
    public final void onOrderAdded(@NonNull GoingOrder goingOrder) {
        if (PatchProxy.isSupport(new Object[]{goingOrder}, this, changeQuickRedirect, false, "c157b32be1aefd18a255e1b62d6d8cb1", 4611686018427387904L, new Class[]{GoingOrder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{goingOrder}, this, changeQuickRedirect, false, "c157b32be1aefd18a255e1b62d6d8cb1", new Class[]{GoingOrder.class}, void.class);
            return;
        }
        if (goingOrder.getStatus().isCanceled()) {
            finish();
        }
    }

    /**
     * Recomputes the total and renders it on the total button, which doubles as the online-pay
     * trigger, so it is also where that button gets enabled or disabled.
     */
    private void initToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1307c5e6241f73665c5630c1b7d2b592", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1307c5e6241f73665c5630c1b7d2b592", new Class[0], void.class);
            return;
        }
        // BigDecimal.valueOf widens each float to double first, so 12.3f enters as
        // 12.300000190734863; the rounding below brings the sum back to one decimal.
        BigDecimal total = BigDecimal.valueOf(taximeterFee);
        // Extra and dispatch fees are added only when positive, so zero or negative values never
        // reduce the meter fee.
        if (otherFee > 0) {
            total = total.add(BigDecimal.valueOf(otherFee));
        }
        if (dispatchFee > 0) {
            total = total.add(BigDecimal.valueOf(dispatchFee));
        }
        // With taximeter 12.3, other 5 and dispatch 2 the sum is about 19.30000019 and HALF_DOWN
        // at scale 1 yields 19.3, printed as "19.3" by toPlainString.
        total = total.setScale(1, RoundingMode.HALF_DOWN);
        // The button is enabled only once a meter fee is above zero; extra or dispatch fees alone
        // leave it disabled with the placeholder text.
        if (taximeterFee > 0) {
            String totalText = total.toPlainString();
            if (PatchProxy.isSupport(new Object[]{totalText}, this, changeQuickRedirect, false, "62975bc46f65e5ff5e7b44a937a67481", 4611686018427387904L, new Class[]{String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{totalText}, this, changeQuickRedirect, false, "62975bc46f65e5ff5e7b44a937a67481", new Class[]{String.class}, void.class);
            } else {
                String totalLabel = getString(R.string.bill_collect, totalText);
                // The span end is offset by the amount's length so both spans cover exactly the
                // amount, for "19.3" characters 6 to 10; flag 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                int totalLength = totalText.length();
                SpannableString totalSpan = new SpannableString(totalLabel);
                // 金额从第 6 个字符开始高亮
                totalSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bill_total_text)), 6, totalLength + 6, 33);
                totalSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(this, 20.0f)), 6, totalLength + 6, 33);
                totalView.setText(totalSpan);
            }
            totalView.setEnabled(true);
        } else {
            totalView.setText(getString(R.string.bill_collect_before));
            totalView.setEnabled(false);
        }
    }

    /**
     * Starts this screen for an order; the two extra keys here must match the ones onCreate reads.
     */
    public static void open(Activity from, @NonNull String orderId, float dispatchFee) {
        if (PatchProxy.isSupport(new Object[]{from, orderId, new Float(dispatchFee)}, null, changeQuickRedirect, true, "4d3ad8f766f4950261e87ad0eb9e39a1", 4611686018427387904L, new Class[]{Activity.class, String.class, Float.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{from, orderId, new Float(dispatchFee)}, null, changeQuickRedirect, true, "4d3ad8f766f4950261e87ad0eb9e39a1", new Class[]{Activity.class, String.class, Float.TYPE}, void.class);
            return;
        }
        Intent intent = new Intent(from, CollectActivity.class);
        intent.putExtra("extra_orderid", orderId);
        intent.putExtra("extra_disaptch", dispatchFee);
        from.startActivity(intent);
    }

    @Override
    public final void configureToolbar(@NonNull TitleBar toolBar) {
        if (PatchProxy.isSupport(new Object[]{toolBar}, this, changeQuickRedirect, false, "c61dc2e8547aa4e5a0fe8de05817de1d", 4611686018427387904L, new Class[]{TitleBar.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{toolBar}, this, changeQuickRedirect, false, "c61dc2e8547aa4e5a0fe8de05817de1d", new Class[]{TitleBar.class}, void.class);
            return;
        }
        super.configureToolbar(toolBar);
        // The back arrow is hidden, matching onBackPressed doing nothing, so the toolbar offers no
        // way off this screen.
        toolBar.setTitle(R.string.bill_collect_activity_title).setBackVisible(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "062fdee8ff89f84eddcd71d598319637", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "062fdee8ff89f84eddcd71d598319637", new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_collect);
        // The dispatch fee defaults to 0 when the extra is missing, which keeps the dispatch line
        // hidden and adds nothing to the total.
        orderId = getIntent().getStringExtra("extra_orderid");
        dispatchFee = getIntent().getFloatExtra("extra_disaptch", 0);
        goingOrder = GoingOrderManager.getInstance().getOrder(orderId);
        // With no known ongoing order for this id there is nothing to collect, so the screen
        // closes before any view is bound or callback registered.
        if (goingOrder == null) {
            finish();
            return;
        }
        // Paired with removeCallback in onDestroy. The null check there covers the early-finish
        // path.
        goingOrder.addCallback(this);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f80148117ab820a6e01a51a1600e0590", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f80148117ab820a6e01a51a1600e0590", new Class[0], void.class);
        } else {
            // Binds views, input filters, click listeners and watchers in one block; initToolbar
            // below needs totalView bound first.
            dispatchFeeView = findViewById(R.id.tv_dispatch_fee);
            totalView = findViewById(R.id.tv_total);
            taximeterFeeInput = findViewById(R.id.et_taximeter_fee);
            otherFeeInput = findViewById(R.id.et_other_fee);
            addOtherFeeView = findViewById(R.id.tv_add_other_fee);
            otherFeeLayout = findViewById(R.id.ll_other_fee);
            alreadyButton = findViewById(R.id.tv_already);
            // Each field gets its own filter instance; the filter keeps no per-field state beyond
            // its compiled pattern.
            taximeterFeeInput.setFilters(new InputFilter[]{new AmountInputFilter(null)});
            otherFeeInput.setFilters(new InputFilter[]{new AmountInputFilter(null)});
            totalView.setOnClickListener(this);
            addOtherFeeView.setOnClickListener(this);
            alreadyButton.setOnClickListener(this);
            taximeterFeeInput.addTextChangedListener(new TaximeterFeeWatcher(this));
            otherFeeInput.addTextChangedListener(new OtherFeeWatcher(this));
            // Renders the dispatch fee line; when the fee is 0 or below, the view keeps the
            // visibility it has in the layout.
            float fee = dispatchFee;
            if (PatchProxy.isSupport(new Object[]{new Float(fee)}, this, changeQuickRedirect, false, "98ce8057c3f133c89902d691fda4b60a", 4611686018427387904L, new Class[]{Float.TYPE}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Float(fee)}, this, changeQuickRedirect, false, "98ce8057c3f133c89902d691fda4b60a", new Class[]{Float.TYPE}, void.class);
            } else if (fee > 0) {
                String fareText;
                // Whole amounts drop the decimal part, so 5.0 prints as "5" while 5.5 stays "5.5".
                if (fee % 1 == 0) {
                    fareText = String.valueOf((int) fee);
                } else {
                    fareText = String.valueOf(fee);
                }
                String feeText = getString(R.string.bill_collect_dispatch_fee, fareText);
                // The highlight covers the amount plus one more character of the formatted string,
                // for "5" the first two characters.
                int feeLength = fareText.length() + 1;
                SpannableString textSpan = new SpannableString(feeText);
                textSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 0, 0 + feeLength, 33);
                textSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(this, 32.0f)), 0, 0 + feeLength, 33);
                dispatchFeeView.setText(textSpan);
                dispatchFeeView.setVisibility(View.VISIBLE);
            }
            // Draws the initial total from the dispatch fee with both typed fees still 0, which
            // leaves the total button disabled.
            initToolbar();
            if (PatchProxy.isSupport(new Object[]{new Integer(R.string.notify_pending_payment)}, this, changeQuickRedirect, false, "eb807263614225f9007f6424af19be98", 4611686018427387904L, new Class[]{Integer.TYPE}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(R.string.notify_pending_payment)}, this, changeQuickRedirect, false, "eb807263614225f9007f6424af19be98", new Class[]{Integer.TYPE}, void.class);
            } else {
                SoundPlayer.play(new VoiceSound.VoiceSoundBuilder().setSoundId(202).setContent(2, getString(R.string.notify_pending_payment)).build());
            }
        }
        // Reached only when the order was found, since the missing-order path returns before this
        // point.
        if (lifecycleHelper != null) {
            lifecycleHelper.onCreate(this);
        }
    }

    /**
     * Handles the three clickable views: revealing the extra-fee row, sending the online payment,
     * and asking the driver to confirm cash.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "53c71c3200263df753d2b0508d172426", 4611686018427387906L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "53c71c3200263df753d2b0508d172426", new Class[]{View.class}, void.class);
            return;
        }
        switch (view.getId()) {
            // One-way reveal: nothing in this class hides the extra-fee row again or shows the
            // link afterwards.
            case R.id.tv_add_other_fee:
                addOtherFeeView.setVisibility(View.GONE);
                otherFeeLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.tv_total:
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f23a11c6b78764204dfa554b1c30edd3", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f23a11c6b78764204dfa554b1c30edd3", new Class[0], void.class);
                    return;
                }
                // Disabled before the request so a quick second tap cannot send another payment.
                // OnlinePayCallback re-enables it on success or error.
                totalView.setEnabled(false);
                // Re-enables the button before finishing so it is not left disabled if the screen
                // lingers.
                if (goingOrder == null) {
                    Logger.info("sendpay", " mGOrder = null  ");
                    totalView.setEnabled(true);
                    finish();
                    return;
                }
                // Sends the fees as String.valueOf of the floats, so 12.3f becomes "12.3" and an
                // untouched extra fee "0.0"; the reply is observed on the main thread because the
                // callback touches views.
                NetworkServiceProvider.getInstance().getService(IPayService.class).sendPay(orderId, String.valueOf(taximeterFee), String.valueOf(otherFee)).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnlinePayCallback(this));
                return;
            case R.id.tv_already:
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6394e1315f188b695c44fbd83cd779c6", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6394e1315f188b695c44fbd83cd779c6", new Class[0], void.class);
                    return;
                }
                // Asks for confirmation before recording cash; "received" sits on the negative
                // button and "not received" on the positive one.
                new SimpleDialogBuilder(this).setTitle(R.string.payment_reminder).setMessage(R.string.confirm_cash_received).setNegativeButton(R.string.confirm_received, ConfirmReceivedClick.create(this)).setPositiveButton(R.string.not_received, RuntimeConfig.create()).create().show();
                return;
            default:
                return;
        }
    }

    /**
     * Shaped like DialogInterface.OnClickListener.onClick, so it can serve as that listener; it
     * reports the reminder click, then dismisses, and ignores which button was pressed.
     */
    public static void reportAndDismiss(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, null, changeQuickRedirect, true, "2f3a09fe933325954f80e6d4bb93347d", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, null, changeQuickRedirect, true, "2f3a09fe933325954f80e6d4bb93347d", new Class[]{DialogInterface.class, Integer.TYPE}, void.class);
            return;
        }
        ReportHelper.reportPaymentReminderClick();
        dialog.dismiss();
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b41171376eed6340a06a4168c8986ea", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b41171376eed6340a06a4168c8986ea", new Class[0], void.class);
            return;
        }
        // The helper's onStart runs after the framework's own onStart.
        super.onStart();
        if (lifecycleHelper != null) {
            lifecycleHelper.onStart(this);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20d9a3d5b23b62a2851d6906a6c38a37", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20d9a3d5b23b62a2851d6906a6c38a37", new Class[0], void.class);
            return;
        }
        super.onDestroy();
        // Undoes the addCallback from onCreate so the order stops calling back into a destroyed
        // screen.
        if (goingOrder != null) {
            goingOrder.removeCallback(this);
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.onDestroy();
        }
    }

    /**
     * Overrides without calling super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        // 收款页屏蔽返回键
    }

    /**
     * Accepts an edit only if the whole resulting text still reads as an amount of one to four
     * integer digits with at most one decimal digit.
     */
    private final class AmountInputFilter implements InputFilter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Matches "12", "12." and "1234.5", but not "12.34", "12345" or ".5", since at least one
         * leading digit is required.
         */
        public Pattern amountPattern;

        private AmountInputFilter() {
            if (PatchProxy.isSupport(new Object[]{CollectActivity.this}, this, changeQuickRedirect, false, "c56b5f9273044660aba9832f75fdc4c3", 4611686018427387904L, new Class[]{CollectActivity.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{CollectActivity.this}, this, changeQuickRedirect, false, "c56b5f9273044660aba9832f75fdc4c3", new Class[]{CollectActivity.class}, void.class);
                return;
            }
            this.amountPattern = Pattern.compile("[0-9]{1,4}?((\\.[0-9]{0,1})?)");
        }

        /**
         * Runs the private constructor first so amountPattern is compiled before any filtering.
         */
        public AmountInputFilter(TaximeterFeeWatcher unused) {
            this();
            if (PatchProxy.isSupport(new Object[]{CollectActivity.this, null}, this, changeQuickRedirect, false, "d4344959cc27cc0a4840f0b7ec4d9981", 4611686018427387904L, new Class[]{CollectActivity.class, TaximeterFeeWatcher.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{CollectActivity.this, null}, this, changeQuickRedirect, false, "d4344959cc27cc0a4840f0b7ec4d9981", new Class[]{CollectActivity.class, TaximeterFeeWatcher.class}, void.class);
            }
        }

        /**
         * Android calls this with the proposed replacement; returning null keeps it and returning
         * "" drops the inserted characters.
         */
        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, "65feedf729e5122d4eeba9c049d4d2cc", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, "65feedf729e5122d4eeba9c049d4d2cc", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
            }
            // Rebuilds what the field would contain after the edit, because the pattern must judge
            // the full text, not only the typed characters.
            String substring = source.toString().substring(start, end);
            StringBuilder text = new StringBuilder(dest.toString());
            // Typing at the end appends; any other position replaces the selected range dend to
            // dstart with the new characters.
            if (dstart == text.length()) {
                text.append(substring);
            } else {
                text.replace(dstart, dend, substring);
            }
            String inText = text.toString();
            // For "12.3", typing "4" at the end gives "12.34", which fails, so the keystroke is
            // discarded.
            if (this.amountPattern.matcher(inText).matches()) {
                return null;
            }
            // A deletion has an empty source, so returning "" still deletes; only insertions are
            // ever blocked.
            return "";
        }
    }

    /**
     * Static accessors from here to getAlreadyButton let the nested static watcher and callback
     * classes reach this activity's private fields.
     */
    public static EditText getTaximeterFeeInput(CollectActivity activity) {
        return activity.taximeterFeeInput;
    }

    /**
     * Returns the value it stored, so a caller can use the assignment inline.
     */
    public static float setTaximeterFee(CollectActivity activity, float taximeterFee) {
        activity.taximeterFee = taximeterFee;
        return taximeterFee;
    }

    public static EditText getOtherFeeInput(CollectActivity activity) {
        return activity.otherFeeInput;
    }

    public static float setOtherFee(CollectActivity activity, float otherFee) {
        activity.otherFee = otherFee;
        return otherFee;
    }

    public static TextView getTotalView(CollectActivity activity) {
        return activity.totalView;
    }

    public static TextView getAlreadyButton(CollectActivity activity) {
        return activity.alreadyButton;
    }

    /**
     * Finishes a successful payment: without a warning window it opens the bill detail for the
     * order, otherwise it builds a non-cancelable warning dialog and queues it.
     */
    public static void showFraudWarning(CollectActivity activity, FraudPaymentInfo fraudPaymentInfo) {
        if (PatchProxy.isSupport(new Object[]{fraudPaymentInfo}, activity, changeQuickRedirect, false, "e59f2ce4877add4453abe8c0ffc5b362", 4611686018427387904L, new Class[]{FraudPaymentInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fraudPaymentInfo}, activity, changeQuickRedirect, false, "e59f2ce4877add4453abe8c0ffc5b362", new Class[]{FraudPaymentInfo.class}, void.class);
            return;
        }
        // A null result or a result with no window counts as no warning, and the flow goes
        // straight to the bill detail.
        if (fraudPaymentInfo == null || fraudPaymentInfo.window == null) {
            BillDetailActivity.start(activity, activity.orderId);
            return;
        }
        FraudPaymentInfo.WindowInfo windowInfo = fraudPaymentInfo.window;
        ApiCommonWindow commonWindow;
        if (PatchProxy.isSupport(new Object[]{windowInfo}, activity, changeQuickRedirect, false, "fad83ee6468f45e00634b6b37771b409", 4611686018427387904L, new Class[]{FraudPaymentInfo.WindowInfo.class}, ApiCommonWindow.class)) {
            commonWindow = (ApiCommonWindow) PatchProxy.accessDispatch(new Object[]{windowInfo}, activity, changeQuickRedirect, false, "fad83ee6468f45e00634b6b37771b409", new Class[]{FraudPaymentInfo.WindowInfo.class}, ApiCommonWindow.class);
        } else {
            // Copies the server window into ApiCommonWindow, falling back to string resources for
            // each empty title, content or button text.
            commonWindow = new ApiCommonWindow();
            if (TextUtils.isEmpty(windowInfo.title)) {
                commonWindow.title = activity.getString(R.string.false_order_window_title);
            } else {
                commonWindow.title = windowInfo.title;
            }
            if (TextUtils.isEmpty(windowInfo.content)) {
                commonWindow.content = activity.getString(R.string.false_order_window_content);
            } else {
                commonWindow.content = windowInfo.content;
            }
            // A confirm button is always created, even when the server sends none, so the dialog
            // always has one way to close.
            commonWindow.confirmButton = new ApiErrorButton();
            if (windowInfo.confirmButton == null || TextUtils.isEmpty(windowInfo.confirmButton.message)) {
                commonWindow.confirmButton.message = activity.getString(R.string.false_order_window_button);
            } else {
                commonWindow.confirmButton.message = windowInfo.confirmButton.message;
            }
            // Cleared so the dialog built below gets only the confirm button.
            commonWindow.cancelButton = null;
            // The confirm URL comes from a string resource formatted with this order's id, not
            // from the server window.
            commonWindow.confirmButton.url = activity.getString(R.string.false_order_window_url, new Object[]{activity.orderId});
        }

        AlertDialog.Builder builder;
        if (PatchProxy.isSupport(new Object[]{activity, commonWindow}, null, ActivityUtils.changeQuickRedirect, true, "d51b8b6603ce1d9af9949979f6b97ab2", 4611686018427387904L, new Class[]{Activity.class, ApiCommonWindow.class}, AlertDialog.Builder.class)) {
            builder = (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{activity, commonWindow}, null, ActivityUtils.changeQuickRedirect, true, "d51b8b6603ce1d9af9949979f6b97ab2", new Class[]{Activity.class, ApiCommonWindow.class}, AlertDialog.Builder.class);
        } else if (activity != null && !activity.isFinishing() && commonWindow != null) {
            // No dialog is built if the activity is finishing, and then nothing is enqueued.
            AlertDialog.Builder dialogBuilder = new SimpleDialogBuilder(activity).setTitle(commonWindow.title).setMessage(commonWindow.content).setCancelable(false);
            // Buttons are added only for non-null entries; with cancelButton cleared above, only
            // the positive button is set.
            if (commonWindow.cancelButton != null) {
                dialogBuilder.setNegativeButton(commonWindow.cancelButton.message, NegativeButtonClick.create(commonWindow, activity));
            }
            if (commonWindow.confirmButton != null) {
                dialogBuilder.setPositiveButton(commonWindow.confirmButton.message, PositiveButtonClick.create(commonWindow, activity));
            }
            builder = dialogBuilder;
        } else {
            builder = null;
        }
        if (builder != null) {
            // The warning waits its turn among the screen's dialogs (API_COMMON).
            activity.dialogQueue.enqueue(builder.create(), DialogQueue.DialogTag.API_COMMON);
        }
    }

    /**
     * Bridges the watchers to the private initToolbar so each edit updates the total at once.
     */
    public static void refreshTotal(CollectActivity activity) {
        activity.initToolbar();
    }

    /**
     * Keeps taximeterFee in step with the meter fee field and redraws the total after each change.
     */
    static final class TaximeterFeeWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final CollectActivity activity;

        public TaximeterFeeWatcher(CollectActivity collectActivity) {
            this.activity = collectActivity;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "3a5bd79426d0c1989b08aa1fc0ca2283", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "3a5bd79426d0c1989b08aa1fc0ca2283", new Class[]{Editable.class}, Void.TYPE);
                return;
            }
            // Reads the field directly instead of s; the watcher is attached to the same field, so
            // both hold the same text.
            String text = CollectActivity.getTaximeterFeeInput(this.activity).getText().toString();
            // An emptied field counts as 0, which drops the total back to the placeholder and
            // disables the button.
            if (TextUtils.isEmpty(text)) {
                text = "0";
            }
            // Float.valueOf accepts the trailing-dot form the filter allows, so "12." is stored as
            // 12.0.
            CollectActivity.setTaximeterFee(this.activity, Float.valueOf(text).floatValue());
            CollectActivity.refreshTotal(this.activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Works like TaximeterFeeWatcher, but for the extra fee field and otherFee.
     */
    static final class OtherFeeWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final CollectActivity activity;

        public OtherFeeWatcher(CollectActivity collectActivity) {
            this.activity = collectActivity;
        }


        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Same steps as the meter watcher: empty text counts as 0, the parsed value goes to
         * otherFee, then the total is redrawn.
         */
        @Override
        public final void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "2ac75cf650fa4114a50bf83c24d9f14e", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "2ac75cf650fa4114a50bf83c24d9f14e", new Class[]{Editable.class}, Void.TYPE);
                return;
            }
            String text = CollectActivity.getOtherFeeInput(this.activity).getText().toString();
            if (TextUtils.isEmpty(text)) {
                text = "0";
            }
            CollectActivity.setOtherFee(this.activity, Float.valueOf(text).floatValue());
            CollectActivity.refreshTotal(this.activity);
        }
    }

    /**
     * Receives the reply to the online sendPay request and re-enables the total button however the
     * request ends.
     */
    static final class OnlinePayCallback extends ApiCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final CollectActivity activity;

        public OnlinePayCallback(CollectActivity collectActivity) {
            super();
            this.activity = collectActivity;
        }

        /**
         * Logs the failure, shows a long toast (duration 1 is Toast.LENGTH_LONG) and re-enables
         * the total button so the driver can retry.
         */
        @Override
        public final void onError(ApiException reason) {
            if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "738062ecaae689ede2b5415582ecc697", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "738062ecaae689ede2b5415582ecc697", new Class[]{ApiException.class}, Void.TYPE);
                return;
            }
            Logger.error("sendpay", "send pay online error:", reason);
            Toast.makeText(activity, R.string.bill_collect_fee_fail, 1).show();
            CollectActivity.getTotalView(activity).setEnabled(true);
        }

        /**
         * The cast expects a FraudPaymentInfo; any other result type throws ClassCastException
         * here.
         */
        @Override
        public final void onSuccess(Object result) {
            FraudPaymentInfo info = (FraudPaymentInfo) result;//在线支付成功
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "ea1a78c4eb5e0a159a43b4f8285d3bfe", 4611686018427387904L, new Class[]{FraudPaymentInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "ea1a78c4eb5e0a159a43b4f8285d3bfe", new Class[]{FraudPaymentInfo.class}, Void.TYPE);
                return;
            }
            // Runs before re-enabling the button, so the warning dialog or bill detail screen is
            // already requested when the button becomes tappable.
            CollectActivity.showFraudWarning(activity, info);
            CollectActivity.getTotalView(activity).setEnabled(true);
        }
    }

    /**
     * Cash counterpart of OnlinePayCallback. It re-enables alreadyButton instead of the total button.
     */
    static final class CashPayCallback extends ApiCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final CollectActivity activity;

        public CashPayCallback(CollectActivity collectActivity) {
            super();
            this.activity = collectActivity;
        }

        /**
         * Logs the offline failure with its own message, so cash and online errors can be told
         * apart in the log.
         */
        @Override
        public final void onError(ApiException reason) {
            if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "7fba04ea8d765cac125b3c414a066546", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "7fba04ea8d765cac125b3c414a066546", new Class[]{ApiException.class}, Void.TYPE);
                return;
            }
            Logger.error("sendpay", "send pay offline error:", reason);
            Toast.makeText(activity, R.string.bill_collect_fee_fail, 1).show();
            CollectActivity.getAlreadyButton(activity).setEnabled(true);
        }

        /**
         * Passes the result through the same showFraudWarning path as the online case, so the cash
         * flow ends with the same warning or bill detail.
         */
        @Override
        public final void onSuccess(Object result) {
            FraudPaymentInfo info = (FraudPaymentInfo) result;//线下收款
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "8e5bd3d8c53111b09b5b08ca9c1857de", 4611686018427387904L, new Class[]{FraudPaymentInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "8e5bd3d8c53111b09b5b08ca9c1857de", new Class[]{FraudPaymentInfo.class}, Void.TYPE);
                return;
            }
            CollectActivity.showFraudWarning(activity, info);
            CollectActivity.getAlreadyButton(activity).setEnabled(true);
        }
    }
}
