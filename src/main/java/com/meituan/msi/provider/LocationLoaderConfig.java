package com.meituan.msi.provider;

/**
 * How a location loader is asked to load: its strategy (one fix, or a stream of fixes in the
 * foreground or background).
 */
public class LocationLoaderConfig {

    public enum LoadStrategy {
        normal,
        instant_forground,
        instant_background
    }

    public LoadStrategy loadStrategy = LoadStrategy.normal;
}
