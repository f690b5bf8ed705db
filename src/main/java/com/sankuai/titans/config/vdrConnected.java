package com.sankuai.titans.config;

/**
 * One section of the web container's remote settings (its name as the build left it):
 * the session settings, kept in {@link TitansSettings}.
 */
public class vdrConnected {
}
