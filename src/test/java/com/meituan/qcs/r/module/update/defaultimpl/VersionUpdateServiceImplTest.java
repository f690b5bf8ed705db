package com.meituan.qcs.r.module.update.defaultimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.annotation.NonNull;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.update.api.IVersionUpdateService;
import com.meituan.qcs.r.module.update.api.info.UpdateInfo;
import com.meituan.qcs.r.module.update.api.listener.UpdateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateServiceImplTest {

    @Test
    public void aFailedVersionCheckReachesTheListenerAndNothingIsInstalled() {
        Magnet.init(RuntimeEnvironment.getApplication(), e -> { });
        IVersionUpdateService service = ServiceLocator.getDefaultService(IVersionUpdateService.class);
        final List<String> heard = new ArrayList<>();
        service.requestNewVersion(true, false, new UpdateListener() {
            @Override
            public void onResult(int result) {
                heard.add("result " + result);
            }

            @Override
            public void onUpdateInfo(@NonNull UpdateInfo updateInfo) {
                heard.add("info");
            }

            @Override
            public void onFailure(int code, String desc) {
                heard.add("failure " + code + " " + desc);
            }
        });
        assertEquals(1, heard.size());
        assertEquals("failure 0 no upgrade server", heard.get(0));
        // Without a version found there is nothing to upgrade to.
        assertFalse(service.doUpgrade(true));
    }
}
