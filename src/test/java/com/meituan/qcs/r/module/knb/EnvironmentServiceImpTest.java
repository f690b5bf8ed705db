package com.meituan.qcs.r.module.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.knb.api.IEnvironmentService;
import com.meituan.qcs.r.module.knb.venus.Environment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The developer settings switch the web container's environment through the registered
 * environment service; web links opened afterwards go to the chosen swim lane only in the test
 * environment.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentServiceImpTest {

    private static final String PAGE = "https://web.example/r/help?from=menu";

    private String startsWebHost;

    /** The web container's host, as the start's KNB set-up gives it (the app's H5 host). */
    @Before
    public void webHostOfTheApp() {
        startsWebHost = KnbIntentUtil.defaultUrl;
        KnbIntentUtil.defaultUrl = "https://web.example";
    }

    @After
    public void backToProduct() {
        KnbIntentUtil.defaultUrl = startsWebHost;
        EnvConfig.setDebugMode(false);
        EnvConfig.setEnvironment(Environment.PRODUCT);
        EnvConfig.setExtraValue("");
    }

    @Test
    public void aSwimLaneChosenInTheTestEnvironmentRoutesWebLinksToIt() {
        List<Throwable> errors = new ArrayList<>();
        Magnet.init(RuntimeEnvironment.getApplication(), errors::add);
        IEnvironmentService service = ServiceLocator.getDefaultService(IEnvironmentService.class);
        assertTrue(errors.toString(), errors.isEmpty());

        service.setDebugEnvironment(true);
        service.setWebUrl("https://web.test.example");
        service.setSwimLane("bj");

        assertEquals(Environment.TEST, EnvConfig.getEnvironment());
        assertEquals("https://web.test.example", EnvConfig.getBaseUrl());
        assertEquals("https://bj-sl-web.example/r/help?from=menu",
                KnbIntentUtil.parseIntentBundle(PAGE).getString("url"));
        // A link already in the lane is left as it is.
        assertEquals("https://bj-sl-web.example/r/help",
                KnbIntentUtil.parseIntentBundle("https://bj-sl-web.example/r/help").getString("url"));
    }

    @Test
    public void inTheProductEnvironmentWebLinksStayOnTheirHost() {
        Magnet.init(RuntimeEnvironment.getApplication(), e -> { });
        IEnvironmentService service = ServiceLocator.getDefaultService(IEnvironmentService.class);

        service.setSwimLane("bj");
        service.setDebugEnvironment(false);

        assertEquals(Environment.PRODUCT, EnvConfig.getEnvironment());
        assertEquals(PAGE, KnbIntentUtil.parseIntentBundle(PAGE).getString("url"));
    }
}
