/*
 * Tests ShareActivity under Robolectric by building its launch intent with shareIntent, which
 * packs the share data per channel and registers a listener that records each outcome in results.
 * install makes a package answer text/plain ACTION_SEND, so a channel's target can be found. Each
 * test then clicks a channel on the activity's panel, or gives the activity no data. It checks the
 * started intent, the listener's record, the result code and that the activity finishes.
 */
package com.sankuai.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Filled by the listener as "TYPE STATUS" strings; each test instance gets a fresh list.
     */
    private final List<String> results = new ArrayList<>();

    private Intent shareIntent(ShareBaseBean bean, int... channels) {
        Application app = RuntimeEnvironment.getApplication();
        // The same bean is stored under every channel key; with no channels the array stays empty.
        SparseArray<ShareBaseBean> data = new SparseArray<>();
        for (int channel : channels) {
            data.put(channel, bean);
        }
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray(ShareActivity.EXTRA_SHARE_DATA, data);
        // The listener is registered under code 7, and the same code goes into the intent so the
        // activity can look it up.
        ShareActivity.a.a("7", new OnShareListener() {
            @Override
            public void onShareResult(IShareBase.ShareType shareType, ShareStatus shareStatus) {
                results.add(shareType + " " + shareStatus);
            }
        });
        return new Intent(ShareActivity.ACTION_SHARE).setClass(app, ShareActivity.class)
                .putExtra(ShareActivity.EXTRA_SHARE_DATA, bundle)
                .putExtra(ShareActivity.EXTRA_LISTENER_CODE, "7");
    }

    private static void install(String pkg) {
        ComponentName app = new ComponentName(pkg, pkg + ".ShareTarget");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        // Registers the component and its filter with the shadow package manager, so ACTION_SEND
        // text/plain queries resolve to this package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void theSheetSharesOnTheChosenChannelAndTellsTheListener() {
        install("com.tencent.mm");
        Intent intent = shareIntent(new ShareBaseBean("Ride", "Join me", "https://share.example/r/1", null),
                ShareActivity.CHANNEL_WEIXIN_FRIEND, ShareActivity.CHANNEL_SINA_WEIBO);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ViewGroup panel = activity.panel;
        // One child per channel passed to shareIntent: two here.
        assertEquals(2, panel.getChildCount());
        panel.findViewWithTag(ShareActivity.CHANNEL_WEIXIN_FRIEND).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The shared text is the bean's second and third arguments joined by a space; the first
        // one does not appear.
        assertEquals("Join me https://share.example/r/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("[WEIXIN_FRIEDN COMPLETE]", results.toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weiboGoesThroughItsOwnScreenWhoseAnswerEndsTheShare() {
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class,
                shareIntent(new ShareBaseBean("Ride", "Join me"), ShareActivity.CHANNEL_SINA_WEIBO)).setup();
        ShareActivity activity = controller.get();
        activity.panel.getChildAt(0).performClick();

        Intent weibo = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeiboShareActivity.class.getName(), weibo.getComponent().getClassName());
        // The answer is RESULT_OK with extra_call_back 2. The assertions below show that the
        // activity goes by the extra and reports a cancel.
        shadowOf(activity).receiveResult(weibo, Activity.RESULT_OK, new Intent().putExtra("extra_call_back", 2));

        assertEquals("[SINA_WEIBO CANCEL]", results.toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutShareDataTheSheetFailsAtOnce() {
        Intent intent = shareIntent(null);
        // The listener code stays in the intent, so the failure still reaches the registered
        // listener.
        intent.removeExtra(ShareActivity.EXTRA_SHARE_DATA);
        // create() is enough, because the activity fails during creation.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).create().get();

        assertEquals("[INVALID FAILED]", results.toString());
        assertTrue(activity.isFinishing());
    }
}
