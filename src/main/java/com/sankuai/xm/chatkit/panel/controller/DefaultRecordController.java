/*
 * Gives a single button as the record view and turns its touch gestures into record start and
 * record end events.
 */
package com.sankuai.xm.chatkit.panel.controller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.sankuai.xm.chatkit.panel.RecordController;

/**
 * The record controller used when the app gives none: a hold-to-talk button; pressing starts a
 * recording, lifting ends it, sliding off cancels it.
 */
public class DefaultRecordController extends RecordController {

    private final Button recordButton;

    public DefaultRecordController(Context context, RecordListener listener) {
        super(context, listener);
        recordButton = new Button(context);
        recordButton.setText("按住 说话");
        // The handler returns true for every event. Consuming ACTION_DOWN is needed for the button
        // to receive the later UP or CANCEL of the same gesture.
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        recordButton.setText("松开 结束");
                        // The field is read through DefaultRecordController.this, not the
                        // constructor parameter, so a listener cleared by release() is not called.
                        if (DefaultRecordController.this.listener != null) {
                            DefaultRecordController.this.listener.onRecordStart();
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        recordButton.setText("按住 说话");
                        // A lift counts as cancelled when the system cancels the gesture or the
                        // finger leaves the button vertically. Example: height 120, lift at y =
                        // -30 or y = 150 → cancelled; lift at y = 60 → ended normally. Horizontal
                        // position is not checked.
                        boolean cancelled = event.getActionMasked() == MotionEvent.ACTION_CANCEL
                                || event.getY() < 0 || event.getY() > v.getHeight();
                        if (DefaultRecordController.this.listener != null) {
                            DefaultRecordController.this.listener.onRecordEnd(cancelled);
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    @Override
    public View getRecordView() {
        return recordButton;
    }
}
