package com.sankuai.android.jarvis;

/** Stand-in for the Jarvis thread SDK's host settings. */
public abstract class JarvisConfig {
    public abstract boolean isDebug();
}
