package com.meituan.qcs.r.module.homepage.drawer;

/**
 * Whether the home page's side drawer is open, as the main page reports it.
 */
public final class DrawerManager {
    private static final DrawerManager INSTANCE = new DrawerManager();

    private volatile boolean opened;

    private DrawerManager() {
    }

    public static DrawerManager getInstance() {
        return INSTANCE;
    }

    public void onOpened() {
        opened = true;
    }

    public void onClosed() {
        opened = false;
    }

    public boolean isOpened() {
        return opened;
    }
}
