/*
 * Builds load requests for preset resources; the form with a listener always uses the LOCAL_ONLY
 * strategy and passes no load params.
 */
package com.meituan.met.mercury.load.repository;

import android.support.annotation.Keep;

import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.LoadListener;

@Keep
public class PresetResourceRequest extends BaseLoadRequest {
    /**
     * Only the tag is given here; strategy, params and listener are left to the one-argument
     * BaseLoadRequest constructor.
     */
    public PresetResourceRequest(String tag) {
        super(tag);
    }

    public PresetResourceRequest(String tag, LoadListener listener) {
        super(tag, DDLoadStrategy.LOCAL_ONLY, null, listener);
    }
}
