/*
 * Checks WXEntryActivity under Robolectric. Created from a plain intent, it finishes straight
 * away. A sign-in answer passed to onResp comes back out as a broadcast inside the app, carrying
 * its code and result.
 */
package com.meituan.taxi.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void anIntentThatWeChatDidNotSendClosesTheEntry() {
        Application app = RuntimeEnvironment.getApplication();
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class)).create().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignInAnswerIsBroadcastInsideTheAppWithItsCode() {
        Application app = RuntimeEnvironment.getApplication();
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class)).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        resp.errCode = BaseResp.ErrCode.ERR_OK;

        activity.onResp(resp);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the last broadcast, the one onResp just sent, since others may already be on
        // record.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("weixinshare", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getPackage());
        assertEquals("auth-code-1", broadcast.getStringExtra("code"));
        // The -1 default makes a missing result extra fail the check instead of matching.
        assertEquals(BaseResp.ErrCode.ERR_OK, broadcast.getIntExtra("result", -1));
    }
}
