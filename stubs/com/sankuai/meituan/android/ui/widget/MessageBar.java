// Stand-in for the maker's UI widget MessageBar (a short message bar over the screen): shows the text as a toast.
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the maker's MessageBar: the text shows as a toast; a negative duration is the
 * short one.
 */
public class MessageBar {
    private final Toast toast;

    public MessageBar(Activity activity, CharSequence text, int duration) {
        toast = Toast.makeText(activity, text, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void show() {
        toast.show();
    }
}
