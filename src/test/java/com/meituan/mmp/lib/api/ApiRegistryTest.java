/*
 * Registers the registry's providers into MMPEnvHelper and reads them back by API name. A provider
 * assigned to the mtLogin field before registerApis is the one stored, login resolves to a
 * LoginApi, and of the names checked only scanCode carries the Camera scope.
 */
package com.meituan.mmp.lib.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.mmp.lib.api.update.UpdateHostAppModule;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.main.MMPEnvHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's mini-program APIs, registered by name as the MMP set-up registers them. */
@RunWith(RobolectricTestRunner.class)
public class ApiRegistryTest {

    @Test
    public void eachProviderIsRegisteredUnderItsApiNameAndOnlyScanCodeAsksForTheCamera() {
        ApiRegistry registry = new ApiRegistry();
        // A lambda that returns null is enough here, because only provider identity is compared.
        ApiProvider<AbsUserModule.AbsMtLogin> mtLogin = () -> null;
        registry.mtLoginApi = mtLogin;
        registry.registerApis();

        assertSame(mtLogin, MMPEnvHelper.getApiProvider("mtLogin"));
        assertTrue(MMPEnvHelper.getApiProvider("login") instanceof com.meituan.mmp.user.apis.LoginApi);
        assertArrayEquals(new String[]{"Camera"}, MMPEnvHelper.getApiScopes("scanCode"));
        // mtLogin has no scopes, so the lookup gives null rather than an empty array.
        assertNull(MMPEnvHelper.getApiScopes("mtLogin"));
        assertTrue(MMPEnvHelper.getApiProvider("updateHostApp").getApiImpl() instanceof UpdateHostAppModule.UpdateHostApp);
    }
}
