/*
 * Builds and shows a bottom-anchored, full-width dialog with a title, one custom content view and
 * a button row. The nested Builder only collects values; create() passes the Builder to the
 * constructor, which runs setUp once to inflate the layout, bind the views, fill in the texts and
 * content, and either install caller-supplied buttons or wire the built-in continue and cancel
 * buttons. After creation, the public setters change the bound views directly. show() refuses to
 * display unless the content container holds exactly one child. Every method first asks PatchProxy
 * whether a replacement is registered and, if one is, returns its result instead of running its
 * own body.
 */
package com.meituan.qcs.uicomponents.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.FloatRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.manager.DialogManager;
import com.meituan.qcs.uicomponents.util.DisplayUtil;
import com.meituan.qcs.uicomponents.widgets.button.QcsButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 封装 dialog
 */
public class QcsDialog extends AppCompatDialog {
    /**
     * Handed to every PatchProxy check in this class; the Builder and the anonymous click
     * listeners each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "QcsDialog";
    /**
     * Applied by show() only when the title view is still empty at display time.
     */
    private static final String DEFAULT_TITLE = "提示";
    /**
     * Used when the Builder is left at its default and also when bindContent finds an empty
     * positive text.
     */
    private static final String DEFAULT_CONFIRM_TEXT = "确定";

    private TextView titleView;
    private QcsButton continueButton;
    private QcsButton cancelButton;

    private FrameLayout contentContainer;
    private LinearLayout buttonContainer;
    /**
     * When false, onKeyUp swallows the back key, so only the buttons or dismiss() can close the
     * dialog.
     */
    private boolean backKeyEnabled = false;

    /**
     * Collects the dialog's values. None of them is read until create(), except that the click
     * listeners read clickListener again at each click.
     */
    public static class Builder {


        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Used to resolve string and layout resources as soon as a *Res setter is called, not
         * later at create().
         */
        private Context context;

        private CharSequence title = "";
        private CharSequence positiveText = DEFAULT_CONFIRM_TEXT;
        /**
         * An empty negative text is the signal that bindButtons uses to hide the cancel button.
         */
        private CharSequence negativeText = "";
        private DialogInterface.OnClickListener clickListener = null;
        private View customView = null;
        /**
         * Zero, the default, keeps the weights from the layout. Any other value splits the row
         * between cancel and continue in bindButtons.
         */
        private float buttonWeight;
        /**
         * Holds the most recently created dialog. A second create() overwrites it with a new
         * instance.
         */
        private QcsDialog dialog;
        /**
         * When non-empty, replaces the whole built-in button row, and bindButtons is then skipped.
         */
        private List<Button> buttons;


        /**
         * Resolves the string at once, so a later configuration change does not re-resolve it for
         * this Builder.
         */
        public Builder(@NonNull Context context, @StringRes int titleRes) {
            if (PatchProxy.isSupport(new Object[]{context, new Integer(titleRes)}, this, changeQuickRedirect, false, "675db9d0a842db655e33de611a81c830", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, new Integer(titleRes)}, this, changeQuickRedirect, false, "675db9d0a842db655e33de611a81c830");
                return;
            }
            this.context = context;
            this.title = context.getResources().getString(titleRes);
        }

