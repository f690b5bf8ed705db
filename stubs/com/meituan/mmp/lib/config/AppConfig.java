package com.meituan.mmp.lib.config;

/** Stand-in for the MMP engine's app configuration (app.json): no mini-program engine runs here. */
public class AppConfig {
}
