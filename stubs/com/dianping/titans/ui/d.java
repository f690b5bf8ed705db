package com.dianping.titans.ui;

/**
 * Stand-in for the Titans (KNB) web container's page UI settings in the shape that the older
 * header code writes (kept under its shrunk name): {@code a(int)} is the title bar's display mode
 * (0: shown), {@code a(Object)} the title bar widget; the rest as {@link e}.
 */
public class d extends e {

    /** The title bar's display mode (0: shown). */
    @Override
    public d a(int mode) {
        k(mode);
        return this;
    }
}
