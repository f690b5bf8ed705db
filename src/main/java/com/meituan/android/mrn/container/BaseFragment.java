/*
 * Empty deprecated Fragment subclass that adds no behavior of its own.
 */
package com.meituan.android.mrn.container;

import android.support.v4.app.Fragment;

@Deprecated
public class BaseFragment extends Fragment {
}
