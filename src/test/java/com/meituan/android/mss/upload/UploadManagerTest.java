package com.meituan.android.mss.upload;

import static org.junit.Assert.assertEquals;

import com.meituan.android.mss.model.MssConfig;
import com.meituan.android.mss.net.MssNetworkTunnel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * A client's single-file uploads: as many run at once as its config allows, the rest wait.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UploadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        com.meituan.android.mss.MssConfig.useStaticTunnel = false;
    }

    @Test
    public void eachClientKeepsItsOwnLimit() throws Exception {
        com.meituan.android.mss.MssConfig.useStaticTunnel = true;
        List<UploadCell> started = new ArrayList<>();
        UploadManager one = manager(1, started);
        // A second client, built later, allows three.
        manager(3, new ArrayList<>());
        String file = folder.newFile("track.txt").getPath();

        one.upload(new PutObjectRequest("driver-logs", "a.txt"), file, null);
        one.upload(new PutObjectRequest("driver-logs", "b.txt"), file, null);

        assertEquals(1, started.size());
    }

    /** A manager whose tunnel only records the uploads that it is asked to start. */
    private static UploadManager manager(int limit, List<UploadCell> started) {
        MssConfig config = new MssConfig.MssConfigBuilder().setRetryCount(limit).build();
        return new UploadManager(new MssNetworkTunnel(null, config) {
            @Override
            public void upload(UploadCell cell, TransferCallback callback) {
                started.add(cell);
            }
        }, null);
    }
}
