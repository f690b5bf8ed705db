/*
 * Static helpers that find a child view by id inside a parent and configure it: visibility,
 * toggle-button labels, state and listener, button text with a click or long-click listener, and a
 * seek bar's range, progress and listener. Every helper returns silently if the parent is null or
 * no view with that id is found. The toggle-button and seek-bar setups also call the given
 * listener once right away with the initial value, so these two require a non-null listener.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * 操作View控件
 */
public class ViewHelper {

    /**
     * 设置控件可见性
     */
    public static void setVisibility(ViewGroup parent, int viewId, int v) {
        if (parent == null)
            return;
        final View button = parent.findViewById(viewId);
        if (button == null)
            return;
        button.setVisibility(v);
    }

    /**
     * 设置TB
     */
    public static void setupTB(ViewGroup parent, int viewId, String txt, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // A null or empty label hides the view instead of configuring it. Otherwise, for example,
        // "Sound" becomes "Sound ON" and "Sound OFF".
        if (TextUtils.isEmpty(txt)) {
            setVisibility(parent, viewId, View.GONE);
        } else {
            // 设置文字
            String textOn = txt + " ON";
            String textOff = txt + " OFF";
            setupTB(parent, viewId, textOn, textOff, checked, listener);
        }
    }

    /**
     * 设置TB
     */
    public static void setupTB(ViewGroup parent, int viewId, String textOn, String textOff,
                               boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        if (parent == null)
            return;
        final ToggleButton button = parent.findViewById(viewId);
        if (button == null)
            return;
        // Visibility depends only on textOn. An empty textOff still leaves the button shown.
        if (TextUtils.isEmpty(textOn)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
        // 设置文字
        button.setTextOff(textOff);
        button.setTextOn(textOn);
        // 设置当前状态
        button.setChecked(checked);
        // The listener is called by hand before it is registered, so the new listener sees the
        // initial state exactly once. If an earlier call registered a listener, setChecked above
        // may already have notified that old listener.
        listener.onCheckedChanged(button, checked);
        // 设置回调
        button.setOnCheckedChangeListener(listener);
    }

    /**
     * 设置Btn
     */
    public static void setupButton(ViewGroup parent, int viewId, CharSequence text, View.OnClickListener clickListener) {
        if (parent == null)
            return;
        final View button = parent.findViewById(viewId);
        if (button == null)
            return;
        // Empty text hides the view, but the click listener below is still attached.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }

        // Text is applied only to TextView subclasses. Other view types keep their content and
        // only get visibility and the listener.
        if (button instanceof TextView) {
            ((TextView) button).setText(text);
        }
        // 设置回调
        button.setOnClickListener(clickListener);
    }

    /**
     * 设置Btn
     * 长按事件
     */
    public static void setupButtonLong(ViewGroup parent, int viewId, CharSequence text, View.OnLongClickListener clickListener) {
        if (parent == null)
            return;
        final View button = parent.findViewById(viewId);
        if (button == null)
            return;
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
        if (button instanceof TextView) {
            ((TextView) button).setText(text);
        }
        // 设置回调
        button.setOnLongClickListener(clickListener);
    }

    /**
     * 设置绑定滚动条
     */
    public static void setupSeekBar(ViewGroup parent, int viewId, int progress, int min, int max, SeekBar.OnSeekBarChangeListener listener) {
        if (parent == null)
            return;
        final SeekBar seekBar = parent.findViewById(viewId);
        if (seekBar == null)
            return;
        // 设置范围值
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.setMin(min);
        }
        // The max is set before the progress, so the progress is checked against the new range and
        // not the old one.
        seekBar.setMax(max);
        // 设置当前值
        seekBar.setProgress(progress);
        // 设置回调
        seekBar.setOnSeekBarChangeListener(listener);
        // fromUser is passed as true even though the progress was set in code. The listener
        // therefore handles the initial value as if the user had chosen it.
        listener.onProgressChanged(seekBar, progress, true);
    }
}
