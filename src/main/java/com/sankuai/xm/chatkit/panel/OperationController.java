package com.sankuai.xm.chatkit.panel;

import android.content.Context;

/**
 * Sees each state and operation of the send panel's input row. {@link #interceptOperation} may take an
 * operation from the panel: bit 1 skips the panel's own handling, bit 2 skips {@link #dispatchOperation}.
 */
public abstract class OperationController {

    protected final Context context;
    protected SendPanel container;

    public OperationController(Context context) {
        this.context = context;
    }

    public void setContainer(SendPanel container) {
        this.container = container;
    }

    public void updateState(InputPanel.State newState) {
    }

    public int interceptOperation(InputPanel.Operation operation) {
        return 0;
    }

    public abstract void dispatchOperation(InputPanel.Operation operation);

    public void release() {
        container = null;
    }
}
