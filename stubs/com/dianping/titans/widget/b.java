package com.dianping.titans.widget;

import android.content.Context;
import android.graphics.Bitmap;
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
     * The page's buttons on the bar: a puts one at the far left, b at the left after the back
     * button, c at the right before the share button, d at the far right. A text button takes a
     * name (a second call with the same name replaces the first) and its text; the image forms show
     * a bitmap or an icon resource. A click runs listener.
     */
    public void a(String name, String text, boolean enabled, View.OnClickListener listener) {
        put(name, textButton(text, enabled, listener), 0);
    }

    public void a(Bitmap image, View.OnClickListener listener) {
        put("ll", imageButton(image, 0, listener), 0);
    }

    public void a(String name, int resId, boolean enabled, View.OnClickListener listener) {
        put(name, iconButton(resId, enabled, listener), 0);
    }

    public void b(String name, String text, boolean enabled, View.OnClickListener listener) {
        put(name, textButton(text, enabled, listener), -1);
    }

    public void b(Bitmap image, View.OnClickListener listener) {
        put("lr", imageButton(image, 0, listener), -1);
    }

    public void b(String name, int resId, boolean enabled, View.OnClickListener listener) {
        put(name, iconButton(resId, enabled, listener), -1);
    }

    public void c(String name, String text, boolean enabled, View.OnClickListener listener) {
        put(name, textButton(text, enabled, listener), -2);
    }

    public void c(Bitmap image, View.OnClickListener listener) {
        put("rl", imageButton(image, 0, listener), -2);
    }

    public void c(String name, int resId, boolean enabled, View.OnClickListener listener) {
        put(name, iconButton(resId, enabled, listener), -2);
    }

    public void d(String name, String text, boolean enabled, View.OnClickListener listener) {
        put(name, textButton(text, enabled, listener), -3);
    }

    public void d(Bitmap image, View.OnClickListener listener) {
        put("rr", imageButton(image, 0, listener), -3);
    }

    public void d(String name, int resId, boolean enabled, View.OnClickListener listener) {
        put(name, iconButton(resId, enabled, listener), -3);
    }

    private TextView textButton(String text, boolean enabled, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setEnabled(enabled);
        button.setOnClickListener(listener);
        return button;
    }

    private ImageView iconButton(int resId, boolean enabled, View.OnClickListener listener) {
        ImageView button = imageButton(null, resId, listener);
        button.setEnabled(enabled);
        return button;
    }

    private ImageView imageButton(Bitmap image, int resId, View.OnClickListener listener) {
        ImageView button = new ImageView(getContext());
        if (image != null) {
            button.setImageBitmap(image);
        } else if (resId != 0) {
            button.setImageResource(resId);
        }
        button.setOnClickListener(listener);
        return button;
    }

    /** where: 0 far left, -1 after back, -2 before share, -3 far right. */
    private void put(String name, View button, int where) {
        View old = name == null ? null : findViewWithTag(name);
        if (old != null) {
            removeView(old);
        }
        button.setTag(name);
        int index;
        if (where == 0) {
            index = 0;
        } else if (where == -1) {
            index = indexOfChild(back) + 1;
        } else if (where == -2) {
            index = indexOfChild(share);
        } else {
            index = getChildCount();
        }
        addView(button, index);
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
