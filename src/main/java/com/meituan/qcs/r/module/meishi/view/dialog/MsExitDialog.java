/*
 * Shows a confirmation dialog anchored to the bottom of the screen, with a title, two buttons and
 * two click listeners collected by the nested Builder. The dialog keeps a reference to its builder
 * instead of copying the values, and reads them in onCreate through the Builder's static getters.
 * Setter calls made after build() but before the dialog is first shown therefore still take
 * effect. Each button runs its listener, if one is set, and then dismisses the dialog.
 */
package com.meituan.qcs.r.module.meishi.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.qcs.r.module.meishi.R;

public class MsExitDialog extends BaseDialog {
    private Builder builder;

    public MsExitDialog(@NonNull Context context, @NonNull Builder builder) {
        super(context, R.style.MSExitDialog);
        this.builder = builder;
    }

    /**
     * Because super is not called, Back never reaches the default cancel handling; with outside
     * touches also ignored, the two buttons are the dialog's own way to close.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {

        // 拦截所有事件
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ms_exit_dialog);
        TextView dialogTitle = findViewById(R.id.tv_dialog_title);
        // onCreate runs on the first show, so each text is read from the builder at that moment; a
        // setter that was never called leaves its view empty.
        dialogTitle.setText(Builder.getTitle(builder));

        Button negativeButton = findViewById(R.id.btn_dialog_negative);
        negativeButton.setText(Builder.getNegativeText(builder));
        negativeButton.setOnClickListener(view -> {
            onNegativeClick(view);
        });

        Button positiveButton = findViewById(R.id.btn_dialog_positive);
        positiveButton.setText(Builder.getPositiveText(builder));
        positiveButton.setOnClickListener(view -> {
            onPositiveClick(view);
        });

        // Removing the decor background and forcing full width at the bottom lets the layout's own
        // background fill a strip along the bottom edge of the screen.
        getWindow().getDecorView().setBackground(null);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The listener runs before dismiss(), so it sees the dialog still showing; a null listener
     * just closes the dialog.
     */
    private void onNegativeClick(View view) {
        if (Builder.getNegativeListener(builder) != null) {
            Builder.getNegativeListener(builder).onClick(view);
        }
        dismiss();
    }

    private void onPositiveClick(View view) {
        if (Builder.getPositiveListener(builder) != null) {
            Builder.getPositiveListener(builder).onClick(view);
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return 99;
    }

    /**
     * The resource-id overloads resolve their strings immediately through the builder's context
     * and then delegate to the String setters, so only strings are stored.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String negativeText;
        private String positiveText;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            return setTitle(context.getResources().getString(resId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeButton(int resId, View.OnClickListener listener) {
            return setNegativeButton(context.getResources().getString(resId), listener);
        }

        public Builder setNegativeButton(String negativeText, View.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int resId, View.OnClickListener listener) {
            return setPositiveButton(context.getResources().getString(resId), listener);
        }

        public Builder setPositiveButton(String positiveText, View.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this builder, so later setter calls change what
         * any such dialog shows if it has not yet run onCreate.
         */
        public MsExitDialog build() {
            return new MsExitDialog(context, this);
        }

        /**
         * These static accessors give the dialog read access to the private fields, and each one
         * throws NullPointerException when passed null.
         */
        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getNegativeText(Builder builder) {
            return builder.negativeText;
        }

        public static String getPositiveText(Builder builder) {
            return builder.positiveText;
        }

        public static View.OnClickListener getPositiveListener(Builder builder) {
            return builder.positiveListener;
        }

        public static View.OnClickListener getNegativeListener(Builder builder) {
            return builder.negativeListener;
        }
    }

}
