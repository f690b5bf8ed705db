/*
 * Static Phoenix settings: a log tag plus verbose and enabled flags, both initially false.
 */
package com.meituan.phoenix;

import com.meituan.robust.ChangeQuickRedirect;

public class PhoenixConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "Phoenix";

    public static boolean verbose = false;
    public static boolean enabled = false;
}
