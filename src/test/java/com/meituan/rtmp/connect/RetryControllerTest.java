/*
 * Drives a RetryController through failures, cancels, resets and a success. The helper's listener
 * records each request, in order, as a string in one list, and each test compares that list as a
 * whole.
 */
package com.meituan.rtmp.connect;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.meituan.rtmp.retry.ConfigurableRetryPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RetryControllerTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time and holds the
     * listener calls in the order they came.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds a controller on the main looper whose policy allows retries attempts. The tests show
     * that the n-th wait is n × intervalSeconds × 1000 ms: with an interval of 1 the waits are
     * 1000 then 2000, and with an interval of 2 the first wait is 2000.
     */
    private RetryController controller(int retries, int intervalSeconds) {
        ConfigurableRetryPolicy policy = new ConfigurableRetryPolicy();
        policy.setRetryCount(retries);
        policy.setRetryInterval(intervalSeconds);
        return new RetryController(new ConnectionHandler(Looper.getMainLooper()), new RtmpStateListener() {
            @Override
            public void scheduleReconnect(int delay) {
                calls.add("reconnect in " + delay);
            }

            @Override
            public void connectNow() {
                calls.add("up");
            }

            @Override
            public void onRetry(int code) {
                calls.add("gave up " + code);
            }
        }, policy);
    }

    @Test
    public void eachRetryWaitsLongerUntilTheCountIsUsedUpAndASuccessStartsItAgain() {
        RetryController controller = controller(2, 1);
        controller.onRetryFailure(120);
        controller.onRetryFailure(120);
        // With a count of 2, the third failure schedules nothing and reports its own code, 122, as
        // given up.
        controller.onRetryFailure(122);
        // connectNow reports up and restarts the count, so the next failure waits 1 × 1000 ms
        // again.
        controller.connectNow();
        controller.onRetryFailure(123);

        assertEquals(java.util.Arrays.asList("reconnect in 1000", "reconnect in 2000", "gave up 122", "up", "reconnect in 1000"), calls);
    }

    @Test
    public void cancelledRetriesScheduleNothingUntilTheNextConnect() {
        RetryController controller = controller(3, 2);
        // After cancelRetries a failure is ignored. resetRetries turns scheduling back on from the
        // first wait, 1 × 2 s = 2000.
        controller.cancelRetries();
        controller.onRetryFailure(120);
        assertEquals(0, calls.size());

        controller.resetRetries();
        controller.onRetryFailure(120);
        assertEquals(java.util.Arrays.asList("reconnect in 2000"), calls);
    }
}
