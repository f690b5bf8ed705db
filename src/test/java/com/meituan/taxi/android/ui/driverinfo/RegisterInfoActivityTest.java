/*
 * Robolectric tests of the driver registration flow, which runs over a personal page, a car page
 * and an employment page, each a fragment the activity finds by tag. setUp repeats the app's
 * start-up steps for location, the image library and the network. Each test opens the screen
 * through RegisterInfoActivity.start and drives the pages by filling their cells, setting picture
 * URLs directly on the shared driver info and pressing the page buttons. What reached the server
 * is read back from its request log. tearDown destroys the activity before dropping the location
 * client and shutting the image library down.
 */
package com.meituan.taxi.android.ui.driverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.rider.service.TrackUpLoadManagerTest;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.carinfo.RegisterDriverInfo;
import com.meituan.taxi.android.ui.driverinfo.widget.CarbasicInfoView;
import com.meituan.taxi.android.network.api.IRegistrationService;
import com.meituan.taxi.android.ui.driverinfo.widget.RegisterItemCellBaseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RegisterInfoActivityTest {
    /**
     * Answers every route and logs each request; checkedIdCards and the submit assertions read
     * that log.
     */
    private StandInServer server;
    /**
     * Kept so tearDown can destroy the activity; it stays null in any test that fails before open.
     */
    private ActivityController<RegisterInfoActivity> controller;

    /** The legacy start's image, location and network steps, the last pointed at the stand-in server. */
    @Before
    public void setUp() throws Exception {
        // Initialised before the activity opens so its location use has a client;
        // TrackUpLoadManagerTest.dropLocationClient undoes this in tearDown.
        LocationClient.init(RuntimeEnvironment.getApplication(), null);
        // The image library's loader reads the app's native library folder, which the test host leaves unset.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                RuntimeEnvironment.getApplication().getCacheDir().getPath();
        // Down-sampling is enabled; the library is shut down in tearDown, so each test initialises
        // it afresh.
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(
                RuntimeEnvironment.getApplication()).setDownsampleEnabled(true).build());
        server = StandInServer.withAllRoutes();
        server.start();
        // Hosts point at the server and the cache is emptied before any request goes out.
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // The activity is destroyed first, before the services it used are dropped.
        if (controller != null) {
            controller.destroy();
        }
        TrackUpLoadManagerTest.dropLocationClient();
        server.stop();
        Fresco.shutDown();
    }

    /** The ID numbers the server was asked to check, oldest first. */
    private List<String> checkedIdCards() {
        List<String> numbers = new ArrayList<>();
        // An empty list means the ID check was never requested; each entry is the number as it was
        // sent in the query.
        for (StandInServer.Request call : server.received("v2/driver/checkIdentityCardNumber")) {
            numbers.add(call.query.get("identityCardNumber"));
        }
        return numbers;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 polls, 50 ms apart, idling the main looper each time: about five seconds at
        // most, after which it returns without failing.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Launches through RegisterInfoActivity.start with 1 and the resubmit flag, builds the screen
     * from the captured intent, and stores the controller for tearDown.
     */
    private RegisterInfoActivity open(boolean resubmit) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RegisterInfoActivity.start(from, 1, resubmit);
        Intent intent = shadowOf(from).getNextStartedActivity();
        controller = Robolectric.buildActivity(RegisterInfoActivity.class, intent).setup();
        return controller.get();
    }

    private static Fragment page(RegisterInfoActivity activity, String step) {
        // Null until the activity has added the fragment for that step.
        return activity.getSupportFragmentManager().findFragmentByTag(step);
    }

    /**
     * Writes the value into a cell of the page's view; the page must already have a view.
     */
    private static void fill(Fragment page, int cell, String value) {
        ((RegisterItemCellBaseView) page.getView().findViewById(cell)).setResult(value);
    }

    @Test
    public void aNewDriverFillsThePersonalPageAndACheckedIdCardOpensTheCarPage() throws Exception {
        RegisterInfoActivity activity = open(false);
        // Idling lets the first page's fragment be added before it is looked up.
        ShadowLooper.idleMainLooper();
        Fragment personal = page(activity, "PersonalInfoStep");
        assertTrue(personal instanceof EditPersonalInfoFragment);
        assertEquals(activity.getString(R.string.edit_info_personal),
                ((TextView) activity.findViewById(R.id.tv_title_toolbar)).getText().toString());

        fill(personal, R.id.edit_personal_name, "Han Meimei");
        fill(personal, R.id.edit_personal_id_card, "110102198506124562");
        fill(personal, R.id.edit_personal_drive_licence_date, "2012-03-04");
        // Name, ID number and licence date are filled, but the licence photo URL is not yet set.
        personal.getView().findViewById(R.id.btn_next).performClick();
        // The licence photo is still missing: nothing is sent.
        assertEquals(activity.getString(R.string.edit_info_toast_not_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(checkedIdCards().isEmpty());

        // The photo is set on the shared driver info rather than through the page, which is enough
        // for the page's check to pass.
        activity.getDriverInfoHolder().getDriverInfo().driverLicensePic = "http://127.0.0.1/licence.jpg";
        personal.getView().findViewById(R.id.btn_next).performClick();
        await(() -> page(activity, "CarInfoStep") != null);
        // The car page appears only after the server has checked this ID number.
        assertEquals("110102198506124562", checkedIdCards().get(0));
        assertTrue(page(activity, "CarInfoStep") instanceof EditCarInfoFragment);
    }

    /**
     * A resubmit fetches the rejected data (a failed fetch, here before the audit, offers a retry);
     * a rejected field keeps the driver on the page until it is changed.
     */
    @Test
    public void aRejectedFieldBlocksTheResubmitUntilItIsChanged() throws Exception {
        // With resubmit set, the screen fetches the earlier data first; that fetch fails here, so
        // the retry button appears.
        RegisterInfoActivity activity = open(true);
        await(() -> activity.findViewById(R.id.btn_load_retry) != null
                && activity.findViewById(R.id.btn_load_retry).isShown());
        // The registration the driver sent earlier; the desk's audit rejects its ID number.
        RegisterDriverInfo sent = new RegisterDriverInfo();
        sent.name = "Li Lei";
        sent.idCardNO = "110101199003071233";
        sent.driverLicenseBegin = "2010-01-01";
        sent.driverLicensePic = "http://127.0.0.1/licence.jpg";
        sent.plateNO = "京B54321";
        sent.cityId = 110100;
        // Submitted directly through the registration service and blocked on, so the server holds
        // this data before the audit rejects it.
        NetworkServiceProvider.getInstance().getService(IRegistrationService.class)
                .submitCarAndDriverInfo(sent.toFieldMap()).toBlocking().first();
        // The audit names idCardNO as the rejected field and gives its reason.
        server.desk("driver/audit", "{\"passed\":false,\"reasons\":{\"idCardNO\":\"The number cannot be read\"}}");
        activity.findViewById(R.id.btn_load_retry).performClick();
        await(() -> page(activity, "PersonalInfoStep") != null);
        // Two fetches in all: the failed first one and the retry.
        assertEquals(2, server.received("taxi/driver/getUnpassAuditInfo").size());

        Fragment personal = page(activity, "PersonalInfoStep");
        RegisterItemCellBaseView idCard = personal.getView().findViewById(R.id.edit_personal_id_card);
        assertEquals("Li Lei", ((RegisterItemCellBaseView) personal.getView().findViewById(R.id.edit_personal_name)).getResult());
        // The rejection reason shows as the ID cell's error, while the other cells keep the values
        // that were sent.
        assertEquals("The number cannot be read", idCard.getResultView().getError().toString());

        personal.getView().findViewById(R.id.btn_next).performClick();
        // The unchanged rejected value blocks the page with a toast, and no ID check is sent.
        assertEquals(activity.getString(R.string.edit_info_toast_error_still), ShadowToast.getTextOfLatestToast());
        assertTrue(checkedIdCards().isEmpty());

        idCard.setResult("110103199201017898");
        // A new value clears the cell's activated mark, so next no longer blocks.
        assertFalse(idCard.isActivated());
        personal.getView().findViewById(R.id.btn_next).performClick();
        await(() -> !checkedIdCards().isEmpty());
        assertEquals("110103199201017898", checkedIdCards().get(0));
        // The fetched audit info stays on the activity after the page moves on.
        assertNotNull(activity.getAuditInfo());
    }
    /** The car page (a city other than where the driver is asks first) and the city's employment page lead to the submit. */
    @Test
    public void theThreePagesEndInASubmittedRegistration() throws Exception {
        RegisterInfoActivity activity = open(false);
        ShadowLooper.idleMainLooper();
        RegisterDriverInfo info = activity.getDriverInfoHolder().getDriverInfo();
        Fragment personal = page(activity, "PersonalInfoStep");
        fill(personal, R.id.edit_personal_name, "Han Meimei");
        fill(personal, R.id.edit_personal_id_card, "110102198506124562");
        fill(personal, R.id.edit_personal_drive_licence_date, "2012-03-04");
        info.driverLicensePic = "http://127.0.0.1/licence.jpg";
        personal.getView().findViewById(R.id.btn_next).performClick();
        // Waits for the car page's view too, since its cells are used right after.
        await(() -> page(activity, "CarInfoStep") != null && page(activity, "CarInfoStep").getView() != null);

        Fragment car = page(activity, "CarInfoStep");
        CarbasicInfoView basics = car.getView().findViewById(R.id.carbaseview);
        // Plate, registration date and owner go through the car view's setters; city, company and
        // pictures are set directly on the driver info.
        basics.setCarNumViewValue("沪A12345");
        basics.setCarRegisterTimeChooseViewValue("2015-06-07");
        basics.setCarOwnerFillinViewValue("Han Meimei");
        info.cityId = 310100;
        info.cityName = "上海";
        info.companyId = 3001;
        info.companyName = "上海强生出租汽车公司";
        info.carLicensePic = "http://127.0.0.1/car-licence.jpg";
        info.carPic = "http://127.0.0.1/car.jpg";
        car.getView().findViewById(R.id.btn_done).performClick();
        AlertDialog otherCity = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the other-city dialog moves on to the employment page.
        otherCity.findViewById(R.id.btn_submit).performClick();
        await(() -> page(activity, "EmployInfoStep") != null && page(activity, "EmployInfoStep").getView() != null);

        Fragment employ = page(activity, "EmployInfoStep");
        // For this city, the supervise card section shows and the job section is hidden.
        assertTrue(employ.getView().findViewById(R.id.job_data_supervise_container).isShown());
        assertFalse(employ.getView().findViewById(R.id.job_data_job_container).isShown());
        fill(employ, R.id.jobdata_supervisecardnum, "JD-9");
        info.inspectCardPic = "http://127.0.0.1/inspect.jpg";
        employ.getView().findViewById(R.id.btn_done).performClick();
        // The activity finishes once the submit succeeds.
        await(activity::isFinishing);

        List<StandInServer.Request> submitted = server.received("taxi/driver/submitCarAndDriverInfo");
        // Exactly one submit. The plate sent matches info.plateNO, which the car view filled from
        // the entered plate, and the inspect card code is the value typed on the employment page.
        assertEquals(1, submitted.size());
        assertEquals(info.plateNO + "/JD-9", submitted.get(0).query.get("plateNO") + "/" + submitted.get(0).query.get("inspectCardCode"));
        assertTrue(info.plateNO.endsWith("A12345"));
        // RESULT_OK tells the caller the registration was submitted.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
