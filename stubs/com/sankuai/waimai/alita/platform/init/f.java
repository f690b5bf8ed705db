package com.sankuai.waimai.alita.platform.init;

import java.util.Map;

/**
 * Stand-in for the Alita platform's feature settings of a business: a = feature mode, b = extra
 * feature values.
 */
public interface f {

    int a();

    Map<String, Object> b();
}
