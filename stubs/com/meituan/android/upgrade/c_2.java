package com.meituan.android.upgrade;

/**
 * Stand-in for the app-upgrade SDK's version config (shrunk names kept): the app's version codes
 * that the upgrade check compares.
 */
public class c_2 {
    public int k;
    public int m;
    public int n;
}
