/*
 * Shows a list of country names and dialing codes, grouped by category, and stores the one the
 * user taps. onViewCreated drives everything: it reads the mark argument and loads the categories
 * from a bundled JSON asset. It hands them to a CountryCodeAdapter and keeps the adapter's section
 * positions, so the QuickAlphabeticBar can jump the ListView to a category. A tap on a country row
 * writes its country and code to the "passport" preferences under keys prefixed by mark, then
 * backs out through the host activity.
 */
package com.meituan.passport.country;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.passport.R;
import com.meituan.passport.pojo.CountryCodeCategory;
import com.meituan.passport.utils.ClickTracker;
import com.meituan.passport.view.QuickAlphabeticBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class SelectCountryCodeFragment extends Fragment implements QuickAlphabeticBar.OnTouchingLetterChangedListener {


    public static ChangeQuickRedirect patchRedirect;
    /**
     * One entry per loaded category, in file order, taken from its letter field, so index i on the
     * alphabetic bar means category i.
     */
    private String[] letters;
    private List<CountryCodeCategory> countryCodeCategories;
    private ListView listView;
    /**
     * Row index where each category starts in the list, taken from the adapter and indexed by the
     * same position the bar reports.
     */
    private List<Integer> sectionPositions;
    private QuickAlphabeticBar alphabeticBar;
    private SharedPreferences preferences;
    /**
     * Prefix for the saved keys: for mark "login" the choice lands under "login_country" and
     * "login_code". If it is null, string concatenation gives "null_country" and "null_code".
     */
    private String mark;

    public SelectCountryCodeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e7144009614a80378bf68ceac37519b5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e7144009614a80378bf68ceac37519b5", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void onTouchingLetterChanged(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "7a5de4e335e72a02fda3dffe54f72bc4", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "7a5de4e335e72a02fda3dffe54f72bc4", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Scrolls so the touched letter's category starts the visible list. Position must be a
            // valid index into sectionPositions, which holds while the bar shows the same letters
            // array the positions were built from.
            listView.setSelection(sectionPositions.get(position));
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "3b8f7fa79be8fc57fc2c39af72ec6b3c", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "3b8f7fa79be8fc57fc2c39af72ec6b3c", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.passport_fragment_choose_country_code, container, false);
    }

    /**
     * Opens the app-private "passport" preferences once and reuses them afterwards. It needs the
     * fragment attached, since getActivity() supplies the context.
     */
    private SharedPreferences getPreferences() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "97f829c940f911c69b030068c0ab6668", 4611686018427387904L, new Class[0], SharedPreferences.class) ? (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "97f829c940f911c69b030068c0ab6668", new Class[0], SharedPreferences.class) : this.preferences == null ? (this.preferences = getActivity().getSharedPreferences("passport", Context.MODE_PRIVATE)) : this.preferences;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "a5093f6a7aac3626617937d94f9e0e1e", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "a5093f6a7aac3626617937d94f9e0e1e", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Arguments come from the host activity; when none were set, mark stays null.
        if (this.getArguments() != null) {
            this.mark = this.getArguments().getString("mark");
        }
        listView = (ListView) view.findViewById(R.id.passport_ccc_list_view);
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.passport_choose_country_code);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        ClickTracker.trackPageView(getActivity(), null);
        // Must run before the adapter is built, since it fills countryCodeCategories and letters,
        // which the following lines read.
        loadCountryCodeList();
        CountryCodeAdapter adapter = new CountryCodeAdapter(getContext());
        adapter.setCategories(countryCodeCategories);
        // counting the rows also collects the section positions
        adapter.getCount();
        sectionPositions = adapter.getSectionPositions();
        listView.setAdapter(adapter);
        alphabeticBar = (QuickAlphabeticBar) view.findViewById(R.id.passport_ccc_quick_alphabetic_bar);
        alphabeticBar.setTextColor(ClickTracker.getAttrColor(getContext(), android.R.attr.textColorLink), 22);
        // Order matches sectionPositions, so a touch index maps straight to a section start.
        alphabeticBar.setAlphas(letters);
        alphabeticBar.setOnTouchingLetterChangedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, "db5ff294f984bcc6ff561d4d449bd61e", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, "db5ff294f984bcc6ff561d4d449bd61e", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // Only LinearLayout rows tagged with a CountryAndCode count as a choice; a tap on
                // any other row does nothing.
                if (view instanceof LinearLayout) {
                    final Object tag = view.getTag();
                    if (tag != null && tag instanceof CountryCodeCategory.CountryAndCode) {
                        // Country and code go into one edit. apply() updates memory at once and
                        // writes to disk in the background, so a later reader in the same process
                        // sees the new values.
                        getPreferences().edit()
                                .putString(mark + "_country", ((CountryCodeCategory.CountryAndCode) tag).country)
                                .putString(mark + "_code", ((CountryCodeCategory.CountryAndCode) tag).code)
                                .apply();
                        // Leaves the picker through the host activity's back handling once the
                        // choice is stored.
                        getActivity().onBackPressed();
                    }
                }
            }
        });
    }

    private void loadCountryCodeList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "335b48a3a4048657a4006f25e83164b2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "335b48a3a4048657a4006f25e83164b2", new Class[0], Void.TYPE);
            return;
        }
        InputStream inputStream = null;
        // Any exception while opening, reading or mapping is swallowed by the catch below, leaving
        // the fields as they were before the call.
        try {
            inputStream = getContext().getAssets().open("passport_country_code.json");
            // Decoded explicitly as UTF-8, so non-ASCII country names do not depend on the
            // device's default charset.
            final InputStreamReader streamReader = new InputStreamReader(inputStream, "UTF-8");
            final JsonParser parser = new JsonParser();
            final JsonElement jsonElement = parser.parse(streamReader);
            final Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // drop, so Gson builds CountryCodeCategory objects instead of plain maps.
            final Type type = new TypeToken<List<CountryCodeCategory>>() {
            }.getType();
            countryCodeCategories = gson.fromJson(jsonElement, type);
            // For a file holding categories A and B, letters becomes {"A", "B"}; for an empty
            // array, letters is left unchanged.
            if (countryCodeCategories != null && countryCodeCategories.size() > 0) {
                letters = new String[countryCodeCategories.size()];
                for (int i = 0; i < countryCodeCategories.size(); i++) {
                    letters[i] = countryCodeCategories.get(i).letter;
                }
            }
        } catch (Exception ex) {
            //解析失败，什么都不做
        } finally {
            // The stream is closed whether parsing succeeded or not; an error on close is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

}
