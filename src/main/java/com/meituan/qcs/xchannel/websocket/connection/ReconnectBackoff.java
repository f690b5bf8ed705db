/*
 * Computes the reconnect wait as a Fibonacci number of seconds, capped at five minutes.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReconnectBackoff implements RetryPolicy {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Tail recursion that slides the pair (first, second) forward; started from (0, 1) it yields
     * 1, 1, 2, 3, 5 for n = 1 to 5, and 1 for any n below 2. The recursion depth grows with n.
     */
    private int fibonacci(int first, int second, int n) {
        if (PatchProxy.isSupport(new Object[]{new Integer(first), new Integer(second), new Integer(n)}, this,
                patchRedirect, false, "39739c63f6cd420b7dddf498682c5a72", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(first), new Integer(second),
                    new Integer(n)}, this, patchRedirect, false, "39739c63f6cd420b7dddf498682c5a72");
        }
        if (n < 2) {
            return 1;
        } else if (n == 2) {
            return first + second;
        } else {
            return fibonacci(second, first + second, n - 1);
        }
    }

    @Override
    public long getRetryDelay(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, patchRedirect, false,
                "f02ca4c090053db9da9c10652e6b9232", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, patchRedirect, false,
                    "f02ca4c090053db9da9c10652e6b9232");
        }
        // count 0 and 1 give 1000 ms, 2 gives 2000, 4 gives 5000, and 12 gives 233000; from count
        // 13 onward (377000) the cap applies. A negative count gives 1000.
        int delay = 1000 * fibonacci(0, 1, count + 1);
        // The delay < 0 test also sends a negative product caused by int overflow at large counts
        // to the five-minute cap.
        if (delay > 5 * 60 * 1000 || delay < 0) {
            delay = 5 * 60 * 1000;
        }

        return delay;
    }
}
