package com.meituan.qcs.r.taxi.android;

import android.net.Uri;

import java.util.Map;

/**
 * The app's hosts and fixed names: the web (H5) host that its pages live on, the web-socket
 * address, and the folder name of its files. The hosts are settings: the defaults name the
 * production hosts, and setBaseUrl / setWebSocketUrl point the app elsewhere (a test environment,
 * or the stand-in server of the start command).
 */
public final class AppConstants {

    private AppConstants() {
    }

    public static final class H5Urls {

        private static volatile String baseUrl = "https://web.example/";

        private H5Urls() {
        }

        public static void setBaseUrl(String url) {
            if (url == null) {
                throw new IllegalArgumentException();
            }
            baseUrl = url.endsWith("/") ? url : url + "/";
        }

        /** The web host, ending in "/". */
        public static String getBaseUrl() {
            return baseUrl;
        }

        /** Where the front-end pages live. */
        public static String getFeBaseUrl() {
            return baseUrl + "fe/";
        }

        public static String getCancelRuleUrl() {
            return getFeBaseUrl() + "rules/cancel";
        }
    }

    public static final class CustomerServiceConfig {

        private CustomerServiceConfig() {
        }

        /**
         * The customer-service page for an entry type; the params, when given, are added to its
         * query.
         */
        public static String getCustomerServiceUrl(int type, Map<String, ?> params) {
            Uri.Builder builder = Uri.parse(H5Urls.getFeBaseUrl() + "customer-service").buildUpon()
                    .appendQueryParameter("type", String.valueOf(type));
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (!"type".equals(entry.getKey()) && entry.getValue() != null) {
                        builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            return builder.build().toString();
        }
    }

    public static final class WebSocketUrls {

        private static volatile String webSocketUrl = "wss://ws.example/r/ws";

        private WebSocketUrls() {
        }

        public static void setWebSocketUrl(String url) {
            if (url == null) {
                throw new IllegalArgumentException();
            }
            webSocketUrl = url;
        }

        public static String getWebSocketUrl() {
            return webSocketUrl;
        }
    }

    public static final class StoragePaths {

        /** The app's folder under the storage roots. */
        public static final String APP_DIR = "qcs_driver";

        private StoragePaths() {
        }
    }
}
