package com.sankuai.xm.chatkit.panel;

import android.content.Context;
import android.view.View;

/**
 * Gives the view shown in voice state (hold to talk) and tells its listener when a recording starts,
 * ends or is cancelled.
 */
public abstract class RecordController {

    public interface RecordListener {
        void onRecordStart();

        void onRecordEnd(boolean cancelled);
    }

    protected final Context context;
    protected RecordListener listener;

    public RecordController(Context context, RecordListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract View getRecordView();

    public void release() {
        listener = null;
    }
}
