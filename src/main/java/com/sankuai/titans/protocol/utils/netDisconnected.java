package com.sankuai.titans.protocol.utils;

/**
 * A listener of a page's lifecycle (its name as the build left it); the page context keeps the
 * ones added to it.
 */
public interface netDisconnected {
}
