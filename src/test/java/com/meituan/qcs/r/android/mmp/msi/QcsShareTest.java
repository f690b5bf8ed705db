package com.meituan.qcs.r.android.mmp.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;

import com.meituan.mmp.lib.api.share.AbsShareApi;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.msi.MsiRegistry;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.ShareBaseBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a plain activity as the mini-program page, then invokes QcsShare's MTShare with a title,
 * description, URL and channel. It catches the intent that MTShare starts for a result and uses it
 * to build ShareActivity. The share screen is then either clicked through to a channel or left
 * with back. The page's callback turns each answer into a string in answers, so one assertion
 * checks both the content and the count.
 */
@RunWith(RobolectricTestRunner.class)
public class QcsShareTest {

    private final List<String> answers = new ArrayList<>();
    private final IApiCallback callback = new IApiCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            answers.add("ok");
        }

        @Override
        public void onFail(JSONObject error) {
            // A null error is recorded as "fail". Otherwise errno and errMsg are joined by a
            // space, so errno -1 with "share canceled" becomes "-1 share canceled".
            answers.add(error == null ? "fail" : error.optInt("errno") + " " + error.optString("errMsg"));
        }
    };
    private Activity page;
    private AbsShareApi.AbsMtShare mtShare;

    @Before
    public void openPage() {
        // As MMPHelperImpl sets MSI up, then a mini-program page comes to the front.
        MsiRegistry.setAppContext(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(Activity.class).setup().get();
        QcsShare api = new QcsShare();
        // MTShare is an inner class, so it must be built on a QcsShare instance.
        mtShare = api.new MTShare();
    }

    private Intent share() throws Exception {
        JSONObject param = new JSONObject().put("title", "Ride").put("desc", "Join me")
                .put("url", "https://share.example/r/1").put("channel", "driver");
        mtShare.invoke("mtShare", param, callback);
        // Null here would mean invoke started no activity from the page, and the assertion stops
        // the test.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(started);
        return started.intent;
    }

    @Test
    public void theShareScreenSharesToAFriendAndThePageHearsSuccess() throws Exception {
        Intent intent = share();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        SparseArray<ShareBaseBean> data = intent.getBundleExtra("extra_share_data")
                .getSparseParcelableArray("extra_share_data");
        // The array is keyed by channel constants, which is why the friend channel's URL is read
        // with CHANNEL_WEIXIN_FRIEND.
        assertEquals(5, data.size());
        assertEquals("https://share.example/r/1", data.get(ShareActivity.CHANNEL_WEIXIN_FRIEND).getActionUrl());

        ComponentName weixin = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareTarget");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        // Registers an activity with a text/plain ACTION_SEND filter, so the package manager can
        // resolve a share target for the click below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weixin);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weixin, filter);
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class,
                intent).setup().get();
        // Channel buttons are found by a view tag equal to the channel constant.
        screen.getWindow().getDecorView().findViewWithTag(ShareActivity.CHANNEL_WEIXIN_FRIEND).performClick();

        assertEquals("[ok]", answers.toString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // The screen's activity result, handed on by the container afterwards, answers no more.
        mtShare.onActivityResult(Activity.RESULT_OK, null, callback);
        // Still one answer after the second result, so the callback was not called again.
        assertEquals(1, answers.size());
    }

    @Test
    public void leavingTheShareScreenAnswersCanceled() throws Exception {
        Intent intent = share();
        Robolectric.buildActivity(ShareActivity.class, intent)
                .setup().get().onBackPressed();
        // Backing out of the screen gives exactly one fail answer, with errno -1.
        assertEquals("[-1 share canceled]", answers.toString());
    }
}
