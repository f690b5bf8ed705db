/*
 * Saves a legal-agreement state through the registered IAgreementLegal service and polls getState
 * until both saved values read back.
 */
package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import static org.junit.Assert.assertEquals;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.api.IAgreementLegal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The Flutter home page's legal-agreement state, through the service that the app registers. */
@RunWith(RobolectricTestRunner.class)
public class AgreementLegalImplTest {

    @Test
    public void savedSignatureAndUploadAreReadBack() throws InterruptedException {
        IAgreementLegal legal = ServiceLocator.getDefaultService(IAgreementLegal.class);
        Map<String, Object> state = new HashMap<>();
        state.put("QCSLegalAgreementMD5Key", "md5-1");
        state.put("QCSHasSignatureLegalAgreementKey", true);

        legal.saveState(state);

        // The store commits its writes on a pool thread.
        Map read = legal.getState();
        // Up to 100 reads 20 ms apart, about two seconds; the loop ends early once the md5 key and
        // the signature flag both hold the saved values.
        for (int i = 0; i < 100 && !(read.get("QCSLegalAgreementMD5Key").equals("md5-1")
                && Boolean.TRUE.equals(read.get("QCSHasSignatureLegalAgreementKey"))); i++) {
            Thread.sleep(20);
            read = legal.getState();
        }
        assertEquals("md5-1", read.get("QCSLegalAgreementMD5Key"));
        assertEquals(true, read.get("QCSHasSignatureLegalAgreementKey"));
    }
}
