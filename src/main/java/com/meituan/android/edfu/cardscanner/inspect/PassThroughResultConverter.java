/*
 * Returns the source as is when it is already a MultiInspectResult; anything else, null included,
 * becomes a new empty result.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;

public class PassThroughResultConverter implements ResultConverter<Object> {
    @Override
    public MultiInspectResult convert(Object src) {
        if (src instanceof MultiInspectResult) {
            return (MultiInspectResult) src;
        }

        return new MultiInspectResult();
    }
}
