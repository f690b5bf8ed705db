/*
 * Shows a full-width dialog anchored to the bottom of the screen, with all of its content
 * described by a nested Builder. Callers chain setters on the Builder and call build(). The dialog
 * reads the Builder's fields through its static getters when onCreate binds the views. An empty
 * text hides its view, so one layout serves dialogs with or without a message, buttons or a detail
 * action. The positive and negative buttons run their wrapped action and then dismiss, the close
 * icon only dismisses, and getLayoutId exposes the Builder's type so DialogManager can rank
 * dialogs.
 */
package com.meituan.qcs.r.module.meishi.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.qcs.r.module.meishi.R;

public class BottomDialog extends BaseDialog {

    /**
     * Holds every value the dialog shows; views are bound from it only in onCreate, so later
     * changes to it do not reach views already bound.
     */
    private Builder builder;

    public BottomDialog(@NonNull Context context, @NonNull Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bindViews, because every findViewById there looks up
        // views of this layout.
        setContentView(R.layout.layout_ms_bottom_dialog);
        bindViews();
        applyWindowStyle();
        // Together with onKeyUp consuming the back key, this keeps an outside touch from
        // cancelling the dialog, so the buttons and the close icon are what dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Returning true without calling super consumes the back key release, so Dialog's default
        // back handling does not cancel the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        // Returns the Builder's type, not a resource id; DialogManager compares these values, so a
        // higher type replaces a lower one that is already showing. Without a setType call the
        // type is 0.
        return Builder.getType(builder);
    }

    private void applyWindowStyle() {
        // Clearing the decor background and padding lets the layout's own background reach the
        // edges of the screen.
        getWindow().getDecorView().setBackground(null);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Full width, content height and bottom gravity place the window as a bottom sheet; the
        // changed attributes take effect only once they are written back with setAttributes.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setNavigationBarColor(Color.BLUE);
    }

    private void bindViews() {
        ((TextView) findViewById(R.id.tv_dialog_title))
            .setText(Builder.getTitle(builder));

        TextView msgView = findViewById(R.id.tv_dialog_msg);
        // TextUtils.isEmpty treats null and a zero-length SpannableString alike, so a message that
        // was never set hides this view.
        if (TextUtils.isEmpty(Builder.getMessage(builder))) {
            msgView.setVisibility(View.GONE);
        } else {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(Builder.getMessage(builder));
        }

        Button negativeButton = findViewById(R.id.btn_dialog_negative);
        if (TextUtils.isEmpty(Builder.getNegativeText(builder))) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(Builder.getNegativeText(builder));
            negativeButton.setOnClickListener(v -> onNegativeClick(v));
        }

