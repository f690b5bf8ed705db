/*
 * Drives WeiboShareActivity through its lifecycle with a launch intent that carries a hashCode of
 * 42 and, unless null, the share data bean. The Weibo app is simulated by registering an activity
 * that accepts plain-text ACTION_SEND in the shadow package manager; without it the share fails.
 * Each outcome ends the screen with a result whose extra_call_back is 0 for success, 1 for failure
 * and 2 for a cancel. Report lines are logged under the ShareReporter tag, prefixed with the
 * hashCode.
 */
package com.sankuai.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.sankuai.android.share.bean.ShareBaseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareActivityTest {

    /**
     * build only makes the controller; start also runs setup, which creates, starts and resumes
     * the screen.
     */
    private static ActivityController<WeiboShareActivity> build(ShareBaseBean data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiboShareActivity.class)
                .putExtra("hashCode", 42);
        if (data != null) {
            intent.putExtra("extra_share_data", data);
        }
        return Robolectric.buildActivity(WeiboShareActivity.class, intent);
    }

    private static ActivityController<WeiboShareActivity> start(ShareBaseBean data) {
        return build(data).setup();
    }

    private static void installWeibo() {
        ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.ComposerDispatchActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType declares a checked exception, but this MIME type is well formed, so the
            // exception is rethrown as an AssertionError instead of being declared by every
            // caller.
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        // Both the component and its filter are needed for a plain-text ACTION_SEND to resolve to
        // this component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weibo);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weibo, filter);
    }

    @Test
    public void aLinkIsSentToWeiboAndItsAnswerEndsTheScreenWithSuccess() {
        installWeibo();
        ActivityController<WeiboShareActivity> controller =
                start(new ShareBaseBean("Ride", "Share this ride", "https://share.example/r/1", null));
        WeiboShareActivity activity = controller.get();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        // The shared text is the bean's second and third values joined by one space; the first
        // value does not appear.
        assertEquals("Share this ride https://share.example/r/1", sent.getStringExtra(Intent.EXTRA_TEXT));

        // Weibo's answer arrives as a new intent on the running screen; an errcode of 0 gives
        // RESULT_OK with callback 0.
        controller.newIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("extra_call_back", -1));
        assertEquals("42: 微博分享成功", ShadowLog.getLogsForTag("ShareReporter").get(0).msg);
    }

    @Test
    public void withoutShareDataTheScreenEndsAtOnceAndReportsIt() {
        // A screen that finishes in onCreate is not resumed.
        WeiboShareActivity activity = build(null).create().get();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("42: 分享数据为空", ShadowLog.getLogsForTag("ShareReporter").get(0).msg);
    }

    @Test
    public void withoutTheWeiboAppTheShareFailsAndBackCancels() {
        // Robolectric starts each test with a fresh package manager, so Weibo is absent until
        // installWeibo runs below.
        WeiboShareActivity failed = start(new ShareBaseBean("Ride", "Share this ride")).get();
        assertTrue(failed.isFinishing());
        assertEquals(1, shadowOf(failed).getResultIntent().getIntExtra("extra_call_back", -1));

        installWeibo();
        WeiboShareActivity cancelled = start(new ShareBaseBean("Ride", "Share this ride")).get();
        cancelled.onBackPressed();
        assertEquals(2, shadowOf(cancelled).getResultIntent().getIntExtra("extra_call_back", -1));
    }

    @Test
    public void comingBackFromWeiboWithoutAnAnswerDoesNotShareAgain() {
        installWeibo();
        ActivityController<WeiboShareActivity> controller =
                start(new ShareBaseBean("Ride", "Share this ride", "https://share.example/r/1", null));
        WeiboShareActivity activity = controller.get();
        // getNextStartedActivity removes the intent it returns, so the null below means there was
        // no second launch after the resume.
        assertEquals("com.sina.weibo", shadowOf(activity).getNextStartedActivity().getPackage());

        // The driver switches back to the screen before Weibo answers.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
