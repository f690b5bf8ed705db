package com.sankuai.waimai.alita.platform.init;

/**
 * Stand-in for the Alita platform's bundle source setting of a business (g hands one for each
 * bundle kind); the host passes none.
 */
public class e {
}
