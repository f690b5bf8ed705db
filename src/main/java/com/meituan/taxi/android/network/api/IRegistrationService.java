/*
 * Declares the HTTP calls behind driver registration: city and taxi-company lookups with search
 * variants, the registration config for a city, server-side checks of an identity card and plate
 * number, the final submission, and the fetch of audit info. Lookups use GET with query
 * parameters, while the checks and the submission POST form fields.
 */
package com.meituan.taxi.android.network.api;

import com.meituan.taxi.android.model.carinfo.AllDriveCity;
import com.meituan.taxi.android.model.carinfo.RegisterConfig;
import com.meituan.taxi.android.model.carinfo.RegistrationAuditInfo;
import com.meituan.taxi.android.model.carinfo.TaxiCompany;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IRegistrationService {

    @GET("v1/info/getCityList")
    Observable<AllDriveCity> getCityList();

    /**
     * Uses the same path as getCityList and differs only by the searchKeyword query parameter.
     */
    @GET("v1/info/getCityList")
    Observable<AllDriveCity> searchCity(@Query("searchKeyword") String searchKeyword);

    @GET("basic/getTaxiCompanyList")
    Observable<List<TaxiCompany>> getTaxiCompanyList(@Query("cityId") long cityId);

    /**
     * Uses the same path as getTaxiCompanyList, with the keyword sent under the query key
     * searchKeywords.
     */
    @GET("basic/getTaxiCompanyList")
    Observable<List<TaxiCompany>> searchTaxiCompany(@Query("cityId") long cityId, @Query("searchKeywords") String searchKeywords);

    @GET("taxi/noReg/getRegConfig")
    Observable<RegisterConfig> getRegConfig(@Query("cityId") long cityId);

    @FormUrlEncoded
    @POST("v2/driver/checkIdentityCardNumber")
    Observable<Object> checkIDCardNumber(@Field("identityCardNumber") String identityCardNumber);

    @FormUrlEncoded
    @POST("v2/driver/checkPlateNumber")
    Observable<Object> checkPlateNumber(@Field("platNumber") String plateNumber);

    /**
     * Each map entry becomes its own form field, so the keys must match the server's field names.
     */
    @FormUrlEncoded
    @POST("taxi/driver/submitCarAndDriverInfo")
    Observable<Object> submitCarAndDriverInfo(@FieldMap Map<String, Object> registerInfo);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("taxi/driver/getUnpassAuditInfo")
    Observable<RegistrationAuditInfo> getUnpassAuditInfo();
}
