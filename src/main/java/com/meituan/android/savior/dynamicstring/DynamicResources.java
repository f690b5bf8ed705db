package com.meituan.android.savior.dynamicstring;

import android.content.res.Resources;
import android.text.TextUtils;

/**
 * Resources whose strings come from the store when it holds a non-empty value under the string's
 * resource name, and from the app's own resources otherwise.
 */
public class DynamicResources extends Resources {

    private final StringStore stringStore;

    @SuppressWarnings("deprecation")
    public DynamicResources(Resources base, StringStore stringStore) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.stringStore = stringStore;
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        String value = dynamicString(id);
        return value != null ? value : super.getText(id);
    }

    @Override
    public String getString(int id) throws NotFoundException {
        String value = dynamicString(id);
        return value != null ? value : super.getString(id);
    }

    private String dynamicString(int id) {
        if (stringStore == null) {
            return null;
        }
        String value = stringStore.get(getResourceEntryName(id));
        return TextUtils.isEmpty(value) ? null : value;
    }
}