        public Builder(@NonNull Context context, @NonNull CharSequence title) {
            if (PatchProxy.isSupport(new Object[]{context, title}, this, changeQuickRedirect, false, "c695a768291581a855d3c053e1e3db87", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, title}, this, changeQuickRedirect, false, "c695a768291581a855d3c053e1e3db87");
                return;
            }
            this.context = context;
            this.title = title;
        }

        /**
         * An empty string here still ends up as the default confirm text, because bindContent
         * substitutes it.
         */
        public Builder setPositiveText(@NonNull String text) {
            positiveText = text;
            return this;
        }

        public Builder setPositiveTextRes(@StringRes int textRes) {
            if (PatchProxy.isSupport(new Object[]{new Integer(textRes)}, this, changeQuickRedirect, false, "d5ef95d1118d3560792f0dd9e439b819", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(textRes)}, this, changeQuickRedirect, false, "d5ef95d1118d3560792f0dd9e439b819");
            }
            this.positiveText = context.getResources().getString(textRes);
            return this;
        }

        /**
         * An empty string here hides the cancel button, because bindButtons checks for it.
         */
        public Builder setNegativeText(@NonNull String text) {
            negativeText = text;
            return this;
        }

        public Builder setNegativeTextRes(@StringRes int textRes) {
            if (PatchProxy.isSupport(new Object[]{new Integer(textRes)}, this, changeQuickRedirect, false, "65eae0fe517d823b5bc7ec0c60d29c88", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(textRes)}, this, changeQuickRedirect, false, "65eae0fe517d823b5bc7ec0c60d29c88");
            }
            this.negativeText = context.getResources().getString(textRes);
            return this;
        }

        /**
         * Receives BUTTON_POSITIVE or BUTTON_NEGATIVE from the built-in buttons only. Buttons
         * passed through setButtons never call it.
         */
        public Builder setButtonClickListener(@NonNull DialogInterface.OnClickListener listener) {
            clickListener = listener;
            return this;
        }

        /**
         * A View can have only one parent. If this view is already attached elsewhere, adding it
         * to the content container during create() throws.
         */
        public Builder setCustomViewObject(@NonNull View view) {
            customView = view;
            return this;
        }

        public Builder setCustomLayoutRes(@LayoutRes int layoutRes) {
            if (PatchProxy.isSupport(new Object[]{new Integer(layoutRes)}, this, changeQuickRedirect, false, "6141225a206c1b05e8be6dcb3146be0c", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(layoutRes)}, this, changeQuickRedirect, false, "6141225a206c1b05e8be6dcb3146be0c");
            }
            // Inflating with a null parent leaves the root without layout params, so bindContent
            // adds it at MATCH_PARENT in both dimensions.
            customView = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public Builder setButtons(List<Button> buttons) {
            this.buttons = buttons;
            return this;
        }

        /**
         * The range annotation is checked by lint only. At runtime any value is stored, and
         * bindButtons gives cancel this weight and continue 1 minus it.
         */
        public Builder setButtonWeight(@FloatRange(from = 0.2f,to = 0.8f) float buttonWeight){
            this.buttonWeight = buttonWeight;
            return this;
        }

        /**
         * Each call builds a fresh dialog and runs the full setUp, so Builder changes made
         * afterwards do not reach dialogs already created, apart from clickListener.
         */
        public QcsDialog create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a47acebf776f0ef1c01399e3908ce88", 4611686018427387904L)) {
                return (QcsDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a47acebf776f0ef1c01399e3908ce88");
            }
            dialog = new QcsDialog(this);
            return dialog;
        }
    }

    /**
     * Used by Builder.create(); it picks the library's default theme and delegates to the public
     * constructor, where all setup happens.
     */
    private QcsDialog(Builder builder) {
        this(R.style.QcsDialogThemeStyle, builder);
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "9a66c801e53ac0c7f15e5672a775bf2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "9a66c801e53ac0c7f15e5672a775bf2d");
            return;
        }
    }

    /**
     * 子类在扩展此类时可提供自定义的theme, 但必须要和QcsDialog的theme兼容，参看 styles.xml 中的
     * QcsDialogThemeStyle 的实现
     *
     * @param theme   外部提供的theme
     * @param builder 参数
     */
    public QcsDialog(int theme, Builder builder) {
        // The theme must be applied in the super call, before setUp inflates the layout, so that
        // the inflated views pick it up.
        super(builder.context, theme);
        if (PatchProxy.isSupport(new Object[]{new Integer(theme), builder}, this, changeQuickRedirect, false, "2fc22f01a73013cb1f053f6edb7fa0ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(theme), builder}, this, changeQuickRedirect, false, "2fc22f01a73013cb1f053f6edb7fa0ba");
            return;
        } else {
            // Resets the flag explicitly; a subclass can only enable the back key afterwards
            // through setBackKeyEnabled.
            backKeyEnabled = false;
        }
        // The DialogManager listener is not fired here; show() fires it once the dialog is
        // displayed.
        setUp(builder);
    }

    /**
     * The content view must be set first, because bindViews looks up its children and every later
     * step uses those references.
     */
    private void setUp(final Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "a8e3ce3662fd71243e4bfe3fa9778b46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "a8e3ce3662fd71243e4bfe3fa9778b46");
            return;
        }
        setContentView(R.layout.qcs_layout_dialog);
        bindViews();
        bindContent(builder);
        // Anchors the window to the bottom of the screen. The width then spans the screen and the
        // height follows the content.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // Touching outside never cancels the dialog. Together with the back-key rule, this leaves
        // closing to the buttons or to code.
        setCanceledOnTouchOutside(false);
        // Caller-supplied buttons replace the built-in ones entirely. Their clicks, the Builder
        // texts and buttonWeight for the button row are then up to the caller.
        if (builder.buttons != null && builder.buttons.size()>=1) {
            buttonContainer.removeAllViews();
            int size = builder.buttons.size();
            for (int i = 0; i < size; i++) {
                Button button = builder.buttons.get(i);
                // Each button gets an equal weight of 1, so the row is split evenly regardless of
                // the wrap-content width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                // Margins go only on inner edges, leaving a 20dp gap between neighbours. For three
                // buttons, the first gets right 10, the middle gets left and right 10, and the
                // last gets left 10. A single button gets none.
                if (size > 1) {
                    if (i == 0) {
                        layoutParams.rightMargin = DisplayUtil.dp2px(getContext(), 10);
                    }
                    if (i > 0 && i < (size - 1)) {
                        layoutParams.rightMargin = DisplayUtil.dp2px(getContext(), 10);
                        layoutParams.leftMargin = DisplayUtil.dp2px(getContext(), 10);
                    }
                    if (i == (size - 1)) {
                        layoutParams.leftMargin = DisplayUtil.dp2px(getContext(), 10);
                    }
                }
                button.setLayoutParams(layoutParams);
                buttonContainer.addView(button);
            }
        }else {
            bindButtons(builder);
        }
    }

    /**
     * Must run after setContentView. If the layout lacks an id, the field is left null and the
     * next step that uses it fails.
     */
    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9dbcb61855e43e6a5ec59c5a0f7f9420", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9dbcb61855e43e6a5ec59c5a0f7f9420");
            return;
        }
        titleView = findViewById(R.id.qcs_dialog_title);
        continueButton = findViewById(R.id.qcs_dialog_btn_continue);
        cancelButton = findViewById(R.id.qcs_dialog_btn_cancel);

        contentContainer = findViewById(R.id.qcs_dialog_content_container);
        buttonContainer = findViewById(R.id.qcs_dialog_btn_container);
    }

    private void bindContent(final Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "568669a71cdf781421cbd100da8a9a6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "568669a71cdf781421cbd100da8a9a6d");
            return;
        }
        titleView.setText(builder.title);
        // Falls back to the default confirm text for null or empty input, so the continue button
        // never shows blank.
        continueButton.setText(TextUtils.isEmpty(builder.positiveText) ? DEFAULT_CONFIRM_TEXT : builder.positiveText);
        cancelButton.setText(TextUtils.isEmpty(builder.negativeText) ? "" : builder.negativeText);

        // If there is no custom view, the container stays empty. show() then sees zero children
        // and never displays the dialog.
        if (builder.customView != null) {
            // Layout params already set on the view are kept; otherwise the view fills the
            // container in both directions.
            if (builder.customView.getLayoutParams() != null) {
                contentContainer.addView(builder.customView, builder.customView.getLayoutParams());
            } else {
                contentContainer.addView(builder.customView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else {
            Log.e(TAG, "please call Builder's setContentView()");
        }
    }

    /**
     * Called only when no custom button list was given. It decides whether the cancel button is
     * visible, then splits the weights and attaches the click handlers.
     */
    private void bindButtons(final Builder builder) {
        if (PatchProxy.isSupport(new Object[] {builder}, this, changeQuickRedirect, false, "073120eaaae0548425713598071287b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "073120eaaae0548425713598071287b6");
            return;
        }
        if(TextUtils.isEmpty(builder.negativeText)){
            cancelButton.setVisibility(View.GONE);
            // This cast and the others below require the built-in buttons to sit directly inside a
            // LinearLayout in the dialog layout.
            LinearLayout.LayoutParams continuBtnLp = (LinearLayout.LayoutParams) continueButton.getLayoutParams();
            // With cancel gone, the continue button's left margin is cleared so it does not keep a
            // gap meant for a neighbour.
            continuBtnLp.leftMargin = 0;
            continueButton.setLayoutParams(continuBtnLp);
        }else {
            // Example: a weight of 0.3 gives cancel 0.3 and continue 0.7. Zero leaves both as laid
            // out.
            if(builder.buttonWeight!=0){
                LinearLayout.LayoutParams continuBtnLp = (LinearLayout.LayoutParams) continueButton.getLayoutParams();
                continuBtnLp.weight = 1-builder.buttonWeight;
                continueButton.setLayoutParams(continuBtnLp);
                LinearLayout.LayoutParams cancelBtnLp = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
                cancelBtnLp.weight = builder.buttonWeight;
                cancelButton.setLayoutParams(cancelBtnLp);
            }
        }
        // The continue handler only reports BUTTON_POSITIVE and does not dismiss, so the listener
        // must close the dialog itself if needed.
        continueButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2e1d48404f36013d9fe4afd74747126e", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2e1d48404f36013d9fe4afd74747126e");
                    return;
                }
                // builder.clickListener is read at click time, so a listener set on the same
                // Builder after create() is still used.
                if (builder.clickListener != null) {
                    builder.clickListener.onClick(QcsDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });


        // Visibility here is either GONE from the branch above or whatever the layout declares, so
        // a hidden cancel button gets no handler.
        if (cancelButton.getVisibility() == View.VISIBLE) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "cea8d5960be0f4a6dfdc76ced5c357fe", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "cea8d5960be0f4a6dfdc76ced5c357fe");
                        return;
                    }
                    // The listener runs before dismiss(), so it still sees the dialog as showing.
                    if (builder.clickListener != null) {
                        builder.clickListener.onClick(QcsDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dismiss();
                }
            });
        }


    }

    /**
     * 是否允许"返回"键关闭此dialog，默认为false，需要手动调用此方法设置为true
     *
     * @param enable 是否允许back键关闭
     */
    public void setBackKeyEnabled(boolean enable) {
        // Only affects later key events; the dialog does not need to be rebuilt.
        backKeyEnabled = enable;
    }

    /**
     * Returns false for the back key while it is disabled. Short-circuiting skips the base
     * onKeyUp, which is where Dialog acts on the back key, so the dialog stays open. Any other
     * key, or the back key once enabled, goes to the base class.
     */
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, "ca53997d04b24aefd7591416ea9f5899", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, "ca53997d04b24aefd7591416ea9f5899");
        }
        return (backKeyEnabled || keyCode != KeyEvent.KEYCODE_BACK) && super.onKeyUp(keyCode, event);

    }


    /**
     * Adds nothing beyond the patch check; it is the single dismiss path used by the cancel
     * handler.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8997f98d203aac38cf6eba78f5a4759a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8997f98d203aac38cf6eba78f5a4759a");
            return;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d14eebbe72c9c345479894fe7a4bcf56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d14eebbe72c9c345479894fe7a4bcf56");
            return;
        }
        // Checked at every show, so a title cleared through setTitle falls back to the default
        // text again.
        if (TextUtils.isEmpty(titleView.getText())) {
            titleView.setText(DEFAULT_TITLE);
        }
        // Exactly one content child is required. Zero children from a missing custom view, or more
        // from an inflated layout that adds several roots, make show() return without displaying
        // and without notifying DialogManager.
        if (contentContainer.getChildCount() != 1) {
            return;
        }
        super.show();
        // Fires only after the dialog has actually been displayed.
        if (DialogManager.getInstance().getListener() != null) {
            DialogManager.getInstance().getListener().onDialogShown(this);
        }
    }

    /**
     * 设置自定义的view
     *
     * @param view 自定义的view
     */
    public void setCustomView(ViewGroup view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b33b3acd744571690c7fdddef6766d3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b33b3acd744571690c7fdddef6766d3c");
            return;
        }
        // Clearing first keeps the container at a single child, which show() requires.
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    /**
     * 通过资源id设置自定义的view
     *
     * @param layoutRes 自定义的view的布局资源id
     */
    public void setCustomLayout(@LayoutRes int layoutRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutRes)}, this, changeQuickRedirect, false, "96505df8c4d530f0f429cd321d3e5438", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutRes)}, this, changeQuickRedirect, false, "96505df8c4d530f0f429cd321d3e5438");
            return;
        }
        contentContainer.removeAllViews();
        // Inflating with attach set to true adds the layout's root, or each child when the root is
        // a merge tag, straight into the container.
        LayoutInflater.from(getContext()).inflate(layoutRes, contentContainer, true);
    }

    /**
     * 设置确定离开按钮的文字
     *
     * @param textRes 按钮的文字string资源id
     */
    public void setContinueTextRes(@StringRes int textRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textRes)}, this, changeQuickRedirect, false, "e922672914f19b54ea7c2aa5655d5bfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textRes)}, this, changeQuickRedirect, false, "e922672914f19b54ea7c2aa5655d5bfd");
            return;
        }
        // Bypasses the empty-text fallback used at creation, so the resource's text is shown as it
        // is.
        continueButton.setText(textRes);
    }

    /**
     * 设置继续等待按钮的文字
     *
     * @param textRes 按钮的文字string资源id
     */
    public void setCancelTextRes(@StringRes int textRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textRes)}, this, changeQuickRedirect, false, "5a44b2f05f54ccda00143b2ee0395bce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textRes)}, this, changeQuickRedirect, false, "5a44b2f05f54ccda00143b2ee0395bce");
            return;
        }
        cancelButton.setText(textRes);
    }

    /**
     * 设置控制区域与边界间的间距，单位为dp值
     *
     * @param left   左侧间距，单位dp
     * @param top    顶部间距，单位dp
     * @param right  右侧间距，单位dp
     * @param bottom 底部间距，单位dp
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "cf32bf5364304c4d8386378c16837cf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "cf32bf5364304c4d8386378c16837cf7");
            return;
        }
        // Each value is converted from dp to pixels through DisplayUtil before it is applied, so
        // callers pass dp, never pixels.
        contentContainer.setPadding(DisplayUtil.dp2px(getContext(), left),
                DisplayUtil.dp2px(getContext(), top),
                DisplayUtil.dp2px(getContext(), right),
                DisplayUtil.dp2px(getContext(), bottom));
    }


    /**
     * Goes through the overridden setTitle(CharSequence), so the text lands in the layout's title
     * view.
     */
    public void setTitleText(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "31bdb0b66ae6818230f3be1613c40722", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "31bdb0b66ae6818230f3be1613c40722");
            return;
        }
        setTitle(title);
    }


    /**
     * Sets the label only. It does not change visibility, so an initially hidden cancel button
     * stays hidden.
     */
    public void setCancelText(String continute) {
        if (PatchProxy.isSupport(new Object[]{continute}, this, changeQuickRedirect, false, "45c3f36fddc0641d1e17a1d726dca246", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{continute}, this, changeQuickRedirect, false, "45c3f36fddc0641d1e17a1d726dca246");
            return;
        }
        cancelButton.setText(continute);
    }

    public void setContinueText(String waitting) {
        if (PatchProxy.isSupport(new Object[]{waitting}, this, changeQuickRedirect, false, "5dc71bdd053711834122f42579248c5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{waitting}, this, changeQuickRedirect, false, "5dc71bdd053711834122f42579248c5b");
            return;
        }
        continueButton.setText(waitting);
    }

    /**
     * Redirected to the layout's title view instead of the base window title. The resource is
     * resolved through the dialog's context.
     */
    @Override
    public void setTitle(int titleId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, "9c74a94a595dbb88fcbc1b61065fef35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, "9c74a94a595dbb88fcbc1b61065fef35");
            return;
        }
        titleView.setText(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "75c400935f3066059668e79fac8e1570", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "75c400935f3066059668e79fac8e1570");
            return;
        }
        titleView.setText(title);
    }

    /**
     * Changes only the built-in continue button. Buttons passed through setButtons are not
     * affected.
     */
    public void setContinueEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "4f7aadb5b125bb5cc004f40953c6bd43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "4f7aadb5b125bb5cc004f40953c6bd43");
            return;
        }
        continueButton.setEnabled(enabled);
    }

    public void setCancelEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "5c3b0eb8c29a98fa8531fb48f9a27f23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "5c3b0eb8c29a98fa8531fb48f9a27f23");
            return;
        }

        cancelButton.setEnabled(enabled);
    }

    /**
     * The height is given in dp and overrides the container's layout height. It relies on the
     * container already having layout params from the inflated layout.
     */
    public void setContentHeight(int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "7ca40acef5b49371830817733d18680c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "7ca40acef5b49371830817733d18680c");
            return;
        }
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        layoutParams.height = DisplayUtil.dp2px(getContext(), height);
        contentContainer.setLayoutParams(layoutParams);

    }

}
