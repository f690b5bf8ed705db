package com.meituan.passport;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the passport's screens: an AppCompat activity with the support action bar and
 * fragment manager that the screens use.
 */
public class BaseActivity extends AppCompatActivity {

    /** Hides the progress of a request; the passport's requests show none while they run. */
    public void hideProgress() {
    }

    /** Leaves the screen. */
    public void closePage() {
        finish();
    }
}
