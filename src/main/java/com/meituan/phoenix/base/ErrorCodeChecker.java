/*
 * Decides whether an error code is retryable. A code qualifies if it is in a built-in static list
 * shared by all instances, or else if its decimal string is in the caller's detailCodes.
 */
package com.meituan.phoenix.base;

import com.meituan.phoenix.base_interface.RetryPolicy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ErrorCodeChecker implements RetryPolicy {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * An anonymous ArrayList subclass fills the list in its initializer when the class loads.
     */
    private static final List errorCodes = new ArrayList<Integer>() {{
        add(-510);
        add(-551);
        add(-552);
        add(-553);
        add(-554);
        add(-555);
        add(-608);

        add(-503);
        add(-500);
        add(-501);
        // server error
        add(500);
        add(502);
        add(503);
    }};

    @Override
    public boolean isRetryableError(int errorCode, List<String> detailCodes) {
        Object[] args = {new Integer(errorCode), detailCodes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "640b5c9e62d25722013ab912b1ff5b5f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "640b5c9e62d25722013ab912b1ff5b5f");
        }
        // errorCode is autoboxed, so the Integer entries match by value: 502 gives true.
        boolean contain = errorCodes.contains(errorCode);

        // Not a built-in code: fall back to the caller-supplied list of codes
        if (!contain && detailCodes != null && !detailCodes.isEmpty()) {
            // detailCodes holds strings, so -7 matches "-7" but not "-007". If detailCodes is null
            // or empty, any unlisted code returns false.
            contain = detailCodes.contains("" + errorCode);
        }

        return contain;
    }
}
