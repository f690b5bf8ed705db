package com.meituan.qcs.android.navi.base.entry;

/**
 * A message from the navigation engine, handed to INavigationListener.onNaviMessage. No listener
 * reads anything from it yet, so it carries nothing.
 */
public class NaviMessage {
}
