package com.meituan.taxi.android.ui.driverinfo.selectcompany;

import com.meituan.taxi.android.model.carinfo.TaxiCompany;

/**
 * What the company search tells the screen that holds it: a company picked, or the search left.
 */
public interface CompanySelectListener {
    void onCompanySelected(TaxiCompany taxiCompany);

    void onSearchCancelled();
}
