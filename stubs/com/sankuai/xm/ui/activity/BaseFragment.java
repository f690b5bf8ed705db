package com.sankuai.xm.ui.activity;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the chat UI's base fragment: a plain support fragment.
 */
public class BaseFragment extends Fragment {
}
