package com.meituan.taxi.android.utils;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.taxi.android.AppConstants;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Fixed names of the older screens: the app's name, the server environment that the debug screen
 * picks, and the web pages that the screens open.
 */
public final class Constants {

    private Constants() {
    }

    public static final class App {
        public static final String NAME = "qcs_taxi";

        private App() {
        }
    }

    /**
     * The API host that DevActivity's radio group picks; the order is its children's order, and
     * the choice is kept under "api_host_type" in the "taxipreference" store.
     */
    public enum Environment {
        DEV, TEST, STAGE, PROD;

        public static Environment current() {
            int index = PreferenceStore.getInstance("taxipreference").getInt("api_host_type", 0);
            Environment[] values = values();
            return index >= 0 && index < values.length ? values[index] : DEV;
        }
    }

    /** The web pages; they live on the app's web host (AppConstants.H5Urls, a setting). */
    public static final class H5Urls {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ChangeQuickRedirect patchRedirect;

        private H5Urls() {
        }

        /** The web host without its trailing "/", so that paths are appended as "/name". */
        public static String getBaseUrl() {
            String url = AppConstants.H5Urls.getBaseUrl();
            return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        }

        public static String getPaymentProtocolUrl() {
            return getBaseUrl() + "/paymentProtocol";
        }

        public static String getServiceProtocolUrl() {
            return getBaseUrl() + "/serviceProtocol";
        }

        public static String getUserProtocolUrl() {
            return getBaseUrl() + "/userProtocol";
        }

        public static String getCustomerServiceUrl() {
            return getBaseUrl() + "/customerService";
        }
    }
}
