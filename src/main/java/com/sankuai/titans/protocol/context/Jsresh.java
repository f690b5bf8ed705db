package com.sankuai.titans.protocol.context;

/**
 * The page host of a web container context (its name as the build left it).
 */
public interface Jsresh {
}
