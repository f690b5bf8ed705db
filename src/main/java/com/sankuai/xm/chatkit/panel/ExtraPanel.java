package com.sankuai.xm.chatkit.panel;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A panel shown under the input row (smileys, or a panel that the app's tab host gives); it writes into
 * the edit text that it is bound to.
 */
public class ExtraPanel extends FrameLayout {

    protected EditText bindEditText;

    public ExtraPanel(Context context) {
        super(context);
    }

    public void setBindEditText(EditText editText) {
        bindEditText = editText;
    }
}
