/*
 * Checks that ProcessChecker, given the Robolectric application, reports the main process and
 * names that process after the app's package.
 */
package com.meituan.android.common.pos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessCheckerTest {

    @Test
    public void theAppsOwnProcessIsTheMainProcess() {
        Context context = RuntimeEnvironment.getApplication();
        ProcessChecker checker = new ProcessChecker(context);
        assertTrue(checker.isMainProcess());
        assertEquals(context.getPackageName(), checker.getProcessName());
    }
}
