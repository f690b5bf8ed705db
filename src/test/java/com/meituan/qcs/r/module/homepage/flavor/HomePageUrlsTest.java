package com.meituan.qcs.r.module.homepage.flavor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.android.general.HomePageUrlImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The drawer and the workbench open their pages through HomePageUrls, which asks the flavor's
 * IHomePageUrl that the registry names: each entry gets the page that it stands for.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageUrlsTest {

    @Test
    public void eachEntryOpensTheFlavorsPageForIt() {
        // As the application does, a registered class that the build lacks is only reported.
        Magnet.init(RuntimeEnvironment.getApplication(), error -> {
        });

        String base = new HomePageUrlImpl().getBaseUrl();
        // drawer: user info panel, evaluation score, clinch rate, setting
        assertEquals(base + "/taxi/driverInfo", HomePageUrls.getWorkbenchUrl());
        assertEquals(base + "/passengerEvaluate?future=1", HomePageUrls.getHelpUrl());
        assertEquals(base + "/achievements", HomePageUrls.getMessageUrl());
        assertEquals("sampletaxi://app.example/setting", HomePageUrls.getServiceUrl());
        // taxi offers no car info, bank card or local customer service page
        assertEquals("", HomePageUrls.getPrivacyUrl());
        assertEquals("", HomePageUrls.getAgreementUrl());
        assertEquals("", HomePageUrls.getNoticeUrl());
        // the message list starts from the flavor's notification types
        assertTrue(HomePageUrls.getBannerUrls().contains("MessageCenter"));
    }
}
