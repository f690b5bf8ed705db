/*
 * Has no members; the private constructor stops instances being created.
 */
package com.sankuai.meituan.model;

public final class WebViewLoader {

    private WebViewLoader() {

    }
}
