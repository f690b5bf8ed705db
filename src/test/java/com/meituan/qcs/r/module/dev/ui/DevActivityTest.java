/*
 * Robolectric tests of the developer screen and the screens its entries open. Each test starts the
 * dev manager as a debug build's start does, then opens the screen through the IDevRouter in the
 * service table. Entries that start an intent by action are followed with resolve, which asks the
 * package manager for the manifest's activity. The web test chains the web page form, the scanner
 * and the scanner's result back into the form, and checks the URLs the started intents carry with
 * carries.
 */
package com.meituan.qcs.r.module.dev.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.dev.DevManager;
import com.meituan.qcs.r.module.dev.NetEnvironment;
import com.meituan.qcs.r.module.dev.R;
import com.meituan.qcs.r.module.dev.api.IDevRouter;
import com.meituan.qcs.r.module.dev.xvoice.XVoiceFloatManager;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DevActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from a dev manager set up in environment
        // ordinal 3.
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        // As the app's start does in a debug build (DevInitializer.initDevSettings).
        DevManager.getInstance().init(app, NetEnvironment.fromOrdinal(3), "qcsr_all", null);
    }

    /** The developer screen as the app opens it: through the debug router of the service table. */
    private DevActivity openDev() {
        // The router must be registered in the service table, and its intent must name
        // DevActivity.
        IDevRouter router = ServiceLocator.getDefaultService(IDevRouter.class);
        assertNotNull(router);
        Intent open = router.getDebugHomeIntent(RuntimeEnvironment.getApplication());
        assertEquals(DevActivity.class.getName(), open.getComponent().getClassName());
        DevActivity dev = Robolectric.buildActivity(DevActivity.class, open).setup().get();
        // Runs work posted during setup before the caller looks at the views.
        ShadowLooper.idleMainLooper();
        return dev;
    }

    @Test
    public void theDeveloperScreenOpensWithItsEntries() {
        DevActivity dev = openDev();
        assertNotNull(dev.findViewById(R.id.btn_web));
        // isShown needs the entry and all of its parents to be visible.
        assertTrue(dev.findViewById(R.id.btn_xvoice).isShown());
    }

    /** The screen that the manifest gives the entry's action to. */
    private static Intent resolve(Activity from, int entry, String action) {
        // Robolectric only records the start on the shadow and does not launch it. The action is
        // checked before resolving.
        from.findViewById(entry).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(action, next.getAction());
        // Copying the intent keeps its action and extras and adds an explicit class. If the
        // manifest has no matching activity, resolveActivity returns null and the test errors
        // here.
        return new Intent(next).setClassName(from,
                from.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void theVoiceEntryOpensTheVoiceDeveloperScreenByItsAction() {
        Intent open = resolve(openDev(), R.id.btn_xvoice, "xVoiceDevActivity");
        assertEquals(XVoiceDevActivity.class.getName(), open.getComponent().getClassName());
        XVoiceDevActivity voice = Robolectric.buildActivity(XVoiceDevActivity.class, open).setup().get();
        RadioGroup group = voice.findViewById(R.id.rg_xVoice_show_switch);
        // -1 means no button is checked, so the screen must preselect the stored mode.
        assertTrue(group.getCheckedRadioButtonId() != -1);
        group.check(R.id.radioButton_show_simple);
        // Checking the simple button must switch the float manager to MODE_SIMPLE.
        assertEquals(XVoiceFloatManager.MODE_SIMPLE, XVoiceFloatManager.getInstance().getShowType());
    }

    @Test
    public void theImEntryOpensTheChatDevTools() {
        DevActivity dev = openDev();
        dev.findViewById(R.id.btn_im).performClick();
        // Only the action of the started intent is compared, and it is not resolved to a class.
        assertEquals("com.sankuai.xm.devtools.XmDevToolsActivity", shadowOf(dev).getNextStartedActivity().getAction());
    }

    @Test
    public void theAddedFunctionsEntryOpensTheQaTestScreen() {
        Intent open = resolve(openDev(), R.id.btn_add_function, "devTestActivity");
        assertEquals(DevQATestActivity.class.getName(), open.getComponent().getClassName());
        DevQATestActivity qa = Robolectric.buildActivity(DevQATestActivity.class, open).setup().get();
        assertNotNull(qa.findViewById(R.id.tv_horn_config));
    }

    private static boolean carries(Intent intent, String url) {
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                if (url.equals(String.valueOf(intent.getExtras().get(key)))) {
                    return true;
                }
            }
        }
        return url.equals(intent.getDataString());
    }

    @Test
    public void theWebEntryOpensTheTypedAddressAndAScannedOneInTheWebPage() {
        DevActivity dev = openDev();
        dev.findViewById(R.id.btn_web).performClick();
        Intent open = shadowOf(dev).getNextStartedActivity();
        assertEquals(WebDevActivity.class.getName(), open.getComponent().getClassName());
        WebDevActivity web = Robolectric.buildActivity(WebDevActivity.class, open).setup().get();

        String typed = "https://h5.example.com/typed";
        ((EditText) web.findViewById(R.id.auto_et_h5_address)).setText(typed);
        web.findViewById(R.id.btn_start_h5_debug).performClick();
        ShadowLooper.idleMainLooper();
        // The page start is read from the application's shadow, not from the web activity's
        // shadow.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(page);
        assertTrue(carries(page, typed));

        // With the camera allowed, the scan entry opens the scanner; what it decodes is opened the
        // same way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera permission is granted just before this click, which lets the scan entry start
        // the scanner.
        web.findViewById(R.id.btn_start_scan_code).performClick();
        ShadowLooper.idleMainLooper();
        // The scanner is started for a result, which is why it appears among the for-result
        // starts.
        ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
        assertNotNull(scan);
        assertEquals(QcsrCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        QcsrCaptureActivity capture = Robolectric.buildActivity(QcsrCaptureActivity.class, scan.intent).setup().get();
        String scanned = "https://h5.example.com/scanned";
        // Calling b directly with a Result that carries only the text stands in for a camera
        // decode, and the scanner must then finish with RESULT_OK.
        capture.b(new Result(scanned, null, null, null));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Hands the scanner's result intent back to the web form as if the scanner had returned.
        shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        ShadowLooper.idleMainLooper();
        boolean opened = false;
        // Drains every recorded start, and the test passes if any of them carries the scanned URL,
        // whatever else was started before it.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            opened |= carries(next, scanned);
        }
        assertTrue(opened);
    }
}
