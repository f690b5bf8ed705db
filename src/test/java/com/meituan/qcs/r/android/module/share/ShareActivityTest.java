/*
 * Registers an ACTION_SEND handler for the target package, starts the share sheet through
 * ShareActivityImpl.startShare from a bare host activity, and rebuilds the sheet from the recorded
 * intent. It then taps the friends option and checks the send intent's action, package, subject
 * and text, and that the sheet is finishing.
 */
package com.meituan.qcs.r.android.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.sankuai.android.share.bean.ShareBaseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void theSheetOpenedThroughTheRouterSharesToWeixinFriendsAndCloses() {
        Intent weixinShare = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm");
        ResolveInfo weixin = new ResolveInfo();
        weixin.activityInfo = new ActivityInfo();
        weixin.activityInfo.packageName = "com.tencent.mm";
        weixin.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        // The resolve entry matches exactly this intent (send, text/plain, that package), so a
        // lookup for it resolves under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(weixinShare, weixin);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Title, text and URL, with null as the fourth argument.
        new ShareActivityImpl().startShare(host,
                new ShareBaseBean("行程分享", "我正在乘坐网约车", "https://example.com/trip/1", null));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertNotNull(open);

        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        sheet.findViewById(R.id.tv_weixin_friend).performClick();

        Intent sent = shadowOf(sheet).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("行程分享", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text and the URL are joined with one space; the subject is the bean's title.
        assertEquals("我正在乘坐网约车 https://example.com/trip/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The sheet calls finish once the send intent is started.
        assertTrue(sheet.isFinishing());
    }
}
