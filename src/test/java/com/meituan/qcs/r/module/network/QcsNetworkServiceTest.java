/*
 * Checks that a service taken from QcsNetworkService after init, here IWorkSettingService, calls
 * the StandInServer and maps its answer into WorkSettingInfo. The hosts are pointed before init
 * and the singleton's cache is cleared before getService, so the service is built against this
 * server. The finally clears the cache again so later tests build their own services.
 */
package com.meituan.qcs.r.module.network;

import static org.junit.Assert.assertEquals;

import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.model.worksetting.WorkSettingInfo;
import com.meituan.taxi.android.network.api.IWorkSettingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QcsNetworkServiceTest {

    @Test
    public void aServiceFromTheFacadeCallsTheServerThroughTheProvidersFactories() throws Exception {
        StandInServer server = StandInServer.withAllRoutes().start();
        try {
            StartLauncher.pointHosts(server);
            QcsNetworkService service = new QcsNetworkService();
            service.init(RuntimeEnvironment.getApplication());
            NetworkServiceSingleton.getInstance().clearCache();

            // toBlocking().first() waits on this thread for the observable's first item.
            WorkSettingInfo info = service.getService(IWorkSettingService.class)
                    .getWorkSettingInfo().toBlocking().first();

            // 3000 is the orderRange that the server's work-setting route returns.
            assertEquals(3000, info.orderRange);
        } finally {
            server.stop();
            NetworkServiceSingleton.getInstance().clearCache();
        }
    }
}
