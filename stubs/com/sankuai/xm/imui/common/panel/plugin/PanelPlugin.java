package com.sankuai.xm.imui.common.panel.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.xm.imui.common.util.CallbackUtils;

/**
 * Stand-in for the chat UI's send-panel plugin: a tappable icon with a name under it. A tap runs
 * the plugin's callback.
 */
public class PanelPlugin extends LinearLayout implements View.OnClickListener {

    public PanelPlugin(Context context) {
        this(context, null);
    }

    public PanelPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() == 0) {
            ImageView icon = new ImageView(getContext());
            if (getPluginIcon() != 0) {
                icon.setImageResource(getPluginIcon());
            }
            TextView name = new TextView(getContext());
            name.setText(getPluginName());
            addView(icon);
            addView(name);
        }
    }

    public int getPluginIcon() {
        return 0;
    }

    @NonNull
    public CharSequence getPluginName() {
        return "";
    }

    @Override
    public void onClick(View v) {
        CallbackUtils.onPluginClick(this);
    }

    /** Starts the page from the activity that shows the plugin. */
    public void startActivityForResult(Intent intent, int requestCode) {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
