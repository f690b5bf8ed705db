/*
 * Each test brings the app up against a StandInServer through one of two starts, then checks one
 * job end to end. agreedStart opens the launcher and accepts the agreement. laterStart stores the
 * agreement before the application exists. The jobs checked are a deep link routed by
 * RedirectActivity, the web page's camera call, a logout push, a passenger cancel reaching
 * CancelOrderPushHandler's notices, and an Alita auto-test task scanned from the developer screen.
 * lastStarted drains Robolectric's queue of started activities, so each check sees only what was
 * started since the last drain. tearDown undoes shared JVM state: the web host, the agreement
 * flag, sign-ins, the voice listener and toasts.
 */
package com.meituan.qcs.r.taxi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.edfu.mbar.util.l;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.andorid.order.datasource.pushhandler.CancelOrderPushHandler;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.android.module.setting.about.AboutActivity;
import com.meituan.qcs.r.module.dev.ui.DevActivity;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.knb.view.KNBFragment;
import com.meituan.qcs.r.module.knb.view.WebViewActivity;
import com.meituan.qcs.r.module.splash.utils.SplashMonitorSwitch;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.xvoice.biz.AudioService;
import com.meituan.qcs.r.schema.RedirectActivity;
import com.meituan.qcs.standin.StandInServer;
import com.sankuai.ehcore.EHBaseKNBWebFragment;
import com.sankuai.waimai.alita.assistant.AlitaCaptureActivity;
import com.sankuai.waimai.alita.assistant.AlitaDevSettingActivity;
import com.sankuai.waimai.alita.assistant.autotest.AlitaAutoTestActivity;
import com.sankuai.waimai.alita.assistant.platform.config.ConfigTreeNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import rx.Subscription;

