/*
 * Holds request parameters: a url marked required for parameter checking, plus optional arbitrary
 * JSON in extraData.
 */
package com.meituan.msi.api.schema;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class OpenLinkParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String url;

    public JsonElement extraData;
}
