package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.WebViewLoader;

/** Stand-in for the maker's location SDK: loader settings, a map of string options. */
public class LoadConfigImpl extends StringOptions implements WebViewLoader {
}
