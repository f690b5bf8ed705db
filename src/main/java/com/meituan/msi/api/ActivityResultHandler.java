package com.meituan.msi.api;

import android.content.Intent;

import com.meituan.msi.bean.MsiContext;

/** An API that starts a screen for a result and answers its call when the result comes back. */
public interface ActivityResultHandler {

    void onActivityResult(int resultCode, Intent data, MsiContext msiContext);
}
