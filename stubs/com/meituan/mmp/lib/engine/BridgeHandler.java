package com.meituan.mmp.lib.engine;

/** Stand-in for the MMP engine's JS bridge of an app: no mini-program engine runs, so quitting has nothing to stop. */
public class BridgeHandler {

    private boolean quit;

    public void quit() {
        quit = true;
    }

    public boolean isQuit() {
        return quit;
    }
}
