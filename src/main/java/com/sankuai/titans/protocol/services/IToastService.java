package com.sankuai.titans.protocol.services;

import android.view.View;

/**
 * Shows a short message for the web container, over the given view.
 */
public interface IToastService {

    void showToast(View view, String message);
}
