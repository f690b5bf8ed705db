/*
 * Displays a full-width, bottom-anchored dialog with a title, a message and two buttons configured
 * through Builder, and reports its exposure to StaticsReporter. A single static parameter map is
 * shared by all instances: the constructor clears it, showAndReport adds the scene and shoot count
 * and reports, and dismiss adds how long the dialog was shown and reports again. Button clicks
 * pass through ButtonClickListener, which runs the caller's listener and then reports the button's
 * event key with the same map. Key events are swallowed, so the dialog closes only through code,
 * such as a button listener calling dismiss.
 */
package com.meituan.qcs.r.module.vehicle.checker.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.r.module.vehicle.checker.R;
import com.meituan.qcs.r.module.vehicle.checker.base.report.StaticsReporter;

import java.util.HashMap;
import java.util.Map;

public class VehicleCheckDialog extends Dialog {

    public static final int TYPE_PRIMARY = 0;
    public static final int TYPE_SECONDARY = 1;

    private VehicleCheckDialog.Builder builder;
    private long showStartTime;

    /**
     * Static, so every dialog writes into one map, and creating a second dialog wipes the values
     * of one already showing.
     */
    private static final Map<String, Object> reportParams = new HashMap<>();

    /**
     * Returns the live map itself, which click listeners use to attach the scene data to their
     * events.
     */
    public static Map getReportParams() {
        return reportParams;
    }

    public VehicleCheckDialog(@NonNull Context context, @NonNull VehicleCheckDialog.Builder builder) {
        super(context, R.style.VCBottomDialog);
        this.builder = builder;
        // Starts each dialog's report from an empty map, so values from an earlier dialog do not
        // carry over.
        reportParams.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vc_dialog);

        ((TextView) findViewById(R.id.tv_dialog_title)).setText(Builder.getTitle(builder));
        ((TextView) findViewById(R.id.tv_dialog_msg)).setText(Builder.getMessage(builder));

        Button negative = (Button) findViewById(R.id.btn_dialog_negative);
        negative.setText(Builder.getNegativeText(builder));
        // A button left without a listener gets no click handler, so tapping it neither runs code
        // nor reports.
        if (Builder.getNegativeListener(builder) != null) {
            negative.setOnClickListener(Builder.getNegativeListener(builder));
        }

        Button positive = (Button) findViewById(R.id.btn_dialog_positive);
        positive.setText(Builder.getPositiveText(builder));
        if (Builder.getPositiveListener(builder) != null) {
            positive.setOnClickListener(Builder.getPositiveListener(builder));
        }


        // Removing the decor background and setting match-parent width, wrap-content height and
        // bottom gravity turns the dialog into a full-width panel at the bottom of the screen,
        // sized to its content.
        getWindow().getDecorView().setBackground(null);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        // The duration is the ServerClock difference since showAndReport: shown at 1000 and
        // dismissed at 4500 gives 3500. The map still holds scene_type and shoot_count, so this
        // second report carries them as well.
        reportParams.put("exposure_duration", ServerClock.now() - showStartTime);
        StaticsReporter.reportError("", reportParams);
        super.dismiss();
    }

    public void showAndReport(int sceneType, int shootCount) {
        super.show();
        showStartTime = ServerClock.now();
        // Scene and shoot count stay in the map until the next dialog's constructor clears it, so
        // dismiss and button events report them too.
        reportParams.put("scene_type", sceneType);
        reportParams.put("shoot_count", shootCount);
        StaticsReporter.reportError("", reportParams);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // intercept
        return true;
    }

    /**
     * Wraps a caller's listener so the caller's action runs first and the event is reported after
     * it; an empty or null eventKey skips the report.
     */
    private static class ButtonClickListener implements View.OnClickListener {

        private String eventKey;
        private View.OnClickListener listener;

        public ButtonClickListener(String eventKey, View.OnClickListener listener) {
            this.eventKey = eventKey;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
            if (!TextUtils.isEmpty(eventKey)) {
                StaticsReporter.reportEvent(eventKey, getReportParams());
            }
        }

    }

    public static class Builder {

        private String title;
        private SpannableString message;
        private String negativeText;
        private String positiveText;
        private VehicleCheckDialog.ButtonClickListener negativeListener;
        private VehicleCheckDialog.ButtonClickListener positiveListener;

        private Context context;

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static SpannableString getMessage(Builder builder) {
            return builder.message;
        }

        public static String getNegativeText(Builder builder) {
            return builder.negativeText;
        }

        public static VehicleCheckDialog.ButtonClickListener getNegativeListener(Builder builder) {
            return builder.negativeListener;
        }

        public static String getPositiveText(Builder builder) {
            return builder.positiveText;
        }

        public static VehicleCheckDialog.ButtonClickListener getPositiveListener(Builder builder) {
            return builder.positiveListener;
        }

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleResId) {
            return setTitle(context.getResources().getString(titleResId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageResId) {
            return setMessage(context.getResources().getString(messageResId));
        }

        public Builder setMessage(String message) {
            this.message = new SpannableString(message);
            return this;
        }

        public Builder setMessage(SpannableString message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String eventKey, int textResId, View.OnClickListener listener) {
            return setNegativeButton(eventKey, context.getResources().getString(textResId), listener);
        }

        public Builder setNegativeButton(String eventKey, String text, View.OnClickListener listener) {
            this.negativeText = text;
            // The negative button is always wrapped, even with a null listener, so its event is
            // still reported on click.
            this.negativeListener = new VehicleCheckDialog.ButtonClickListener(eventKey, listener);
            return this;
        }

        public Builder setPositiveButton(String eventKey, int textResId, View.OnClickListener listener) {
            return setPositiveButton(eventKey, context.getResources().getString(textResId), listener);
        }

        public Builder setPositiveButton(String eventKey, String text, View.OnClickListener listener) {
            this.positiveText = text;
            // Unlike the negative button, a null listener here leaves positiveListener unset, so
            // the positive button then has no click handler and reports no event.
            if (listener != null) {
                this.positiveListener = new VehicleCheckDialog.ButtonClickListener(eventKey, listener);
            }
            return this;
        }

        public VehicleCheckDialog create() {
            // The dialog keeps this builder and reads it only in onCreate, so setter calls made
            // before the first show still change what is displayed.
            return new VehicleCheckDialog(context, this);
        }
    }
}
