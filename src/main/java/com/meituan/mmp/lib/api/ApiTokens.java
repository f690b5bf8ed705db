/*
 * Exposes two public string constants that serve as API tokens.
 */
package com.meituan.mmp.lib.api;

public class ApiTokens {

    public static final String TOKEN_PRIMARY = "<token-placeholder-1>";

    public static final String TOKEN_SECONDARY = "<token-placeholder-2>";
}
