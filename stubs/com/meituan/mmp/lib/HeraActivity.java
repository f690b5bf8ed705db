package com.meituan.mmp.lib;

import android.app.Activity;

/** Stand-in for the MMP SDK's mini-program page activity: no engine runs, so it shows nothing of its own. */
public class HeraActivity extends Activity {
}
