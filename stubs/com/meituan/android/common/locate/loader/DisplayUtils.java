package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.Bundle;

/** Stand-in for the maker's location SDK: privacy-checked loader options, a map of string options. */
public class DisplayUtils extends StringOptions implements Bundle {
}
