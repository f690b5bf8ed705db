package com.meituan.mmp.lib;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the MMP screens: a fragment activity, so that widget fragments can be added to it.
 */
public class LifecycleActivity extends FragmentActivity {
}
