package com.meituan.passport.plugins;

public class PluginManager {
}
