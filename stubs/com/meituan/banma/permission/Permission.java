package com.meituan.banma.permission;

import android.Manifest;

/** Stand-in for the maker's permission library: the groups of Android permissions its requests name. */
public final class Permission {
    private Permission() {
    }

    public static final class Group {
        public static final String[] CAMERA = {Manifest.permission.CAMERA};

        private Group() {
        }
    }
}
