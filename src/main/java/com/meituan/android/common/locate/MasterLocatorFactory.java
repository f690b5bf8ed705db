/*
 * Declares overloads that build a MasterLocator from an Android Context plus a network stack: an
 * Apache HttpClient, an OkHttpClient, or a RawCall.Factory alone. Further arguments can be an
 * Interceptor, an app key, a mode, a type, and an offline config, callback and store. The int
 * constants supply values for the mode and type arguments. Implementations decide how these
 * arguments are used; the interface fixes no call order or shared state.
 */
package com.meituan.android.common.locate;

import android.content.Context;

import com.meituan.android.common.locate.offline.OfflineCallback;
import com.meituan.android.common.locate.offline.OfflineConfig;
import com.meituan.android.common.locate.offline.OfflineStore;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

import org.apache.http.client.HttpClient;

/**
 * Provide master locators.
 */
public interface MasterLocatorFactory {
    /**
     * Values for the int type argument; the interface does not check that a passed type is one of
     * these.
     */
    int TYPE_ZERO = 0;
    int TYPE_ONE = 1;
    /**
     * Values for the int mode argument, used only by overloads that also take a type.
     */
    int MODE_ZERO = 0;
    int MODE_ONE = 1;
    int MODE_TWO = 2;

    /**
     * Every HttpClient overload is deprecated, and each has an OkHttpClient counterpart with the
     * same remaining parameters.
     */
    @Deprecated
    MasterLocator createMasterLocator(Context context, HttpClient httpClient, String appKey);

    @Deprecated
    MasterLocator createMasterLocator(Context context, HttpClient httpClient, RawCall.Factory rawCallFactory, String appKey);

    @Deprecated
    MasterLocator createMasterLocator(Context context, HttpClient httpClient, RawCall.Factory rawCallFactory, String appKey, int type);

    @Deprecated
    MasterLocator createMasterLocator(Context context, HttpClient httpClient, RawCall.Factory rawCallFactory, String appKey, int mode, int type);

    /**
     * This form and its OkHttpClient counterpart are the only ones without an app key.
     */
    @Deprecated
    MasterLocator createMasterLocator(Context context, HttpClient httpClient);

    /**
     * This is the only HttpClient form that accepts an Interceptor.
     */
    @Deprecated
    MasterLocator createMasterLocator(Context context, HttpClient httpClient, RawCall.Factory rawCallFactory, Interceptor interceptor, String appKey, int mode, int type);

    MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, String appKey);

    MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, String appKey);

    MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, String appKey, int type);

    MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, String appKey, int mode, int type);

    MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, Interceptor interceptor, String appKey, int mode, int type);

    MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient);

    /**
     * These forms pass a RawCall.Factory with neither an HttpClient nor an OkHttpClient.
     */
    MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, String appKey);

    MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, String appKey, int type);

    MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, String appKey, int mode, int type);

    MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, Interceptor interceptor, String appKey, int mode, int type);

    /**
     * This is one of three overloads that also take an OfflineConfig, OfflineCallback and
     * OfflineStore.
     */
    MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, Interceptor interceptor, String appKey, int mode, int type, OfflineConfig offlineConfig, OfflineCallback offlineCallback, OfflineStore offlineStore);

    /**
     * This form takes a type without a RawCall.Factory or a mode.
     */
    MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, String appKey, int type);

    MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, String appKey, int type, OfflineConfig offlineConfig, OfflineCallback offlineCallback, OfflineStore offlineStore);

    /**
     * This form takes every parameter used by the other overloads except HttpClient.
     */
    MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, Interceptor interceptor, String appKey, int mode, int type, OfflineConfig offlineConfig, OfflineCallback offlineCallback, OfflineStore offlineStore);

}
