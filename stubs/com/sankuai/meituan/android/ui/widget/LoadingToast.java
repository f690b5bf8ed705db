package com.sankuai.meituan.android.ui.widget;

/**
 * Stand-in for TODO.
 */
public class LoadingToast {
}
