package com.meituan.taxi.android.ui.driverinfo.selectcity;

import com.meituan.taxi.android.model.carinfo.DriveCity;

/**
 * What the city search hands its host: the city picked from the results, or that the search was
 * cancelled.
 */
public interface CitySelectListener {
    void onSearchCitySelected(DriveCity city);

    void onSearchCancel();
}
