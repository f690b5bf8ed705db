/*
 * Declares an abstract API function base that takes JSON and returns Empty.
 */
package com.meituan.mmp.lib.api.ui;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;

import org.json.JSONObject;

public class AbsCategoryEntryModule {
    public abstract static class AbsShowCategoryEntry extends ApiFunction<JSONObject, Empty>{
    }
}
