/*
 * Returns AlbumFragment for mode 2 and CardFragment for any other mode; type does not affect the
 * choice.
 */
package com.meituan.android.edfu.cardscanner.fragment;

import android.support.v4.app.Fragment;

public class FragmentFactory {

    public static Fragment createFragment(int type, int mode) {
        if (mode == 2) {
            return new AlbumFragment();
        }
        return new CardFragment();
    }

}
