/*
 * Checks that ImLog output goes through BaseLogWrapper to the LogTarget supplied by an
 * ExtendProvider registered with ServiceManager. The test logger renders each call as a line
 * "<level letter> <tag> <message>". The asserts can then check level, tag and formatted text in
 * the order the calls were made.
 */
package com.sankuai.xm.extendwrapper;

import static org.junit.Assert.assertEquals;

import com.sankuai.xm.ImLog;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.extend.ExtendProvider;
import com.sankuai.xm.extend.LogTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseLogWrapperTest {

    @Test
    public void theSdksLogLinesReachTheHostsLogger() {
        final List<String> lines = new ArrayList<>();
        // Each method applies String.format itself, so the lines show the arguments exactly as the
        // SDK passes them.
        final LogTarget logger = new LogTarget() {
            @Override
            public void verbose(Object tag, String format, Object... args) {
                lines.add("v " + tag + " " + String.format(format, args));
            }

            @Override
            public void debug(Object tag, String format, Object... args) {
                lines.add("d " + tag + " " + String.format(format, args));
            }

            @Override
            public void info(Object tag, String format, Object... args) {
                lines.add("i " + tag + " " + String.format(format, args));
            }

            @Override
            public void warn(Object tag, String format, Object... args) {
                lines.add("w " + tag + " " + String.format(format, args));
            }

            @Override
            public void error(Object tag, String format, Object... args) {
                lines.add("e " + tag + " " + String.format(format, args));
            }

            @Override
            public void error(Object tag, Throwable throwable) {
                // The throwable-only variant has no format, so just the exception message is
                // recorded.
                lines.add("e " + tag + " " + throwable.getMessage());
            }

            @Override
            public void error(Object tag, Throwable throwable, String format, Object... args) {
                lines.add("e " + tag + " " + throwable.getMessage() + " " + String.format(format, args));
            }
        };
        // Clearing the cached target makes BaseLogWrapper look the logger up again, so the
        // provider registered next is used instead of one kept from an earlier test.
        BaseLogWrapper.target = null;
        ServiceManager.register(ExtendProvider.class, () -> logger);

        // "connected %d" with 3 is expected at info level under tag imcoredata, giving "i
        // imcoredata connected 3".
        ImLog.logInfo("connected %d", 3);
        // logException must reach the error variant taking both a throwable and a format, giving
        // the exception message then the formatted text: "e imcoredata closed send m1".
        ImLog.logException(new IllegalStateException("closed"), "send %s", "m1");

        assertEquals("i imcoredata connected 3", lines.get(0));
        assertEquals("e imcoredata closed send m1", lines.get(1));
    }
}
