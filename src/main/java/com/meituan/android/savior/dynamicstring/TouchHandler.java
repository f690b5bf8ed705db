package com.meituan.android.savior.dynamicstring;

import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Sets a text view's hint from the string resource named by its android:hint attribute, as the
 * dynamic resources give it (the dynamic string when one is set).
 */
public class TouchHandler implements InterceptorRegistry.Handler {

    @Override
    public void handle(View view, AttributeSet attrs) {
        if (view instanceof TextView) {
            CharSequence hint = TextAttributes.resolve(view, attrs, "hint");
            if (hint != null) {
                ((TextView) view).setHint(hint);
            }
        }
    }
}
