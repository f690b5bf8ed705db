/*
 * Compound view pairing a title label with an image that acts as an on/off toggle. All three
 * constructors funnel into init, which inflates the layout into this view and starts in the off
 * state. A tap flips the on flag, redraws the image and then notifies the listener. setOn updates
 * the flag and the image without notifying.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.meituan.android.knb.R;

public class DebugSwitch extends LinearLayout {

    private TextView titleView;
    private ImageView switchView;
    /**
     * Starts false, which matches the off background set in init.
     */
    private boolean on;
    private OnSwitchListener switchListener;

    public DebugSwitch(Context context) {
        this(context, null);
    }

    public DebugSwitch(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        View view = LayoutInflater.from(context).inflate(R.layout.knb_view_debug_switch, this, true);
        titleView = view.findViewById(R.id.txt_title);
        switchView = view.findViewById(R.id.img_switch);
        switchView.setBackgroundResource(R.drawable.knb_bg_switch_off);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                on = !on;
                refreshSwitchImage();
                // No listener is required; taps still toggle the flag and the image when none is
                // set.
                if (switchListener != null) {
                    switchListener.onSwitchChanged(on);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Changes made here do not reach the listener, so callers can restore a saved state without
     * triggering their own callback.
     */
    public void setOn(boolean on) {
        this.on = on;
        refreshSwitchImage();
    }

    public void setSwitchListener(OnSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    private void refreshSwitchImage() {
        switchView.setBackgroundResource(on ? R.drawable.knb_bg_switch_on : R.drawable.knb_bg_switch_off);
    }

    public interface OnSwitchListener {
        void onSwitchChanged(boolean on);
    }
}
