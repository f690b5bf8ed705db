/*
 * Choosing a province fills the city list and selects its first city, which fills the districts,
 * so the three lists always follow the current province and city. A district click stores an
 * Address in picked and closes the popup; every close then reports picked to dismissListener. show
 * reads popupHeight and dismissListener, so set both first.
 */
package com.meituan.passport.addifun.information.address;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meituan.passport.addifun.R;
import com.meituan.passport.pojo.Address;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the province, city and district of an address from three lists side by side. Choosing a
 * district ends the pick; closing the picker otherwise gives no pick.
 */
public class RegionPickerPopup {

    /** Told when the picker closes, with the region picked or null. */
    public interface OnRegionDismissListener {
        void onDismiss(Address picked);
    }

    /**
     * A value of zero or less gives -2, the platform's wrap-content size.
     */
    public int popupHeight;
    public OnRegionDismissListener dismissListener;

    private final Activity activity;
    private final RegionHelper regionHelper;
    private PopupWindow popupWindow;
    /**
     * The lists shown now, kept so click positions map back to regions; both start empty.
     */
    private List<RegionHelper.Region> cities = Collections.emptyList();
    private List<RegionHelper.Region> districts = Collections.emptyList();
    private RegionHelper.Region province;
    private RegionHelper.Region city;
    /**
     * Stays null unless a district is clicked.
     */
    private Address picked;

    public RegionPickerPopup(Activity activity, RegionHelper regionHelper) {
        this.activity = activity;
        this.regionHelper = regionHelper;
    }

    /** Whether the lists wrap round at their ends; these plain lists never do. */
    public void setCanLooping(boolean canLooping) {
    }

    /** Shows the picker at the anchor's window, opened on the seed's province and city when given. */
    public void show(View anchor, int gravity, int x, int width, Address seed) {
        View content = activity.getLayoutInflater().inflate(R.layout.passport_region_picker, null);
        ListView provinceList = (ListView) content.findViewById(R.id.passport_region_province);
        ListView cityList = (ListView) content.findViewById(R.id.passport_region_city);
        ListView districtList = (ListView) content.findViewById(R.id.passport_region_district);
        // Cancel only closes the popup, so it reports whatever picked already holds.
        content.findViewById(R.id.passport_region_cancel).setOnClickListener(v -> dismiss());

        List<RegionHelper.Region> provinces = regionHelper.getProvinces();
        provinceList.setAdapter(adapter(provinces));
        provinceList.setOnItemClickListener((parent, view, position, id) -> {
            selectProvince(provinces.get(position), cityList, districtList);
        });
        // Reads the cities field when clicked, because selectProvince replaces it.
        cityList.setOnItemClickListener((parent, view, position, id) -> {
            selectCity(cities.get(position), districtList);
        });
        districtList.setOnItemClickListener((parent, view, position, id) -> {
            RegionHelper.Region district = districts.get(position);
            // province and city are non-null here: districts has entries only after selectCity set
            // city, which runs only once a province is set.
            picked = Address.region(province.id, province.name, city.id, city.name, district.id, district.name);
            dismiss();
        });
        if (!provinces.isEmpty()) {
            // indexOf falls back to 0, so a seed province id that is not in the list opens on the
            // first province.
            RegionHelper.Region seedProvince = provinces.get(seed == null ? 0 : RegionHelper.indexOf(provinces, seed.getProvince()));
            selectProvince(seedProvince, cityList, districtList);
            // The seed's city falls back to the first city in the same way; with no seed,
            // selectProvince has already selected the first city.
            if (seed != null && !cities.isEmpty()) {
                selectCity(cities.get(RegionHelper.indexOf(cities, seed.getCity())), districtList);
            }
        }

        popupWindow = new PopupWindow(content, width, popupHeight > 0 ? popupHeight : -2, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Runs on every close (district, cancel or outside touch) and reports picked.
        popupWindow.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(picked);
            }
        });
        popupWindow.showAtLocation(anchor, gravity, x, 0);
    }

    public void dismiss() {
        // This check makes dismiss do nothing before show or once the popup is closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void selectProvince(RegionHelper.Region region, ListView cityList, ListView districtList) {
        province = region;
        cities = region.getChildren();
        cityList.setAdapter(adapter(cities));
        if (!cities.isEmpty()) {
            selectCity(cities.get(0), districtList);
        } else {
            city = null;
            districts = Collections.emptyList();
            districtList.setAdapter(adapter(districts));
        }
    }

    private void selectCity(RegionHelper.Region region, ListView districtList) {
        city = region;
        districts = region.getChildren();
        districtList.setAdapter(adapter(districts));
    }

    /**
     * getChildren gives an empty list for a region with no children, so such a region shows an
     * empty list here.
     */
    private ArrayAdapter<String> adapter(List<RegionHelper.Region> regions) {
        List<String> names = new ArrayList<>();
        for (RegionHelper.Region region : regions) {
            names.add(region.name);
        }
        return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names);
    }
}
