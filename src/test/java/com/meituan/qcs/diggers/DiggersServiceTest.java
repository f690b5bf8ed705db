/*
 * Follows one diggers session under Robolectric. A Horn config enables it, and the core's init
 * starts the service. The test then creates and binds that service by hand, because Robolectric
 * only records started services and does not run them. Next it polls the files directory for a
 * non-empty event archive. It pushes a config with a time window that should trigger an upload
 * into the cache directory. Finally it disables the config and expects the service to stop itself.
 */
package com.meituan.qcs.diggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.meituan.android.common.horn.Horn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

/**
 * The app side starts and binds the diggers service; its per-second environment events reach the
 * service's archive; a Horn command uploads the archive, and a disabling one stops the service.
 */
@RunWith(RobolectricTestRunner.class)
public class DiggersServiceTest {

    @Test
    public void eventsAreArchivedUploadedOnCommandAndServiceStopsWhenDisabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DiggersCore core = DiggersCore.getInstance();
        core.setUserId("driver-9");
        // Diggers runs while its Horn config enables it.
        Horn.update("qcs_diggers", "{\"enable\":true}");
        // The core starts the service with its runtime and environment, as the application does.
        core.init(app, null);
        // The recorded start intent is read back to check its target and to create the service
        // with the same intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DiggersService.class.getName(), start.getComponent().getClassName());
        ServiceController<DiggersService> controller = Robolectric.buildService(DiggersService.class, start)
                .create().startCommand(0, 1);
        IBinder binder = controller.get().onBind(start);
        // Maps the service's component to its real binder, so the second init's bind connects to
        // this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DiggersService.class), binder);
        core.init(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A running, enabled service must not have stopped itself yet.
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        File events = new File(app.getFilesDir(), "diggers/events");
        File[] logs = null;
        // Waits up to six seconds (60 rounds of 100 ms) for an archive file that has content.
        for (int i = 0; i < 60 && (logs == null || logs.length == 0 || logs[0].length() == 0); i++) {
            Thread.sleep(100);
            logs = events.listFiles();
        }
        assertTrue("no archived event", logs != null && logs.length > 0 && logs[0].length() > 0);

        // A window from 0 to Long.MAX_VALUE covers any timestamp, so the archive found above is
        // expected in the upload directory under the same file name.
        Horn.update("qcs_diggers", "{\"enable\":true,\"start\":\"0\",\"end\":\"" + Long.MAX_VALUE + "\"}");
        File uploaded = new File(app.getCacheDir(), "pickup-upload/diggers/" + logs[0].getName());
        assertTrue("archive not uploaded", uploaded.isFile());

        // Turning enable off is expected to make the service call stopSelf; destroy then ends its
        // lifecycle in the controller.
        Horn.update("qcs_diggers", "{\"enable\":false}");
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }
}
