package com.meituan.qcs.magnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.r.android.moduleconfig.config.ConfigHookImpl;
import com.meituan.qcs.rider.module.config.IConfigHook;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The service locator hands out the implementation that the registry names for the interface its
 * callers ask for, and nothing for an interface that nobody registered.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    @Test
    public void theConfigHookAskedForIsTheAppsImplementation() {
        // The listener stays for the whole JVM, so it records rather than throws.
        List<Throwable> errors = new ArrayList<>();
        Magnet.init(RuntimeEnvironment.getApplication(), errors::add);

        IConfigHook hook = ServiceLocator.getDefaultService(IConfigHook.class);

        assertTrue(hook instanceof ConfigHookImpl);
        assertEquals(-1, hook.getVendorStrategy());
        assertEquals(1, ServiceLocator.getServices(IConfigHook.class).size());
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void anInterfaceThatNobodyRegisteredGetsNothing() {
        assertNull(ServiceLocator.getDefaultService(Runnable.class));
        assertTrue(ServiceLocator.getServices(Runnable.class).isEmpty());
    }
}
