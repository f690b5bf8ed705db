package com.sankuai.android.spawn.base;

import android.support.v4.app.ListFragment;

/**
 * The list screens' base fragment: a support {@link ListFragment}.
 */
public class BaseListFragment extends ListFragment {
}
