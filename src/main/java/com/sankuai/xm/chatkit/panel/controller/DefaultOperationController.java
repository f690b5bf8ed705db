package com.sankuai.xm.chatkit.panel.controller;

import android.content.Context;

import com.sankuai.xm.chatkit.panel.InputPanel;
import com.sankuai.xm.chatkit.panel.OperationController;

/**
 * The operation controller used when the app gives none: the panel's own handling of each operation is
 * all there is.
 */
public class DefaultOperationController extends OperationController {

    public DefaultOperationController(Context context) {
        super(context);
    }

    @Override
    public void dispatchOperation(InputPanel.Operation operation) {
    }
}
