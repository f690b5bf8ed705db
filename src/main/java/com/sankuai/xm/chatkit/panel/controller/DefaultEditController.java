package com.sankuai.xm.chatkit.panel.controller;

import android.content.Context;

import com.sankuai.xm.chatkit.panel.EditController;

/**
 * The edit controller used when the app gives none: a plain edit text.
 */
public class DefaultEditController extends EditController {

    public DefaultEditController(Context context) {
        super(context);
    }
}
