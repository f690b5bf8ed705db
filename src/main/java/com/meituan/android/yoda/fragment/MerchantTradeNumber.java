/*
 * Runs a verification page where the user types a value into a four-cell input, which is sent as
 * payOrderId. requestPrompt loads a Prompt through loadInfo and fills in the heading and tip,
 * payment date, order number and refresh button; the refresh button runs it again. When the
 * input's change listener reports true, queryPayOrder runs after a short delay, submits the input
 * through verify and forwards each outcome to the host callback. The loading indicator is shown
 * before each request and hidden first in every callback branch. Every method first lets
 * PatchProxy take over the call, and runs its own body only when that is declined.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.plugins.PluginConfig;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.drawable.LoadingDrawable;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.ImageTextView;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Views are bound once in initViews and then reused by the request callbacks, so none of the view
 * fields may be read before onViewCreated has run.
 */
public class MerchantTradeNumber extends BaseFragment {
    /**
     * Passed to every PatchProxy.isSupport check in this class. When that check returns true, the
     * method's result comes from PatchProxy.accessDispatch and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Heading whose text and icon showPayTypeGuide picks from the prompt's paytype.
     */
    private ImageTextView titleView;
    /**
     * Group holding the date, number and input. It is made VISIBLE on a parsed prompt, GONE by
     * hideContent, and INVISIBLE after a load error.
     */
    private View contentView;
    private TextView dateText;
    private TextView numberText;
    private TextView tipText;
    private TextInputView inputView;
    /**
     * Clickable refresh group that reloads the prompt. updateRefreshCount shows or hides it and
     * enables or disables it from the remaining count.
     */
    private View refreshView;
    private TextView refreshText;