/**
 * Jobs reached from the start once the agreement is accepted: a link to the app, the web page's
 * camera, a push that signs the user out, a passenger's cancel pushed to the app's cancel handler, the
 * Alita auto-test that a scanned task starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LinkCameraAndPushJobsTest {

    /**
     * Set by either start helper. tearDown stops it only if a start ran.
     */
    private StandInServer standIn;
    private final String webHost = AppConstants.H5Urls.getBaseUrl();
    /**
     * Null until a start ran, and tearDown signs out only when it is set.
     */
    private Application app;
    /** Held, so the app reads the same store all through the test. */
    private PreferenceStore prefs;
    /** The agreement as the store had it before the test. */
    private boolean agreed;

    /**
     * The flag is restored to agreed, which stays false unless laterStart read an earlier value.
     * After agreedStart, for example, the flag is written back as false.
     */
    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        AppConstants.H5Urls.setBaseUrl(webHost);
        if (prefs != null) {
            prefs.commitBoolean("qcs_pre_agreement_mock_legal", agreed);
        }
        if (app != null) {
            UserCenter.getInstance(app).logout();
            UserManagerImpl.getInstance().logout();
        }
        // The full start-up (laterStart) made the developer tools' order reporter hear the voice service's orders.
        AudioService.setOrderChangedListener(null);
        ShadowToast.reset();
    }

    /** The start as the driver goes through it: the launcher screen, then the agreement accepted. */
    private void agreedStart() throws Exception {
        standIn = StartLauncher.startStandIn();
        // agreedStart returns the activity it ended on, and its application is kept for intents,
        // permissions and sign-out.
        app = StartLauncher.agreedStart().getApplication();
        prefs = PreferenceStore.getDefault();
        // The agreement is stored on a pool thread.
        for (int i = 0; i < 100 && !SplashMonitorSwitch.isAgreed(); i++) {
            Thread.sleep(20);
        }
    }

    /**
     * A later start of a driver who agreed in an earlier session: the agreement is stored before the
     * application is created, so its creation runs the full start-up.
     */
    private void laterStart() throws Exception {
        // A non-null context shows that an application was already created earlier in this JVM.
        if (AppContext.getContext() != null) {
            // An earlier application in this JVM made the default store: the new one reads it while it is held.
            prefs = PreferenceStore.getDefault();
            // The earlier value is kept so that tearDown writes it back.
            agreed = prefs.getBoolean("qcs_pre_agreement_mock_legal", false);
            prefs.commitBoolean("qcs_pre_agreement_mock_legal", true);
        } else {
            // The JVM's first application makes the store from its own preferences file, as the earlier session left it.
            Path file = RuntimeEnvironment.getTempDirectory().createIfNotExists(R.class.getPackage().getName() + "-dataDir")
                    .resolve("shared_prefs/" + PreferenceStore.Defaults.DEFAULT_NAME + ".xml");
            Files.createDirectories(file.getParent());
            Files.write(file, "<map><boolean name=\"qcs_pre_agreement_mock_legal\" value=\"true\" /></map>".getBytes("UTF-8"));
        }
        standIn = StartLauncher.startStandIn();
        // Only the launcher is started here, because the stored flag takes the place of accepting
        // the agreement.
        app = StartLauncher.launch().get().getApplication();
        // Read again after launch. In the first-application branch prefs was still null and agreed
        // stays false, so tearDown leaves the flag false.
        prefs = PreferenceStore.getDefault();
    }

    /**
     * Returns the newest intent and empties the queue, or returns null if nothing was started. A
     * call whose result is ignored just clears older intents.
     */
    private Intent lastStarted() {
        Intent last = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    @Test
    public void aLinkToAPageOpensTheScreenThatTheRouterNames() throws Exception {
        agreedStart();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanqcsr://qcs.meituan.com/About"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The link is resolved through the manifest's intent filters, as the system would resolve
        // a browser's link.
        String handler = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(RedirectActivity.class.getName(), handler);

        // Drains what the start opened, so that the next lastStarted returns only what the
        // redirect started.
        lastStarted();
        // setClassName makes the link explicit, so buildActivity creates RedirectActivity with it.
        Activity redirect = Robolectric.buildActivity(RedirectActivity.class, link.setClassName(app, handler)).setup().get();

        assertEquals(AboutActivity.class.getName(), lastStarted().getComponent().getClassName());
        // Once it has started the target screen, the redirect finishes itself.
        assertTrue(redirect.isFinishing());
    }

    @Test
    public void thePageTakesAPhotoWithTheCameraAndGetsItBack() throws Exception {
        agreedStart();
        // Camera and storage are granted up front, so the page's camera call is not held back by
        // permission requests.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent page = ServiceLocator.getDefaultService(IWebViewService.class).getWebViewIntent(app, "https://page.example/photo");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment at R.id.fragment_stub holds the page's web view, whose shadow exposes the
        // KNBCore bridge.
        WebView webView = ((KNBFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_stub)).getWebHandler();

        ((EHBaseKNBWebFragment.PageBridge) shadowOf(webView).getJavascriptInterface("KNBCore"))
                .call("qcsr.chooseImage", "{\"source\":\"camera\"}", "5");
        // Idling lets the bridge call's main-thread work run, so the camera intent is already
        // queued when it is read below.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The camera writes its photo where it was asked to, then answers.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 40×30 JPEG is written through the content resolver at the uri from EXTRA_OUTPUT.
        try (OutputStream photo = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // RESULT_OK is sent with null data, so the photo can only be found at the output uri.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        String answer = "";
        // Up to 100 rounds of 50 ms, about 5 s. The answer reaches the page as its last loaded
        // URL, and it must hold callbackId "5" (the id passed to call) and the photo's file name.
        for (int i = 0; i < 100 && !answer.contains("callbackId: \"5\""); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            answer = String.valueOf(shadowOf(webView).getLastLoadedUrl());
        }
        assertTrue(answer, answer.contains("callbackId: \"5\"") && answer.contains(output.getLastPathSegment()));
    }

    @Test
    public void aLogoutPushForTheSignedInUserSignsThemOutAndTellsThem() throws Exception {
        agreedStart();
        // The screen that the start opened is in front.
        Intent next = lastStarted();
        // Builds the activity that the start's last intent named, so a screen is in front as the
        // push arrives.
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        User user = new User();
        user.id = 36;
        user.token = "token-36";
        // Signs in user 36, the same number the push's message carries.
        UserCenter.getInstance(app).loginSuccess(user, 100);

        JsonObject push = new JsonObject();
        push.addProperty("topic", "user_device_logout");
        push.addProperty("message", "{\"d\":{\"b\":36,\"c\":\"Signed in on another device\"}}");
        // The push is posted to the server's push/send, and the server answers with delivery
        // counts.
        JsonObject answer = new JsonParser().parse(post("push/send", push.toString())).getAsJsonObject();
        shadowOf(Looper.getMainLooper()).idle();

        // More than zero deliveries are required before the checks on the app's side.
        assertTrue(answer.toString(), answer.getAsJsonObject("data").get("delivered").getAsInt() > 0);
        assertFalse(UserCenter.getInstance(app).isLogin());
        assertEquals("Signed in on another device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPassengersCancelOnTheDeskIsPushedToTheAppsCancelHandler() throws Exception {
        agreedStart();
        List<OrderCancelNotice> cancels = new ArrayList<>();
        // Subscribed before the order is offered, so no notice is missed. The finally block
        // unsubscribes even if the wait throws.
        Subscription heard = CancelOrderPushHandler.getCancelNotices().subscribe(cancels::add);
        try {
            DeskOrders.offered(standIn, DeskOrders.trip("c-1", "North Gate", "Airport"));
            standIn.desk("order/passengerCancel", "{\"orderId\":\"c-1\"}");
            // Up to 100 rounds of 20 ms while the pushed cancel works its way through the main
            // looper.
            for (int i = 0; i < 100 && cancels.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            heard.unsubscribe();
        }

        assertFalse(cancels.isEmpty());
        assertEquals("c-1", cancels.get(0).orderId);
        assertEquals(20, cancels.get(0).orderStatus);
    }

    @Test
    public void aScannedAutoTestTaskCreatesItsRunStateUpdatesItByItsIdAndUploadsItsOutputs() throws Exception {
        // The full start-up runs here when the application is created, with the agreement already
        // stored.
        laterStart();
        // The testers put the model and the task's cases on the auto-test server.
        JsonObject model = new JsonObject();
        model.addProperty("main.js", "function predict(f) { return f; }");
        JsonObject cases = new JsonObject();
        cases.addProperty("config.json", "{\"bundleID\":\"demo_model\"}");
        cases.addProperty("input.json", "{\"task_id\":\"5\",\"case_list\":[]}");
        // Each call returns the URL where the desk put the zip.
        String bundleUrl = putAutoTestFile("model.zip", model);
        String data = putAutoTestFile("cases.zip", cases);
        JsonObject task = new JsonObject();
        task.addProperty("task_id", "5");
        task.addProperty("inputfeatures_id", 3);
        task.addProperty("creater", "qa");
        task.addProperty("data", data);
        task.addProperty("biz", "demo");
        task.addProperty("bundleUrl", bundleUrl);
        task.addProperty("bundleID", "demo_model");
        task.addProperty("bundleVersion", "1");

        // The developer screen, by its link, and its Alita entry.
        lastStarted();
        Robolectric.buildActivity(RedirectActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("meituanqcsr://qcs.meituan.com/debugHome")).setClassName(app, RedirectActivity.class.getName())).setup();
        // The debugHome link is routed to DevActivity.
        Intent devScreen = lastStarted();
        assertEquals(DevActivity.class.getName(), devScreen.getComponent().getClassName());
        Activity dev = Robolectric.buildActivity(DevActivity.class, devScreen).setup().get();
        assertFalse(dev.isFinishing());
        // Clicking the Alita button starts AlitaDevSettingActivity, which is checked next.
        dev.findViewById(R.id.btn_alita).performClick();
        Intent alita = lastStarted();
        assertEquals(AlitaDevSettingActivity.class.getName(), alita.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(AlitaDevSettingActivity.class, alita).setup().get();

        // A task scanned as JSON creates its run state; the output names it.
        scanAutoTestTask(settings, task.toString());
        // uploadedOutputs(1) waits for the first upload. Its content is a JSON string that is
        // parsed a second time.
        JsonObject output = JsonParser.parseString(uploadedOutputs(1).get(0).getAsJsonObject().get("content").getAsString())
                .getAsJsonObject();
        JsonObject state = standIn.desk("autotest/runs", null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(5, state.get("task_id").getAsInt());
        assertEquals("qa", state.get("creater").getAsString());
        // A run state that has just been created has no updated field until the second scan.
        assertFalse(state.has("updated"));
        assertEquals("5", output.get("task_id").getAsString());
        assertEquals(2, output.get("code").getAsInt());
        assertEquals(state.get("id").getAsInt(), output.getAsJsonObject("env").get("runState_id").getAsInt());

        // The server's link for that run state updates it by its id.
        scanAutoTestTask(settings, "alita://autotest?runId=" + state.get("id") + "&biz=demo&bundleID=demo_model"
                + "&bundleVersion=1&bundleUrl=" + Uri.encode(bundleUrl) + "&data=" + Uri.encode(data));
        // Waits for a second upload and reads it at index 1.
        output = JsonParser.parseString(uploadedOutputs(2).get(1).getAsJsonObject().get("content").getAsString())
                .getAsJsonObject();
        JsonArray states = standIn.desk("autotest/runs", null).getAsJsonArray();
        // There is still exactly one run state, so the runId scan updated it instead of adding
        // one.
        assertEquals(1, states.size());
        assertTrue(states.toString(), states.get(0).getAsJsonObject().has("updated"));
        assertEquals(state.get("id").getAsInt(), output.getAsJsonObject("env").get("runState_id").getAsInt());
    }

    /** The desk puts a zip of the entries on the auto-test server; its URL. */
    private String putAutoTestFile(String name, JsonObject entries) throws Exception {
        JsonObject file = new JsonObject();
        file.addProperty("name", name);
        file.add("files", entries);
        // The desk answers with a JSON string, and that string is the zip's URL.
        return standIn.desk("autotest/file", file.toString()).getAsString();
    }

    /** Taps Alita's auto-test row, scans the code and opens the screen that the scanner starts. */
    private void scanAutoTestTask(Activity settings, String code) throws Exception {
        // The rows list is found by position: the second child of the content root's first child.
        // It breaks if that layout changes.
        ListView rows = (ListView) ((ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // A single row means only the tools' folder is shown. Clicking it lists its entries.
        if (rows.getAdapter().getCount() == 1) {
            // The tools' folder opens.
            rows.performItemClick(null, 0, 0);
        }
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // If no node is named "Alita Autotest", nothing is clicked and the scanner check below
            // fails.
            if ("Alita Autotest".equals(((ConfigTreeNode) rows.getAdapter().getItem(i)).getName())) {
                rows.performItemClick(null, i, i);
                break;
            }
        }
        Intent scanner = lastStarted();
        // resolveActivity is used because the scanner intent may name its screen only implicitly.
        assertEquals(AlitaCaptureActivity.class.getName(), app.getPackageManager().resolveActivity(scanner, 0).activityInfo.name);
        AlitaCaptureActivity capture = Robolectric.buildActivity(AlitaCaptureActivity.class, scanner).setup().get();
        capture.a(new l(code));
        // The screen the scanner started for the scanned code.
        Intent test = lastStarted();
        assertEquals(AlitaAutoTestActivity.class.getName(), app.getPackageManager().resolveActivity(test, 0).activityInfo.name);
        Robolectric.buildActivity(AlitaAutoTestActivity.class, test).setup();
    }

    /** The outputs uploaded to the auto-test server, once there are as many as wanted (or after 30 s). */
    private JsonArray uploadedOutputs(int wanted) throws Exception {
        JsonArray uploads = new JsonArray();
        // Up to 600 rounds of 50 ms, 30 s, polling the desk's upload list.
        for (int i = 0; i < 600 && uploads.size() < wanted; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            uploads = standIn.desk("autotest/uploads", null).getAsJsonArray();
        }
        // The count must match exactly, so more uploads than wanted fails as well.
        assertEquals(uploads.toString(), wanted, uploads.size());
        return uploads;
    }

    private String post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(standIn.apiUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        // The "\A" delimiter makes Scanner return the whole body as one token. An empty body
        // throws NoSuchElementException, and a non-2xx response throws when the stream is opened.
        try (InputStream in = connection.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.next();
        }
    }
}
