package com.meituan.mmp.lib.api.extension;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.ApiProvider;

/**
 * Stand-in for the MMP SDK's extension API factory: one API that the host lists in its service
 * loader (under this interface), by name, with its implementation.
 */
public interface ExtensionStandardApiFactory extends ApiProvider<ApiFunction<?, ?>> {

    String getApiName();

    String[] getSupportApiNames();
}
