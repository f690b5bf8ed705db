package com.meituan.msi.api;

import android.app.Activity;

import com.meituan.msi.provider.PermissionProvider;

/** What the container that hosts a page gives the calls it makes: its screen and its permission handling. */
public interface ContainerContext {

    Activity getActivity();

    /** The container's own handling of permission requests, or null to use the system's. */
    PermissionProvider getPermissionProvider();
}
