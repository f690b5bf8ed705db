/*
 * Exercises the change-number dialog of the registered VirtualTelService under Robolectric, with
 * one StandInServer shared across tests and a fresh host activity per test. changeNumber opens the
 * dialog for order "order-3", records each callback in the order it fires, and types a number into
 * the dialog. awaitNextDialog pumps the main looper until a different dialog is the latest one.
 * One test confirms a full number and expects "show" then "success", followed by a call dialog
 * whose texts include an 11-digit number starting with 170. The other types a short number and
 * expects the confirm button to stay disabled.
 */
package com.meituan.qcs.r.moudle.virtualtelprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.moudle.virtualtelprotect.api.VirtualTelService;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.qcs.uicomponents.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VirtualTelServiceTest {

    /**
     * Static and started once per class through the null check in setUp; stopServer stops it and
     * resets it to null.
     */
    private static StandInServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        if (server == null) {
            server = StandInServer.withAllRoutes().start();
        }
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        NetworkServiceSingleton.getInstance().clearCache();
        // A new set-up activity for each test hosts the dialogs, so no window carries over from
        // one test to the next.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /** Opens the change-number dialog through the registered service and types a number in it. */
    private Dialog changeNumber(List<String> events, String typed) {
        // Each callback adds its name as it fires, so events.toString() shows the order, e.g.
        // "[show, success]".
        ServiceLocator.getDefaultService(VirtualTelService.class).callVirtualTelWithListener(activity, "order-3",
                "13800001111", new VirtualTelService.VirtualTelCallback() {
                    @Override
                    public void onCancel() {
                        events.add("cancel");
                    }

                    @Override
                    public void onFailure() {
                        events.add("failure");
                    }

                    @Override
                    public void onSuccess() {
                        events.add("success");
                    }

                    @Override
                    public void onShow() {
                        events.add("show");
                    }
                });
        // Read straight after the call, so the test relies on the dialog having been shown by the
        // time callVirtualTelWithListener returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.meituan.qcs.r.moudle.virtualtelprotect.R.id.tel_no)).setText(typed);
        return dialog;
    }

    /**
     * Compares by identity with the previous dialog. After about 5 seconds it returns whatever is
     * latest, even if unchanged, and the caller's assertions then fail.
     */
    private static Dialog awaitNextDialog(Dialog previous) throws InterruptedException {
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == previous; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDriverConfirmsHisNumberAndIsOfferedTheOrdersVirtualNumber() throws Exception {
        List<String> events = new ArrayList<>();
        Dialog change = changeNumber(events, "13912345678");
        // An 11-digit number is expected to enable confirm.
        assertTrue(change.findViewById(R.id.qcs_dialog_btn_continue).isEnabled());

        change.findViewById(R.id.qcs_dialog_btn_continue).performClick();
        Dialog call = awaitNextDialog(change);

        assertEquals("[show, success]", events.toString());
        String shown = String.valueOf(((TextView) call.findViewById(R.id.qcs_dialog_title)).getText());
        assertEquals(activity.getString(com.meituan.qcs.r.moudle.virtualtelprotect.R.string.virtualtelprotect_make_call_title), shown);
        // The number offered is the one the server bound to the order, not the passenger's own.
        List<String> texts = new ArrayList<>();
        collectTexts(call.getWindow().getDecorView(), texts);
        // Spaces are removed before matching, so "170 1234 5678" counts. The failure message lists
        // every text found.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.replace(" ", "").matches("170\\d{8}")));
    }

    /**
     * Walks the tree depth first. Any TextView, including subclasses such as Button, is collected
     * as a leaf; other non-group views are skipped.
     */
    private static void collectTexts(android.view.View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    @Test
    public void aShortNumberLeavesConfirmOff() {
        // Seven digits are expected to leave confirm disabled.
        Dialog change = changeNumber(new ArrayList<>(), "1391234");
        assertFalse(change.findViewById(R.id.qcs_dialog_btn_continue).isEnabled());
    }
}
