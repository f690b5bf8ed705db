/*
 * Callback that receives a key code and its KeyEvent and returns a boolean.
 */
package com.meituan.android.edfu.cardscanner;

import android.view.KeyEvent;

public interface KeyListener {
    boolean onKey(int keyCode, KeyEvent event);
}
