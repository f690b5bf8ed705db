package com.meituan.android.savior.dynamicstring;

import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Sets a text view's text from the string resource named by its android:text attribute, as the
 * dynamic resources give it (the dynamic string when one is set).
 */
public class ParserHandler implements InterceptorRegistry.Handler {

    @Override
    public void handle(View view, AttributeSet attrs) {
        if (view instanceof TextView) {
            CharSequence text = TextAttributes.resolve(view, attrs, "text");
            if (text != null) {
                ((TextView) view).setText(text);
            }
        }
    }
}
