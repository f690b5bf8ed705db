package com.meituan.mmp.lib;

/** Stand-in for the MMP engine's page stack of a mini-program: no mini-program engine runs here. */
public class PageManager {

    /** A page of the stack. */
    public interface Page {
        String getPagePath();
    }

    /** No engine runs: no page is open. */
    public Page getCurrentPage() {
        return null;
    }
}
