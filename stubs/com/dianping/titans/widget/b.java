package com.dianping.titans.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Titans (KNB) web container's title bar under its short name: a back button,
 * the page title, and share and search buttons, each icon set by the page's UI settings.
 */
public class b extends LinearLayout {
    private final ImageView back;
    private final TextView title;
    private final ImageView share;
    private final ImageView search;

    public b(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        back = new ImageView(context);
        title = new TextView(context);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        share = new ImageView(context);
        search = new ImageView(context);
        addView(back);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(search);
        addView(share);
    }

    public ImageView getBackView() {
        return back;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setIcons(int backIcon, int shareIcon, int searchIcon) {
        setIcon(back, backIcon);
        setIcon(share, shareIcon);
        setIcon(search, searchIcon);
    }

    /**
     * A text button that the page puts on the bar (name identifies it: a second call with the same
     * name replaces the first); a click runs listener.
     */
    public void d(String name, String text, boolean enabled, View.OnClickListener listener) {
        View old = name == null ? null : findViewWithTag(name);
        if (old != null) {
            removeView(old);
        }
        TextView button = new TextView(getContext());
        button.setTag(name);
        button.setText(text);
        button.setEnabled(enabled);
        button.setOnClickListener(listener);
        addView(button);
    }

    private static void setIcon(ImageView view, int resId) {
        if (resId != 0) {
            view.setImageResource(resId);
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }
}
