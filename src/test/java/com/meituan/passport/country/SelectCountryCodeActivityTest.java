/*
 * Opens SelectCountryCodeActivity and inspects the list that CountryCodeAdapter fills, whose rows
 * mix letter headers with CountryAndCode entries. Picking a row saves the country name and code in
 * the "passport" SharedPreferences under keys prefixed with the intent's "mark" extra, and the
 * screen then finishes. Touching a letter in the bar moves the selection to that letter's header.
 * Recreating the activity must leave exactly one SelectCountryCodeFragment.
 */
package com.meituan.passport.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.meituan.passport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SelectCountryCodeActivityTest {

    @Test
    public void pickingACountrySavesItUnderTheCallersMarkAndCloses() {
        Context context = RuntimeEnvironment.getApplication();
        // The "mark" value "login" becomes the key prefix checked below, giving "login_country"
        // and "login_code".
        Intent intent = new Intent(context, SelectCountryCodeActivity.class).putExtra("mark", "login");
        SelectCountryCodeActivity screen = Robolectric.buildActivity(SelectCountryCodeActivity.class, intent).setup().get();
        // Runs work posted during setup so the adapter holds its rows before the list is read.
        ShadowLooper.idleMainLooper();

        ListView list = screen.findViewById(R.id.passport_ccc_list_view);
        assertEquals(screen.getString(R.string.passport_choose_country_code), screen.getSupportActionBar().getTitle());
        // Letter headers sit between the countries; the second row is the first country under "A".
        CountryCodeAdapter adapter = (CountryCodeAdapter) list.getAdapter();
        assertEquals("A", adapter.getItem(0));
        // Searches every row instead of assuming a position, since the headers shift indices;
        // china stays -1 if no row has code "86".
        int china = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            if (row instanceof com.meituan.passport.pojo.CountryCodeCategory.CountryAndCode
                    && "86".equals(((com.meituan.passport.pojo.CountryCodeCategory.CountryAndCode) row).code)) {
                china = i;
            }
        }
        // Greater than 0 because row 0 is the "A" header, not a country.
        assertTrue(china > 0);
        // performItemClick needs a view for the row, and getView builds one straight from the
        // adapter.
        View row = adapter.getView(china, null, list);
        // The row index serves as both position and id.
        list.performItemClick(row, china, china);

        SharedPreferences prefs = context.getSharedPreferences("passport", Context.MODE_PRIVATE);
        assertEquals("China", prefs.getString("login_country", null));
        assertEquals("86", prefs.getString("login_code", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLetterOfTheBarJumpsToItsSection() {
        Context context = RuntimeEnvironment.getApplication();
        SelectCountryCodeActivity screen = Robolectric.buildActivity(SelectCountryCodeActivity.class,
                new Intent(context, SelectCountryCodeActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        SelectCountryCodeFragment fragment = (SelectCountryCodeFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.activity_container);
        ListView list = screen.findViewById(R.id.passport_ccc_list_view);

        // "C" is the second letter: its header follows "A" and A's two countries.
        fragment.onTouchingLetterChanged(1);

        // The index passed to onTouchingLetterChanged is the letter's place in the bar, not a list
        // row; the selection lands on that letter's header row.
        assertEquals(3, list.getSelectedItemPosition());
    }

    @Test
    public void aRecreatedScreenShowsOneList() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<SelectCountryCodeActivity> controller = Robolectric.buildActivity(SelectCountryCodeActivity.class,
                new Intent(context, SelectCountryCodeActivity.class)).setup();
        // recreate destroys the activity and builds a new one, and the fragment manager restores
        // the fragment from before, so a count above 1 means the new instance added another one.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        // Counts by type because the restored fragment list may also hold fragments of other
        // kinds.
        int lists = 0;
        for (android.support.v4.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectCountryCodeFragment) {
                lists++;
            }
        }
        assertEquals(1, lists);
    }
}
