package com.meituan.passport;

/**
 * The passport sign-in screen that the app's login screens extend; they follow the sign-in through
 * UserCenter's login events. Written at its minimum by the start (issue 5): the passport's own
 * sign-in form is not in it yet.
 */
public class LoginActivity extends BaseActivity {
}
