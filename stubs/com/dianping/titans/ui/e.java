package com.dianping.titans.ui;

/**
 * Stand-in for the Titans (KNB) web container's page UI settings (kept under its shrunk name): the
 * title bar widget (taken as a plain object here: its class, com.dianping.titans.widget.b, comes
 * with the web part) and its background colour, the back, close, share and search icons, the
 * progress drawable, the load-error layout, and the title bar's display mode.
 */
public class e {
    private Object titleBar;
    private int backIcon;
    private int shareIcon;
    private int searchIcon;
    private int closeIcon;
    private int progressDrawable;
    private int errorLayout;
    private int titleBarColor;
    private int titleBarMode;

    /** The title bar widget. */
    public e a(Object titleBar) {
        this.titleBar = titleBar;
        return this;
    }

    /** The back icon. */
    public e a(int resId) {
        backIcon = resId;
        return this;
    }

    /** The share icon. */
    public e b(int resId) {
        shareIcon = resId;
        return this;
    }

    /** The search icon. */
    public e c(int resId) {
        searchIcon = resId;
        return this;
    }

    /** The close icon. */
    public e d(int resId) {
        closeIcon = resId;
        return this;
    }

    /** The title bar's background colour. */
    public e e(int resId) {
        titleBarColor = resId;
        return this;
    }

    /** The progress bar drawable. */
    public e f(int resId) {
        progressDrawable = resId;
        return this;
    }

    /** The layout shown when the page fails to load. */
    public e g(int resId) {
        errorLayout = resId;
        return this;
    }

    /** The title bar's display mode (0: shown). */
    public e k(int mode) {
        titleBarMode = mode;
        return this;
    }

    public Object getTitleBar() {
        return titleBar;
    }

    public int getBackIcon() {
        return backIcon;
    }

    public int getShareIcon() {
        return shareIcon;
    }

    public int getSearchIcon() {
        return searchIcon;
    }

    public int getCloseIcon() {
        return closeIcon;
    }

    public int getTitleBarColor() {
        return titleBarColor;
    }

    public int getProgressDrawable() {
        return progressDrawable;
    }

    public int getErrorLayout() {
        return errorLayout;
    }

    public int getTitleBarMode() {
        return titleBarMode;
    }
}
