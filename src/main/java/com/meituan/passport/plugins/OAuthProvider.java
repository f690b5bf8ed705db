package com.meituan.passport.plugins;

import com.meituan.passport.pojo.OAuthItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party sign-in entries that the login screens offer besides the account one.
 */
public class OAuthProvider {
    private final List<OAuthItem> items = new ArrayList<>();

    public List<OAuthItem> getItems() {
        return items;
    }
}
