/*
 * Tests the address form screen against a StandInServer, with a signed-in user set through
 * setMultiProcessUser before each test. Helpers open the screen with optional extras and type into
 * fields. They save through the text view in the action bar's custom view and pick a region by
 * clicking the province, city and district lists of the popup that the district button opens. The
 * tests cover saving a new address and getting it back as the result, and the picker reopening on
 * the last pick. They also cover the field checks run on save, and editing an existing default
 * address, where leaving with changes asks first.
 */
package com.meituan.passport.addifun.information.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressEditActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        User user = new User();
        user.token = "token-9";
        user.username = "driver";
        // tearDown stops only the server, so this user stays set in the user center after each
        // test.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).setMultiProcessUser(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Extras are copied onto an explicit intent, so a test passes only the address data; null
     * opens the form for a new address.
     */
    private static AddressEditActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void save(AddressEditActivity screen) {
        // Save is the clickable text inside the action bar's custom view, not a menu item; idling
        // runs the click's queued work so any toast is there to read.
        screen.getSupportActionBar().getCustomView().findViewById(R.id.text).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Positions index the popup's lists in order, province then city then district; after the
     * district click the popup must have closed, as asserted.
     */
    private static void pickRegion(AddressEditActivity screen, int province, int city, int district) {
        screen.findViewById(R.id.edit_address_district).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        click(content.findViewById(R.id.passport_region_province), province);
        click(content.findViewById(R.id.passport_region_city), city);
        click(content.findViewById(R.id.passport_region_district), district);
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
    }

    private static void click(View list, int position) {
        ListView listView = (ListView) list;
        // performItemClick needs a row view, so the adapter builds one for the position, and the
        // position is passed again as the row id.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }

    @Test
    public void aNewAddressIsSavedWithThePickedRegionAndReturned() throws Exception {
        AddressEditActivity screen = open(null);
        assertEquals(screen.getString(R.string.passport_add_address), screen.getTitle().toString());

        type(screen, R.id.edit_address_name, "Li Lei");
        type(screen, R.id.edit_address_phone, "13800000000");
        // Positions 2, 1 and 2 give Guangdong, Shenzhen and Nanshan, shown joined by spaces on the
        // district button.
        pickRegion(screen, 2, 1, 2);
        assertEquals("Guangdong Shenzhen Nanshan", ((Button) screen.findViewById(R.id.edit_address_district)).getText().toString());
        type(screen, R.id.edit_address_address, "1 Keyuan Road");
        type(screen, R.id.edit_address_zipcode, "518000");
        ((CheckBox) screen.findViewById(R.id.checked_default)).setChecked(true);
        save(screen);
        // Up to 200 rounds of 25 ms, waiting for the save reply to finish the screen.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The saved address comes back as a serializable extra under the key address, carrying an
        // id above zero.
        Address saved = (Address) shadowOf(screen).getResultIntent().getSerializableExtra("address");
        assertTrue(saved.getId() > 0);
        assertEquals("Li Lei", saved.getName());
        assertEquals(440000L, saved.getProvince());
        assertEquals(440300L, saved.getCity());
        assertEquals(440305L, saved.getDistrict());
        assertTrue(saved.isDefault());
        // isDefault follows the checked box, while isDefaultChanged reads false for this new
        // address.
        assertFalse(saved.isDefaultChanged());
    }

    @Test
    public void theRegionPickerOpensOnTheRegionJustPicked() {
        AddressEditActivity screen = open(null);
        pickRegion(screen, 2, 1, 2);

        screen.findViewById(R.id.edit_address_district).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView districts = content.findViewById(R.id.passport_region_district);
        // Reopening shows the district list of the earlier pick, with Nanshan again at position 2.
        assertEquals("Nanshan", districts.getAdapter().getItem(2));
    }

    @Test
    public void theFormIsCheckedFieldByFieldBeforeAnythingIsSent() {
        AddressEditActivity screen = open(null);
        // Row i pairs with messages[i], and a null phone is typed as empty: an empty name, a
        // one-letter name and 12345 as phone each fail their own check, while 010-12345678 passes
        // and the missing region is reported next.
        String[][] steps = {
                {"", null, null, null},
                {"A", null, null, null},
                {"Li Lei", "12345", null, null},
                {"Li Lei", "010-12345678", null, null},
        };
        int[] messages = {R.string.passport_address_name_empty, R.string.passport_address_name_length_invalid,
                R.string.passport_address_phone_number_error, R.string.passport_address_edit_region};
        for (int i = 0; i < steps.length; i++) {
            type(screen, R.id.edit_address_name, steps[i][0]);
            type(screen, R.id.edit_address_phone, steps[i][1] == null ? "" : steps[i][1]);
            save(screen);
            assertEquals(screen.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // With a region picked, an all-digit street address is refused, then a four-digit zip
        // code, and the screen stays open throughout.
        pickRegion(screen, 0, 0, 0);
        type(screen, R.id.edit_address_address, "12345");
        save(screen);
        assertEquals(screen.getString(R.string.passport_address_not_numerci), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edit_address_address, "12 Main");
        type(screen, R.id.edit_address_zipcode, "1000");
        save(screen);
        assertEquals(screen.getString(R.string.passport_zipcode_length_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEditedDefaultAddressIsPrefilledAndLeavingWithChangesAsksFirst() {
        // The address extra is a JSON string that fills the form and switches the title to
        // editing.
        Intent extras = new Intent().putExtra("address", "{\"id\":42,\"name\":\"Han Meimei\",\"phoneNumber\":\"13900000000\","
                + "\"province\":110000,\"city\":110100,\"district\":110105,\"provinceName\":\"Beijing\",\"cityName\":\"Beijing\","
                + "\"districtName\":\"Chaoyang\",\"address\":\"8 Jianguo Road\",\"zipCode\":\"100020\",\"isDefault\":true}");
        AddressEditActivity screen = open(extras);

        assertEquals(screen.getString(R.string.passport_edit_address), screen.getTitle().toString());
        assertEquals("Han Meimei", ((TextView) screen.findViewById(R.id.edit_address_name)).getText().toString());
        assertEquals("Beijing Beijing Chaoyang", ((Button) screen.findViewById(R.id.edit_address_district)).getText().toString());
        CheckBox isDefault = screen.findViewById(R.id.checked_default);
        assertTrue(isDefault.isChecked());
        // An address that is already the default shows checked and locked, with the
        // already-default text beside it.
        assertFalse(isDefault.isEnabled());
        assertEquals(screen.getString(R.string.passport_has_been_set_default_address),
                ((TextView) screen.findViewById(R.id.checked_text)).getText().toString());

        type(screen, R.id.edit_address_address, "9 Jianguo Road");
        // Back after editing a field shows the tips dialog instead of closing, and its positive
        // button then finishes the screen.
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        DialogFragment tips = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("tips");
        assertNotNull(tips);
        ((AlertDialog) tips.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
