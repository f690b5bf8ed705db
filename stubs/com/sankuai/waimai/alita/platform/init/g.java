package com.sankuai.waimai.alita.platform.init;

/**
 * Stand-in for the Alita platform's bundle sources of a business: a = its own bundles, b = the
 * shared ones (null: the platform default).
 */
public interface g {

    e a();

    e b();
}
