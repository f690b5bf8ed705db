package com.meituan.android.base.analyse;

import android.app.Activity;

/** Told by ActivityDispatcher when a page comes to the front (onStart) and when it leaves (onStop). */
public interface ActivityListener {
    void onStart(Activity activity);

    void onStop(Activity activity);
}
