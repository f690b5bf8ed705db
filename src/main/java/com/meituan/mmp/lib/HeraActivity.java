package com.meituan.mmp.lib;

/**
 * The screen that shows a mini-program's pages; the app's code only tells it apart from its other
 * screens (the web view service reads a mini-program page's path from it).
 */
public class HeraActivity extends LifecycleActivity {
}
