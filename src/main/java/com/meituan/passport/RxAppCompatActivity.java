package com.meituan.passport;

/**
 * The passport's lifecycle-aware activity base: RxLifecycle's support RxAppCompatActivity, whose
 * bindToLifecycle ends the screens' streams with the activity.
 */
public class RxAppCompatActivity extends com.trello.rxlifecycle.components.support.RxAppCompatActivity {
}
