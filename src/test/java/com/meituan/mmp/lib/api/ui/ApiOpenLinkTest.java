/*
 * Calls ApiOpenLink through invoke with JSON arguments and a callback that keeps the latest
 * success and failure objects in fields. Before each test a ContainerController for the activity
 * with the id mmp_inner is set on the API. One test registers an in-app activity for the qcsmmp
 * scheme and checks the request code, package and extras of the started intent. The other checks
 * that a link with no handler fails and starts nothing, that the second foreign scheme is still
 * started with no package, and that empty arguments fail.
 */
package com.meituan.mmp.lib.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.mmp.lib.ContainerController;
import com.meituan.mmp.lib.HeraActivity;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The mini-program's openLink call, made from a page of one of the host's own mini-programs. */
@RunWith(RobolectricTestRunner.class)
public class ApiOpenLinkTest {

    private Activity page;
    private ContainerController container;
    private ApiOpenLink api;
    /**
     * Each callback overwrites its field, so these hold the outcome of the latest call only and
     * are not reset between calls unless a test clears them.
     */
    private JSONObject succeeded;
    private JSONObject failed;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // The id mmp_inner comes back as the srcAppId extra of started intents.
        container = new ContainerController(page, "mmp_inner", true);
        api = new ApiOpenLink();
        api.setContainerController(container);
    }

    private void openLink(String args) throws Exception {
        api.invoke("openLink", new JSONObject(args), new IApiCallback() {
            public void onSuccess(JSONObject result) { succeeded = result; }
            public void onFail(JSONObject error) { failed = error; }
        });
    }

    @Test
    public void aLinkThatAMiniProgramPageOfTheAppOpensIsStartedWithItsExtraData() throws Exception {
        ComponentName target = new ComponentName(page.getPackageName(), HeraActivity.class.getName());
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("qcsmmp");
        // Robolectric's package manager resolves nothing by default, so HeraActivity is added with
        // a VIEW filter for the qcsmmp scheme to give the link an in-app handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(target, filter);

        openLink("{\"url\":\"qcsmmp://page/order\",\"extraData\":{\"orderId\":7}}");

        assertEquals("openLink:ok", succeeded.getString("errMsg"));
        assertEquals("qcsmmp://page/order", container.getOpenedLink());
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // The link is started for a result with request code 98 and pinned to the app's own
        // package.
        assertEquals(98, started.requestCode);
        assertEquals(page.getPackageName(), started.intent.getPackage());
        assertEquals("mmp_inner", started.intent.getStringExtra("srcAppId"));
        // The extraData extra is a JSON string that wraps the caller's extraData object under its
        // own extraData key, so the order id is read one level down.
        assertEquals(7, new JSONObject(started.intent.getStringExtra("extraData"))
                .getJSONObject("extraData").getInt("orderId"));
    }

    @Test
    public void aLinkThatNothingInTheAppOpensFailsButWeixinGoesToItsApp() throws Exception {
        // No activity is registered for this https link here, so the call fails and no intent is
        // queued.
        openLink("{\"url\":\"https://nowhere.example/x\"}");
        assertEquals("openLink:fail", failed.getString("errMsg"));
        assertNull(shadowOf(page).getNextStartedActivityForResult());

        // This scheme is started even though nothing in the app handles it; the intent has no
        // package and carries the link as its data.
        openLink("{\"url\":\"weixin://dl/business\"}");
        assertEquals("openLink:ok", succeeded.getString("errMsg"));
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        assertNull(started.getPackage());
        assertEquals("weixin://dl/business", started.getDataString());

        // failed still holds the first call's error, so it is cleared to show that the
        // empty-argument call fails by itself.
        failed = null;
        openLink("{}");
        assertTrue(failed != null && "openLink:fail".equals(failed.getString("errMsg")));
    }
}