        Button positiveButton = findViewById(R.id.btn_dialog_positive);
        // Unlike the negative button, the text is set before the emptiness check; a null or empty
        // text then hides the button, so a dialog built without setPositiveAction has no positive
        // button.
        positiveButton.setText(Builder.getPositiveText(builder));
        if (TextUtils.isEmpty(Builder.getPositiveText(builder))) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(v -> onPositiveClick(v));
        }

        // detailVisibility defaults to 0, which equals View.VISIBLE, so the detail block shows
        // unless the Builder set another visibility.
        findViewById(R.id.layout_detail_info)
            .setVisibility(Builder.getDetailVisibility(builder));

        ((TextView) findViewById(R.id.tv_dialog_detail_msg))
            .setText(Builder.getDetailMessage(builder));
        TextView detailAction = findViewById(R.id.tv_dialog_detail_action);
        // The action view hides on its own: an empty action text hides only this view, while the
        // detail message still follows detailVisibility.
        if (TextUtils.isEmpty(Builder.getDetailActionText(builder))) {
            detailAction.setVisibility(View.GONE);
        } else {
            detailAction.setText(Builder.getDetailActionText(builder));
            detailAction.setVisibility(View.VISIBLE);
        }

        // The caller's listener is attached directly rather than through a dismissing handler, so
        // tapping the detail action leaves the dialog open, unlike the buttons.
        if (Builder.getDetailClickListener(builder) != null) {
            detailAction.setOnClickListener(Builder.getDetailClickListener(builder));
        }

        findViewById(R.id.iv_dialog_close).setOnClickListener(v -> onCloseClick(v));
    }

    /**
     * This runs only when the negative text is non-empty. The text may be set without an action,
     * so the action runs only if one was set. The action runs first, then the dialog dismisses.
     */
    private void onNegativeClick(View view) {
        if (Builder.getNegativeAction(builder) != null) {
            Builder.getNegativeAction(builder).onClick(view);
        }
        dismiss();
    }

    /**
     * Follows the same order as the negative click: a set action runs first, then the dialog
     * dismisses. This handler is wired only when the positive text is non-empty.
     */
    private void onPositiveClick(View view) {
        if (Builder.getPositiveAction(builder) != null) {
            Builder.getPositiveAction(builder).onClick(view);
        }
        dismiss();
    }

    /**
     * The close icon dismisses without running either button's action.
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Collects the dialog's texts, listeners, type and detail visibility; each setter returns this
     * for chaining, and the static getters let BottomDialog read the private fields. Setters that
     * take a resource id resolve the string at call time through the Builder's context, and the
     * action setters set a button's text and its wrapped action together.
     */
    public static class Builder {

        public static int getType(Builder builder) {
            return builder.type;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static SpannableString getMessage(Builder builder) {
            return builder.message;
        }

        public static String getNegativeText(Builder builder) {
            return builder.negativeText;
        }

        public static String getPositiveText(Builder builder) {
            return builder.positiveText;
        }

        public static int getDetailVisibility(Builder builder) {
            return builder.detailVisibility;
        }

        public static SpannableString getDetailMessage(Builder builder) {
            return builder.detailMessage;
        }

        public static String getDetailActionText(Builder builder) {
            return builder.detailActionText;
        }

        public static View.OnClickListener getDetailClickListener(Builder builder) {
            return builder.detailClickListener;
        }

        public static ReportClickListener getPositiveAction(Builder builder) {
            return builder.positiveAction;
        }

        public static ReportClickListener getNegativeAction(Builder builder) {
            return builder.negativeAction;
        }

        /**
         * Used both to resolve string resources in the setters and as the dialog's context in
         * build().
         */
        private Context context;
        /**
         * Passed into each ReportClickListener created by the action setters; the dialog itself
         * does not read it.
         */
        private String tag;
        private int type;
        private String title;
        private SpannableString message;
        private SpannableString detailMessage;
        private String detailActionText;
        private String positiveText;
        private String negativeText;
        private ReportClickListener positiveAction;
        private ReportClickListener negativeAction;
        private View.OnClickListener detailClickListener;
        private int detailVisibility;

        public Builder(@NonNull Context context, String tag) {
            this.context = context;
            this.tag = tag;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.title = this.context.getResources().getString(titleRes);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessageRes(int msgRes) {
            return setMessage(this.context.getResources().getString(msgRes));
        }

        public Builder setMessage(String msg) {
            return setMessage(new SpannableString(msg));
        }

        public Builder setMessage(SpannableString msg) {
            this.message = msg;
            return this;
        }

        public Builder setNegativeRes(int negativeRes) {
            return setNegativeText(this.context.getResources().getString(negativeRes));
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setDetailMessage(SpannableString message) {
            this.detailMessage = message;
            return this;
        }

        public Builder setNegativeAction(String actionCode,
            int negativeRes, View.OnClickListener negativeAction) {
            return setNegativeAction(actionCode,
                this.context.getResources().getString(negativeRes), negativeAction);
        }

        public Builder setNegativeAction(String actionCode,
            String negativeText, View.OnClickListener negativeAction) {
            this.negativeText = negativeText;
            // Overwrites any text from setNegativeText and wraps the caller's listener with the
            // tag, action code and button text; the wrapper is stored even when the listener is
            // null, so after this call getNegativeAction returns non-null.
            this.negativeAction = new ReportClickListener(this.tag, actionCode, negativeText, negativeAction);
            return this;
        }

        public Builder setPositiveAction(String actionCode,
            int positiveRes, View.OnClickListener positiveAction) {
            return setPositiveAction(actionCode,
                this.context.getResources().getString(positiveRes), positiveAction);
        }

        public Builder setPositiveAction(String actionCode,
            String positiveRes, View.OnClickListener positiveAction) {
            // Sets the positive text and its wrapped action together, replacing any earlier value
            // of either.
            this.positiveText = positiveRes;
            this.positiveAction = new ReportClickListener(this.tag, actionCode, positiveRes, positiveAction);
            return this;
        }

        public Builder setDetailAction(int negativeRes, View.OnClickListener detailAction) {
            // Resolves the string id immediately; the listener is later attached to the action
            // view as it is, not wrapped in a ReportClickListener.
            this.detailActionText = this.context.getResources().getString(negativeRes);
            this.detailClickListener = detailAction;
            return this;
        }

        public Builder setDetailVisibility(int visibility) {
            this.detailVisibility = visibility;
            return this;
        }

        public Builder setDetailAction(String negativeText,
            View.OnClickListener detailClickListener) {
            this.detailActionText = negativeText;
            this.detailClickListener = detailClickListener;
            return this;
        }

        public BottomDialog build() {
            // The Builder passes itself to the dialog, which keeps the reference and reads it in
            // onCreate on first show, so setters called after build but before show still take
            // effect.
            return new BottomDialog(this.context, this);
        }
    }

}
