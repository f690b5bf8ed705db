package com.sankuai.waimai.alita.platform.init;

/**
 * Stand-in for the Alita platform's base of the host's global config (see {@link IGlobalConfig}).
 */
public abstract class GlobalConfigProvider implements IGlobalConfig {
}
