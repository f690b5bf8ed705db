package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.util.TextHighlighter;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.drawable.RoundRectDrawable;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;

import java.util.HashMap;

/**
 * Page where the user types a merchant order number. Submitting sends it as "orderId" with channel
 * "0", and the result callbacks are handled by TradeNumberFragment$4.
 */
public class TradeNumberFragment extends BaseFragment {
    private ArrayMap<String, String> extras = new ArrayMap<>(8);
    private BaseEditText editText;
    private View clearView;
    private BaseButton verifyButton;
    private TextView tipView;

    /**
     * These static accessors let the separate callback and watcher classes reach private members
     * of this fragment.
     */
    public static View getClearView(TradeNumberFragment fragment) {
        return fragment.clearView;
    }

    public static void setVerifyEnabled(TradeNumberFragment fragment, boolean enabled) {
        fragment.updateVerifyButton(enabled);
    }

    public static BaseButton getVerifyButton(TradeNumberFragment fragment) {
        return fragment.verifyButton;
    }

    public static BaseEditText getEditText(TradeNumberFragment fragment) {
        return fragment.editText;
    }

    @Override
    public final int getVerifyType() {
        return 90;
    }

    @Override
    public final String getPageName() {
        return "c_ju1938mx";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_tradenumber, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        // Runs once per view creation. The result is handled by TradeNumberFragment$3.
        loadInfo(null, new TradeNumberFragment$3(this));
        bindClickListener(view, R.id.yoda_tradeNumber_choose_other_type, "b_eidl1in8", v -> clearEditFocus(this));
    }

    @Override
    public final void onShowChanged(boolean show) {
        if (show) {
            // Clearing the text fires the watcher, so each time the page is shown again it starts
            // with the clear icon hidden and verify disabled.
            editText.setText("");
        }
    }

    @Override
    public final void onHidden() {

    }

    @Override
    public final int getPageType() {
        return 0;
    }

    private void initView(View view) {
        TextView label = view.findViewById(R.id.yoda_tradeNumber_title);
        // 标题有内容时，在其父布局上投递文字效果任务
        if (label != null && label.getParent() != null && label.getPaint() != null
                && !TextUtils.isEmpty(label.getText())) {
            // The parent is cast to ViewGroup, so the title must sit directly inside a ViewGroup
            // in the layout.
            label.post(TextHighlighter.createTask((ViewGroup) label.getParent(), label, label.getText().toString()));
        }

        RoundRectDrawable shape = new RoundRectDrawable().setColor(Color.parseColor("#BFBFBF")).setRadius(8.0F).setStrokeWidth(1.0F);
        shape.stroke = true;
        int iconSize = (int) ViewUtils.dp2px(12.0F);
        shape.setBounds(0, 0, iconSize, iconSize);

        editText = view.findViewById(R.id.yoda_tradeNumber_editText);
        tagView(editText, "b_ns1fq6zs");

        clearView = view.findViewById(R.id.yoda_tradeNumber_clearInput);
        verifyButton = view.findViewById(R.id.yoda_tradeNumber_verify_btn);
        tagView(verifyButton, "b_2zo66yoa");

        tipView = view.findViewById(R.id.yoda_tradeNumber_tip);
        String tip = "微信app-我-钱包-右上角-交易记录-\"示例商城/样例生活\"-商户单号(仅限最近12个月)，如何查看商户单号";
        // The link span runs from the end of this prefix to the end of the tip. If the tip text
        // changes, this prefix must change the same way or the link covers the wrong characters.
        int start = "微信app-我-钱包-右上角-交易记录-\"示例商城/样例生活\"-商户单号(仅限最近12个月)，".length();
        int end = tip.length();
        SpannableString spannableTip = new SpannableString(tip);
        spannableTip.setSpan(new TradeNumberFragment$5(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTip.setSpan(new ForegroundColorSpan(UiConfig.getInstance().getLinkColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(spannableTip);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initListener() {
        verifyButton.setOnClickListener(clickListener);
        editText.addTextChangedListener(new TradeNumberFragment$1(this));
        clearView.setOnClickListener(clickListener);

        // The keyboard is requested 300 ms after setup, not during it.
        runDelayed(() -> showInputKeyboard(this), 300L);
    }

    private void updateVerifyButton(boolean isEnable) {
        setButtonEnabled(verifyButton, isEnable);
    }

    public static void clearEditFocus(TradeNumberFragment fragment) {
        if (fragment.editText != null) {
            fragment.editText.clearFocus();
        }
    }

    public static void showInputKeyboard(TradeNumberFragment fragment) {
        CursorUtils.showSoftInput(fragment.editText);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Views are told apart by id, so the verify button and the clear view need different
            // ids.
            if (v.getId() == verifyButton.getId()) {
                requestTradeNumber(TradeNumberFragment.this);
            } else if (v.getId() == clearView.getId()) {
                TradeNumberFragment.this.editText.setText("");
            }
        }
    };

    public static void requestTradeNumber(TradeNumberFragment fragment) {
        fragment.showLoading();
        // The button is disabled before the request so it cannot be submitted twice. The
        // TradeNumberFragment$4 callbacks turn it back on.
        fragment.updateVerifyButton(false);
        HashMap<String, String> params = new HashMap<>();
        // Whatever was typed is sent as is. The watcher only ensures it is not empty.
        params.put("orderId", fragment.editText.getText().toString());
        params.put("channel", "0");
        fragment.verify(params, new TradeNumberFragment$4(fragment));
    }
}
