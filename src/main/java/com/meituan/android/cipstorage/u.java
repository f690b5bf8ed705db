package com.meituan.android.cipstorage;

/**
 * Where a storage value lives (kept under its shrunk name): {@link #e} the app's private storage
 * (the default), {@link #c} the shared external area, {@link #f} the old SharedPreferences file
 * that values are imported from.
 */
public final class u implements locationPair {
    public static final u c = new u("external");
    public static final u e = new u("internal");
    public static final u f = new u("sp");

    final String area;

    private u(String area) {
        this.area = area;
    }

    @Override
    public String toString() {
        return area;
    }
}
