package com.meituan.passport;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the passport's screens: an AppCompat activity with the support action bar and
 * fragment manager that the screens use.
 */
public class BaseActivity extends AppCompatActivity {

    /** Leaves the screen. */
    public void closePage() {
        finish();
    }
}
