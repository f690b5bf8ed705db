package com.sankuai.titans.config;

/**
 * One section of the web container's remote settings (its name as the build left it):
 * the monitor settings, kept in {@link TitansSettings}.
 */
public class PackagesPreparedTask {
}
