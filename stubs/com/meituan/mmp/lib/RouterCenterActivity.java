package com.meituan.mmp.lib;

import android.app.Activity;

/** Stand-in for the MMP SDK's router activity that opens a mini-program from a link: no engine runs. */
public class RouterCenterActivity extends Activity {
}
