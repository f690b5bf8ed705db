/*
 * Describes a load request for one bundle, carrying its BundleData next to the tag, params and
 * listener held by BaseLoadRequest.
 */
package com.meituan.met.mercury.load.repository;

import com.meituan.met.mercury.load.bean.BundleData;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.LoadListener;

public class BundleDownloadRequest extends BaseLoadRequest {
    public BundleData bundleData;

    public BundleDownloadRequest(String tag, BundleData bundleData, DDLoadParams params, LoadListener listener) {
        // The strategy is fixed to LOCAL_DOWNLOAD, so callers of this constructor cannot pick
        // another.
        super(tag, DDLoadStrategy.LOCAL_DOWNLOAD, params, listener);
        this.bundleData = bundleData;
    }
}
