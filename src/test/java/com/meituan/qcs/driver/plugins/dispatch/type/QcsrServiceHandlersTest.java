/*
 * Registers the permission and GPS handlers before each test, then calls them through
 * DartAnswers.call, which returns what a Flutter caller would receive. Fine location is granted up
 * front, so the permission check sees one granted and one denied permission. The legal-value test
 * polls because writes go to a background pool, and the GPS test toggles the shadowed provider.
 * The contacts test attaches a FragmentActivity to the work bench agency and detaches it in
 * finally, so the singleton does not keep it for later tests.
 */
package com.meituan.qcs.driver.plugins.dispatch.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;

import com.meituan.qcs.r.module.homepage.agency.WorkBenchPermissionAgency;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.DartAnswers;
import com.meituan.qcs.r.plugins.PluginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The permission, legal-agreement and GPS calls that Flutter sends to "QcsrService", answered by
 * the registered PermissionHandler and GpsAuthorityHandler through the home page's services.
 */
@RunWith(RobolectricTestRunner.class)
public class QcsrServiceHandlersTest {

    private final List<Object> answers = new ArrayList<>();
    private final DartAnswers callback = new DartAnswers(answers);

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Only fine location is granted here, so "location" reads true while "readStorage" stays
        // false.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionHandler.register();
        GpsAuthorityHandler.register();
    }

    /**
     * Returns the value the handler answered for the method, so tests can assert on it directly.
     */
    private Object call(String method, Map<String, Object> params) {
        return callback.call(method, params);
    }

    @Test
    public void checkPermissionsAnswersEachByItsGrant() {
        Map<String, Object> params = new HashMap<>();
        // Permissions are named by short keys, and the result map answers each of those same keys
        // with a Boolean.
        params.put("permissions", Arrays.asList("location", "readStorage"));

        Map<?, ?> result = (Map<?, ?>) call("checkPermissions", params);

        assertEquals(true, result.get("location"));
        assertEquals(false, result.get("readStorage"));
    }

    @Test
    public void legalValuesAreStoredAndReadBack() throws InterruptedException {
        Map<String, Object> save = new HashMap<>();
        save.put("QCSLegalAgreementMD5Key", "md5-1");
        save.put("QCSHasSignatureLegalAgreementKey", true);
        // Saving with values answers null; the same method called with empty params is used below
        // to read the stored values back.
        assertNull(call("cacheLegalValue", save));

        // The store writes on a background pool.
        Map<?, ?> state = (Map<?, ?>) call("cacheLegalValue", new HashMap<>());
        // Polls up to 100 rounds of 20 ms until both values read back, since the first read may
        // run before the background write lands.
        for (int i = 0; i < 100 && (!"md5-1".equals(state.get("QCSLegalAgreementMD5Key"))
                || !Boolean.TRUE.equals(state.get("QCSHasSignatureLegalAgreementKey"))); i++) {
            Thread.sleep(20);
            state = (Map<?, ?>) call("cacheLegalValue", new HashMap<>());
        }

        assertEquals("md5-1", state.get("QCSLegalAgreementMD5Key"));
        assertEquals(true, state.get("QCSHasSignatureLegalAgreementKey"));
    }

    @Test
    public void gpsAuthorityFollowsTheGpsProvider() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The answer follows the GPS provider's enabled flag: true, then false once it is turned
        // off.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue((Boolean) call("applyGPSAuthority", new HashMap<>()));

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse((Boolean) call("applyGPSAuthority", new HashMap<>()));
    }

    @Test
    public void applyPermissionsAnswersContactsUnderItsShortName() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The agency is given a created FragmentActivity before applyPermissions is called.
        WorkBenchPermissionAgency.getInstance().onWorkBenchCreate(Robolectric.setupActivity(FragmentActivity.class));
        Map<String, Object> params = new HashMap<>();
        params.put("permissionList", new ArrayList<>(Collections.singletonList("contacts")));
        // With READ_CONTACTS already granted, the answer maps the short name "contacts" to the
        // integer 1 rather than to a Boolean.
        params.put("force", 0);
        try {
            Map<?, ?> result = (Map<?, ?>) call("applyPermissions", params);

            assertEquals(Collections.singletonMap("contacts", 1), result);
        } finally {
            WorkBenchPermissionAgency.getInstance().onWorkBenchDestroy();
        }
    }
}