    /**
     * Apart from the dispatch check, the constructor does nothing; all setup happens in
     * onViewCreated.
     */
    public MerchantTradeNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cb2bb84d401c27abb5eca471940bfd9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cb2bb84d401c27abb5eca471940bfd9", new Class[0], Void.TYPE);
        }
    }

    /**
     * The three getters return fixed constants that BaseFragment can read through these overrides;
     * changing them changes the identity this page gives the base class.
     */
    @Override
    public final int getPageType() {
        return 97;
    }

    @Override
    public final String getPageCode() {
        return "c_ju1938mx";
    }

    @Override
    public final int getBizCode() {
        return 0;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "8b2fcacca34b97dd28e4a934eac03b54", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "8b2fcacca34b97dd28e4a934eac03b54", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Passing false leaves attaching to the fragment framework, which adds the returned view
        // to the container itself.
        return layoutInflater.inflate(R.layout.yoda_fragment_merchanttradenumber, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "9e336bed80b06d4551938f42c6a20660", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "9e336bed80b06d4551938f42c6a20660", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // Binding the views must come before requestPrompt, because its callbacks dereference
        // contentView, titleView, tipText and the other fields set here.
        initViews(view);
        requestPrompt();
        // Tapping the "choose other type" control only dismisses the soft keyboard from the input
        // view.
        bindClickListener(view, R.id.yoda_merchantTradeNumber_choose_other_type, "", v -> hideKeyboard());
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f46abd0c1d3b2f8b42d22c3c14153a45", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f46abd0c1d3b2f8b42d22c3c14153a45", new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.titleView = (ImageTextView) view.findViewById(R.id.yoda_merchantTradeNumber_title);
        this.refreshView = view.findViewById(R.id.yoda_merchantTradeNumber_refresh_viewGroup);
        // Each tap reloads the prompt via onRefreshClick, which may give a new date and number and
        // a new remaining count.
        this.refreshView.setOnClickListener(v -> onRefreshClick(v));
        this.refreshText = (TextView) view.findViewById(R.id.yoda_merchantTradeNumber_refresh_textView);
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        this.refreshText.setPadding(10, 10, 10, 10);
        this.refreshText.setTextSize(12.0f);
        // The refresh label takes the primary color only under a custom theme, whereas the "find
        // how" link below always takes it.
        if (!UiConfig.getInstance().useDefaultTheme()) {
            this.refreshText.setTextColor(UiConfig.getInstance().getPrimaryColor());
        }
        ((ImageView) view.findViewById(R.id.yoda_merchantTradeNumber_refresh_img)).setBackground(new LoadingDrawable().setColor(UiConfig.getInstance().getLoadingColor()));
        this.contentView = view.findViewById(R.id.yoda_merchantTradeNumber_content_viewGroup);
        this.dateText = (TextView) view.findViewById(R.id.yoda_merchantTradeNumber_date);
        this.numberText = (TextView) view.findViewById(R.id.yoda_merchantTradeNumber_number);
        BaseTextView baseTextView = (BaseTextView) view.findViewById(R.id.yoda_merchantTradeNumber_findHow);
        tagView(baseTextView, "b_x17z9t6v");
        baseTextView.setTextColor(UiConfig.getInstance().getPrimaryColor());
        baseTextView.setOnClickListener(v -> onFindHowClick(v));
        this.inputView = (TextInputView) view.findViewById(R.id.yoda_merchantTradeNumber_textInputView);
        // The following blocks configure the input view step by step. Each block either lets
        // PatchProxy run the setter and keeps the view it returns, or runs the setter's body
        // inline. textInputView is therefore reassigned as it goes, and later steps apply to
        // whichever view the earlier step produced.
        TextInputView textInputView = this.inputView;
        textInputView.cellWidth = ViewUtils.dp2px(45.0f);
        textInputView.cellHeight = ViewUtils.dp2px(38.0f);
        float borderWidth = ViewUtils.dp2px(0.5f);
        if (PatchProxy.isSupport(new Object[]{new Float(borderWidth)}, textInputView, TextInputView.changeQuickRedirect, false, "f133202e59d7fb6f5e04bbdfe1160ed9", 4611686018427387904L, new Class[]{Float.TYPE}, TextInputView.class)) {
            textInputView = (TextInputView) PatchProxy.accessDispatch(new Object[]{new Float(borderWidth)}, textInputView, TextInputView.changeQuickRedirect, false, "f133202e59d7fb6f5e04bbdfe1160ed9", new Class[]{Float.TYPE}, TextInputView.class);
        } else {
            // Padding is kept at twice the stroke width. For example, a 0.5dp border on a
            // density-2 screen gives a 1px stroke and 2px of padding.
            textInputView.strokeWidth = borderWidth;
            textInputView.padding = textInputView.strokeWidth * 2.0f;
            textInputView.initPaints();
            textInputView.cellStrokePaint.setStrokeWidth(borderWidth);
        }
        textInputView.cellCornerRadius = ViewUtils.dp2px(1.0f);
        // Light gray outline color for every cell. initPaints runs first so that cellStrokePaint
        // exists before its color is set.
        int parseColor = Color.parseColor("#DCDCDC");
        if (PatchProxy.isSupport(new Object[]{new Integer(parseColor)}, textInputView, TextInputView.changeQuickRedirect, false, "5e51d76a0fbe22dac6c9d3b39632cf02", 4611686018427387904L, new Class[]{Integer.TYPE}, TextInputView.class)) {
            textInputView = (TextInputView) PatchProxy.accessDispatch(new Object[]{new Integer(parseColor)}, textInputView, TextInputView.changeQuickRedirect, false, "5e51d76a0fbe22dac6c9d3b39632cf02", new Class[]{Integer.TYPE}, TextInputView.class);
        } else {
            textInputView.initPaints();
            textInputView.cellStrokePaint.setColor(parseColor);
        }
        // The dispatched call receives -1, which as an ARGB int is 0xFFFFFFFF, the same value as
        // the Color.WHITE used in the inline branch, so both paths fill the cells white.
        if (PatchProxy.isSupport(new Object[]{new Integer(-1)}, textInputView, TextInputView.changeQuickRedirect, false, "9e5b0780641203e2b54bd48dfe6fc70d", 4611686018427387904L, new Class[]{Integer.TYPE}, TextInputView.class)) {
            textInputView = (TextInputView) PatchProxy.accessDispatch(new Object[]{new Integer(-1)}, textInputView, TextInputView.changeQuickRedirect, false, "9e5b0780641203e2b54bd48dfe6fc70d", new Class[]{Integer.TYPE}, TextInputView.class);
        } else {
            // backgroundPaint is created lazily here.
            if (textInputView.cellFillPaint == null) {
                textInputView.cellFillPaint = new Paint();
            }
            textInputView.cellFillPaint.setColor(Color.WHITE);
        }
        // The digit text size is given in sp so that it follows the user's font scale;
        // initTextPaint has to run before textPaint is used.
        float textSize = ViewUtils.sp2px(25.0f);
        if (PatchProxy.isSupport(new Object[]{new Float(textSize)}, textInputView, TextInputView.changeQuickRedirect, false, "2a1f42041db96fd85430157598996513", 4611686018427387904L, new Class[]{Float.TYPE}, TextInputView.class)) {
            textInputView = (TextInputView) PatchProxy.accessDispatch(new Object[]{new Float(textSize)}, textInputView, TextInputView.changeQuickRedirect, false, "2a1f42041db96fd85430157598996513", new Class[]{Float.TYPE}, TextInputView.class);
        } else {
            textInputView.initTextPaint();
            textInputView.textPaint.setTextSize(textSize);
        }
        textInputView.cellSpacing = ViewUtils.dp2px(15.0f);
        // Keyboard type and relayout are applied before the cell count. The listener is attached
        // to the view returned by setCellCount(4), so the four-cell view is the one that drives
        // showHintIfNeeded.
        TextInputView builtView = textInputView.setKeyboardType(2).requestRelayout();
        builtView.enableKeyboard();
        builtView.setCellCount(4).changeListener = complete -> showHintIfNeeded(complete);
        this.tipText = (TextView) view.findViewById(R.id.yoda_merchantTradeNumber_findHow_tip);
    }

    /**
     * Reloads the prompt exactly as the first load does, including showing the loading indicator.
     */
    private void onRefreshClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c41d04bafa8302d25f2768d54e3eea8e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c41d04bafa8302d25f2768d54e3eea8e", new Class[]{View.class}, Void.TYPE);
        } else {
            requestPrompt();
        }
    }

    /**
     * Does nothing when there is no host callback. Otherwise it asks the host, under this page's
     * requestCode, to open a web page built from the plugin base URL plus a fixed path.
     */
    private void onFindHowClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5bd0db96d13d6c5b40015fb38c1a5826", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5bd0db96d13d6c5b40015fb38c1a5826", new Class[]{View.class}, Void.TYPE);
        } else if (this.callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("wenview_url", PluginConfig.getInstance().getBaseUrl() + "v2/app/orderIdExa?requestCode=xxx");
            this.callback.onAction(this.requestCode, 2147483644, bundle);
        }
    }

    /**
     * Only a true value from the input's listener triggers submission; false leaves the page as it
     * is.
     */
    private void showHintIfNeeded(Boolean bool) {
        if (PatchProxy.isSupport(new Object[]{bool}, this, changeQuickRedirect, false, "22e429fb5246dcfd5acde8ee96d65349", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bool}, this, changeQuickRedirect, false, "22e429fb5246dcfd5acde8ee96d65349", new Class[]{Boolean.class}, Void.TYPE);
        } else if (bool.booleanValue()) {
            // Submission is deferred by 66 ms rather than run inside the listener call.
            runDelayed(() -> queryPayOrder(), 66L);
        }
    }

    /**
     * Fetches the prompt for this page and lays it out. It is called on first show, on a refresh
     * tap, and when verify fails with code 121065.
     */
    private void requestPrompt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e011f3345c4c6f3125fe599d20e88db2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e011f3345c4c6f3125fe599d20e88db2", new Class[0], Void.TYPE);
        } else {
            showLoading();
            // loadInfo is given null as its first argument; the result arrives in one of the two
            // overrides below.
            loadInfo(null, new ResultCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onError(String str, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                    if (PatchProxy.isSupport(new Object[]{str, error}, this, changeQuickRedirect, false, "d0b07503410ec0a71339876a023236ef", 4611686018427387904L, new Class[]{String.class, com.meituan.android.yoda.retrofit.Error.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{str, error}, this, changeQuickRedirect, false, "d0b07503410ec0a71339876a023236ef", new Class[]{String.class, com.meituan.android.yoda.retrofit.Error.class}, Void.TYPE);
                        return;
                    }
                    MerchantTradeNumber.this.hideLoading();
                    MerchantTradeNumber.this.hideContent();
                    // hideContent sets GONE and dismisses the keyboard, then this line overrides
                    // that to INVISIBLE. The content ends up hidden but still takes its layout
                    // space.
                    MerchantTradeNumber.this.contentView.setVisibility(View.INVISIBLE);
                    MerchantTradeNumber.this.handleError(str, error, false);
                }

                @Override
                public final void onSuccess(String str, @NonNull Object obj) {
                    // The cast runs before the dispatch check, so an object that is not a
                    // YodaResult throws here even if the call would have been redirected.
                    YodaResult yodaResult = (YodaResult) obj;
                    if (PatchProxy.isSupport(new Object[]{str, yodaResult}, this, changeQuickRedirect, false, "61f5c8cd7ae574c2a715e3a1e7846b2b", 4611686018427387904L, new Class[]{String.class, YodaResult.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{str, yodaResult}, this, changeQuickRedirect, false, "61f5c8cd7ae574c2a715e3a1e7846b2b", new Class[]{String.class, YodaResult.class}, Void.TYPE);
                        return;
                    }
                    MerchantTradeNumber.this.hideLoading();
                    // A non-null Prompt fills every part of the page, and the remaining count
                    // decides whether refresh is still offered.
                    Prompt prompt = MerchantTradeNumber.this.parseData(yodaResult, Prompt.class);
                    if (prompt != null) {
                        MerchantTradeNumber.this.contentView.setVisibility(View.VISIBLE);
                        MerchantTradeNumber.this.showPayTypeGuide(prompt.paytype);
                        MerchantTradeNumber.this.setPayDate(prompt.paydate);
                        MerchantTradeNumber.this.setPayNo(prompt.payno);
                        MerchantTradeNumber.this.updateRefreshCount(prompt.remaincount);
                    } else if (yodaResult.status == 0 && yodaResult.error != null) {
                        MerchantTradeNumber.this.hideContent();
                        MerchantTradeNumber.this.handleError(str, yodaResult.error, false);
                    } else if (!MerchantTradeNumber.this.isFinishing()) {
                        ViewUtils.showToast(MerchantTradeNumber.this.getActivity(), R.string.yoda_error_net);
                    }
                }
            });
        }
    }

    /**
     * Only an exact, case-insensitive match on the first label picks the first heading, icon and
     * steps. Every other value, including null, which equalsIgnoreCase treats as unequal, gets the
     * second set.
     */
    private void showPayTypeGuide(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "2ebb57e44a20d29db69815ead320ae56", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "2ebb57e44a20d29db69815ead320ae56", new Class[]{String.class}, Void.TYPE);
        } else if ("支付宝".equalsIgnoreCase(str)) {
            this.titleView.setTextWithIcon("请根据支付宝订单信息完成验证", BitmapFactory.decodeResource(getResources(), R.drawable.yoda_icon_alipay), 3, 5);
            this.tipText.setText("步骤1:支付宝>我的>账单\n步骤2:根据支付时间找到账单记录>商户单号");
        } else {
            this.titleView.setTextWithIcon("请根据微信订单信息完成验证", BitmapFactory.decodeResource(getResources(), R.drawable.yoda_icon_wechat), 3, 5);
            this.tipText.setText("步骤1:打开微信>我的>钱包>右上角图标>交易记录\n步骤2:根据支付时间找到交易记录>商户单号");
        }
    }

    /**
     * Hides the content group and dismisses the soft keyboard from the input view together, so no
     * keyboard stays up over the emptied page.
     */
    private void hideContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df29ca49c08287684cac62de6ede8f8d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df29ca49c08287684cac62de6ede8f8d", new Class[0], Void.TYPE);
            return;
        }
        this.contentView.setVisibility(View.GONE);
        CursorUtils.hideSoftInput(this.inputView);
    }

    private void hideKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38b44c80d18a374fc12a2dcd7312f830", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38b44c80d18a374fc12a2dcd7312f830", new Class[0], Void.TYPE);
        } else {
            CursorUtils.hideSoftInput(this.inputView);
        }
    }

    /**
     * Sends the current input as the single payOrderId entry to verify. Each callback below hides
     * the loading indicator before doing anything else.
     */
    private void queryPayOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86e46f04f4c74c73df3ec999f4ed09aa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86e46f04f4c74c73df3ec999f4ed09aa", new Class[0], Void.TYPE);
            return;
        }
        showLoading();
        HashMap<String, String> hashMap = new HashMap<>();
        // getFullStr is read when the delayed task runs, not when the listener fired, so any edits
        // in those 66 ms are included.
        hashMap.put("payOrderId", this.inputView.getFullStr());
        verify(hashMap, new ActionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onCancel(String str) {
                if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "b86ff76812b0dfd31a4c6e195376ffb1", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "b86ff76812b0dfd31a4c6e195376ffb1", new Class[]{String.class}, Void.TYPE);
                } else {
                    MerchantTradeNumber.this.hideLoading();
                }
            }

            @Override
            public final void onFailure(String str, com.meituan.android.yoda.retrofit.Error error) {
                if (PatchProxy.isSupport(new Object[]{str, error}, this, changeQuickRedirect, false, "545e63a0c753e29b63d2f00dda5db8b1", 4611686018427387904L, new Class[]{String.class, com.meituan.android.yoda.retrofit.Error.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str, error}, this, changeQuickRedirect, false, "545e63a0c753e29b63d2f00dda5db8b1", new Class[]{String.class, com.meituan.android.yoda.retrofit.Error.class}, Void.TYPE);
                    return;
                }
                MerchantTradeNumber.this.hideLoading();
                // A failure whose code is 121065 does not show an error; it reloads the prompt
                // instead. Any other failure, including a null error, goes to handleError and
                // leaves the input cleared.
                if (error != null && error.code == 121065) {
                    MerchantTradeNumber.this.requestPrompt();
                } else {
                    if (!MerchantTradeNumber.this.handleError(str, error, true)) {
                        MerchantTradeNumber.this.inputView.clear();
                    }
                    MerchantTradeNumber.this.inputView.clear();
                }
            }

            // Actions, successes and next-verify requests are passed unchanged to the host
            // callback when one exists, and otherwise they are dropped after loading is hidden.
            @Override
            public final void onAction(String str, int i, Bundle bundle) {
                if (PatchProxy.isSupport(new Object[]{str, Integer.valueOf(i), bundle}, this, changeQuickRedirect, false, "96876818d38c6d0ac47bb10f42a9416e", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str, Integer.valueOf(i), bundle}, this, changeQuickRedirect, false, "96876818d38c6d0ac47bb10f42a9416e", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
                    return;
                }
                MerchantTradeNumber.this.hideLoading();
                if (MerchantTradeNumber.this.callback != null) {
                    MerchantTradeNumber.this.callback.onAction(str, i, bundle);
                }
            }

            @Override
            public final void onSuccess(String str, String str2) {
                if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "bbae078c4284f647de98d5632a7a5857", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "bbae078c4284f647de98d5632a7a5857", new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                MerchantTradeNumber.this.hideLoading();
                if (MerchantTradeNumber.this.callback != null) {
                    MerchantTradeNumber.this.callback.onSuccess(str, str2);
                }
            }

            @Override
            public final void onNextVerify(String str, int i, Bundle bundle) {
                if (PatchProxy.isSupport(new Object[]{str, Integer.valueOf(i), bundle}, this, changeQuickRedirect, false, "b36b2ab6bb85300aca61167841326403", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str, Integer.valueOf(i), bundle}, this, changeQuickRedirect, false, "b36b2ab6bb85300aca61167841326403", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
                    return;
                }
                MerchantTradeNumber.this.hideLoading();
                if (MerchantTradeNumber.this.callback != null) {
                    MerchantTradeNumber.this.callback.onNextVerify(str, i, bundle);
                }
            }
        });
    }

    /**
     * A null date gives the label with nothing after it rather than the text "null".
     */
    private void setPayDate(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "af778d7351299369bbae188322091086", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "af778d7351299369bbae188322091086", new Class[]{String.class}, Void.TYPE);
        } else {
            this.dateText.setText(new StringBuilder("支付时间：").append(str == null ? "" : str).toString());
        }
    }

    /**
     * After the number text is set, its width is checked against the screen so that a long number
     * does not overflow.
     */
    private void setPayNo(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "fff9032e730a9a52bab803a798bc6481", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "fff9032e730a9a52bab803a798bc6481", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.numberText.setText(new StringBuilder("商户单号：").append(str == null ? "" : str).toString());
        adjustNumberTextSize();
    }

    /**
     * The remaining count picks one of three states. For example, 5 or 3 shows the plain "change
     * group" label, 2 shows "remaining refresh 2 groups", and 0 or any negative count hides and
     * disables the refresh group.
     */
    private void updateRefreshCount(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "f3fc2790a727d3b6fd7153ec312d8b39", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "f3fc2790a727d3b6fd7153ec312d8b39", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i >= 3) {
            this.refreshText.setText("换一组");
            this.refreshView.setVisibility(View.VISIBLE);
            this.refreshView.setEnabled(true);
        } else if (i > 0) {
            this.refreshText.setText("剩余刷新" + i + "组");
            this.refreshView.setVisibility(View.VISIBLE);
            this.refreshView.setEnabled(true);
        } else {
            // INVISIBLE, not GONE, keeps the refresh group's space so the layout does not shift
            // when refresh runs out.
            this.refreshView.setVisibility(View.INVISIBLE);
            this.refreshView.setEnabled(false);
        }
    }

    /**
     * Fits the number line to the screen width minus a 34dp margin. For example, a screen 1080px
     * wide at density 3 gives 1080 − 102 = 978px.
     */
    private void adjustNumberTextSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4477ffdc4a2ce681f51a2ff008f892fd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4477ffdc4a2ce681f51a2ff008f892fd", new Class[0], Void.TYPE);
            return;
        }
        WindowManager windowManager = getActivity().getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        float maxWidth = displayMetrics.widthPixels - ViewUtils.dp2px(34.0f);
        // Shrink the number text until it fits the screen width, then use the same size for the date
        while (this.numberText.getPaint().measureText(this.numberText.getText().toString()) > maxWidth) {
            // Lowers the paint size by 1px per pass. The size is only ever lowered here, so a
            // smaller size carries over to later, shorter numbers.
            this.numberText.getPaint().setTextSize(this.numberText.getPaint().getTextSize() - 1.0f);
        }
        // Copies the final size to the date line so that both lines match, even if the date was
        // short enough already.
        this.dateText.getPaint().setTextSize(this.numberText.getPaint().getTextSize());
    }

    /**
     * Both overrides are empty, so visibility changes and page resets leave the current prompt,
     * input and refresh state as they are.
     */
    @Override
    public final void onVisibilityChanged(boolean z) {
    }

    @Override
    public final void onPageReset() {
    }
}
