package com.meituan.passport;

/**
 * The passport's lifecycle-aware activity base: RxLifecycle's, whose lifecycle stream and
 * bindToLifecycle / bindUntilEvent end the screen's streams with the activity.
 */
public class RxAppCompatActivity extends com.trello.rxlifecycle.components.support.RxAppCompatActivity {
}
