/*
 * Builds a voice message row whose bubble holds one text view made in code; the length shows only
 * after a caller passes it to setDuration.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A voice message: its length in seconds.
 */
public class ChatVoiceMsgView extends BaseMsgView<BaseMsgView.CustomizingConfig> {
    public TextView durationView;

    public ChatVoiceMsgView(Context context, int style) {
        super(context);
        this.style = style;
        // Must run before the addView below, since it creates contentContainer.
        initContainer();
        durationView = new TextView(context);
        contentContainer.addView(durationView);
    }

    @Override
    public int getContentLayoutResource() {
        return 0;
    }

    public void setDuration(int seconds) {
        // For example, 12 shows as 12".
        durationView.setText(seconds + "\"");
    }
}
