/*
 * Finds the MSI API that the service loader lists under scancode and picks its method annotated as
 * scanCode. It calls that method through an ApiInvoker, with a request whose callback appends
 * every success and failure to one list. MsiRegistry is initialised with a fixed provider before
 * each test, and its static initialized flag is reset afterwards. Starting a scan queues an
 * activity for a result, and the answer comes only once onActivityResult is fed back into the same
 * invoker with that request. Without an in-app handler for the scanner scheme, the call fails at
 * once.
 */
package com.meituan.msi.api.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.msi.MsiRegistry;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiDescriptor;
import com.meituan.msi.api.ApiInvoker;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.ContainerContext;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.provider.MsiProvider;
import com.meituan.msi.provider.PermissionProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The MSI scanCode call, from the service loader's "scancode" API through the bridge's invoker. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeApiTest {

    /**
     * Successes and failures land in one list in arrival order, so index 0 is the first answer and
     * index 1 the second.
     */
    private final List<ApiResponse> answers = new ArrayList<>();
    private Activity page;
    private ApiInvoker invoker;

    @Before
    public void setUp() throws Exception {
        MsiRegistry.init(RuntimeEnvironment.getApplication(), new MsiProvider() {
            public String getAppId() { return "app"; }
            public String getUuid() { return "uuid"; }
            public String getAppCode() { return "code"; }
            public String getChannel() { return "test"; }
            public String getUserId() { return "1"; }
        });
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // The service loader is initialised synchronously so the lookup below sees its entries;
        // exactly one API must be listed under scancode.
        ServiceLoader.initSync(RuntimeEnvironment.getApplication(), null);
        List<IMsiApi> apis = ServiceLoader.getServices(IMsiApi.class, "scancode");
        assertEquals(1, apis.size());
        Method scan = null;
        // getMethods lists public methods, inherited ones included; if several carried the
        // scanCode name, the last match would be kept.
        for (Method m : apis.get(0).getClass().getMethods()) {
            MsiApiMethod mark = m.getAnnotation(MsiApiMethod.class);
            if (mark != null && "scanCode".equals(mark.name())) {
                scan = m;
            }
        }
        invoker = new ApiInvoker(apis.get(0), new ApiDescriptor(scan, Collections.<String>emptyList()));
    }

    @After
    public void forgetTheRegistrysProvider() throws Exception {
        // The registry takes its provider once a process: later tests' starts hand it the app's own.
        Field initialized = MsiRegistry.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // initialized is a static field, so the reflective set passes null as the target.
        initialized.setBoolean(null, false);
    }

    private ApiRequest<ScanCodeApiParam> call(ScanCodeApiParam param) throws Exception {
        // The container context gives the page as the activity to start the scanner from, and no
        // permission provider.
        ApiRequest<ScanCodeApiParam> request = new ApiRequest<>("scanCode", param, new ApiCallback() {
            public void onSuccess(ApiResponse response) { answers.add(response); }
            public void onFail(ApiResponse response) { answers.add(response); }
            public void onEvent(String eventName, Object event, String taskId) { }
        }, new ContainerContext() {
            public Activity getActivity() { return page; }
            public PermissionProvider getPermissionProvider() { return null; }
        });
        // invoke returns null for scanCode, because its answer comes later through the callback.
        assertNull(invoker.invoke(null, request, request.callback));
        return request;
    }

    private void installScanner() {
        // Robolectric's package manager knows no scanner, so an activity in the app's own package
        // with a VIEW filter for the appscheme scheme is added for the scan intent to resolve to.
        ComponentName scanner = new ComponentName(page.getPackageName(), "example.Scanner");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("appscheme");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, filter);
    }

    @Test
    public void aScanOpensTheAppsScannerAndAnswersWithItsCode() throws Exception {
        installScanner();
        ScanCodeApiParam param = new ScanCodeApiParam();
        param.onlyFromCamera = true;
        ApiRequest<ScanCodeApiParam> request = call(param);

        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        // onlyFromCamera set to true becomes albumScanEnable=0 in the scan URI.
        assertEquals("0", scan.getData().getQueryParameter("albumScanEnable"));
        assertEquals(page.getPackageName(), scan.getPackage());
        // With no scan types given, the intent asks for barCode and qrCode.
        assertEquals(java.util.Arrays.asList("barCode", "qrCode"), scan.getStringArrayListExtra("scanType"));
        // Nothing is answered until the scanner's result arrives.
        assertTrue(answers.isEmpty());

        // The scanner's result goes back through the invoker with the original request, so it
        // reaches that request's callback: result_url becomes the answer's result and
        // barcode_format becomes its scanType.
        invoker.onActivityResult(Activity.RESULT_OK,
                new Intent().putExtra("result_url", "https://qr.example/42").putExtra("barcode_format", "QR_CODE"),
                request);
        // A successful scan answers with code 200 and a ScanCodeApiResponse as data.
        assertEquals(200, answers.get(0).code);
        ScanCodeApiResponse code = (ScanCodeApiResponse) answers.get(0).data;
        assertEquals("https://qr.example/42", code.result);
        assertEquals("QR_CODE", code.scanType);
    }

    @Test
    public void aCancelledScanOrAnAppWithoutScannerAnswersAnError() throws Exception {
        // Without an installed scanner, the call fails at once with the message no mtScanCode and
        // starts no activity.
        call(new ScanCodeApiParam());
        assertEquals("no mtScanCode", answers.get(0).msg);
        assertTrue(shadowOf(page).getNextStartedActivityForResult() == null);

        installScanner();
        ApiRequest<ScanCodeApiParam> request = call(new ScanCodeApiParam());
        // A cancelled result with no intent is answered with code 101, the list's second entry.
        invoker.onActivityResult(Activity.RESULT_CANCELED, null, request);
        assertEquals(101, answers.get(1).code);
        assertEquals("scan code is cancel", answers.get(1).msg);
    }
}
