/*
 * Works out which server address a request goes to. An instance holds an explicit endpoint. When
 * that endpoint is null or empty, resolveEndpoint falls back to a base URL chosen from the request
 * type, the static environment and an optional S3Plus override. environment and s3PlusBaseUrl are
 * static and shared by every instance, so setEnvironment and setBaseUrl change later resolutions
 * of instances created before the call too. getHost and getNewBaseUrl are standalone helpers that
 * read no instance state.
 */
package com.meituan.android.mss.utils;

import android.net.Uri;

import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Urls Resolver
 */
public class MssUrls {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int ENV_TEST = 0;

    public static final int ENV_PRODUCTION = 1;

    /**
     * Starts at production. Any value other than ENV_TEST or ENV_PRODUCTION makes getBaseUrl fall
     * through to "" unless the S3Plus override applies.
     */
    public static int environment = ENV_PRODUCTION;

    /**
     * The S3Plus base URL of every environment once setBaseUrl points it elsewhere (a test
     * server, say); null keeps each environment's own.
     */
    private static volatile String s3PlusBaseUrl;

    /**
     * Affects only the S3Plus type, never Venus, and never wins over a non-empty instance
     * endpoint. Passing null restores the per-environment defaults.
     */
    public static void setBaseUrl(String baseUrl) {
        s3PlusBaseUrl = baseUrl;
    }

    /**
     * endpoint
     */
    private String endpoint;

    /**
     * setup endpoint
     *
     * @param endpoint server endpoint
     */
    public MssUrls(String endpoint) {
        if (PatchProxy.isSupport(new Object[]{endpoint}, this, changeQuickRedirect, false, "a2daea01cfa8709d1d75a1e764efca50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{endpoint}, this, changeQuickRedirect, false, "a2daea01cfa8709d1d75a1e764efca50");
            return;
        }
        // May be null or empty. The fallback is then computed on each resolveEndpoint call, so
        // environment changes made later still take effect.
        this.endpoint = endpoint;

    }

    public String resolveDefaultEndpoint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f09d1588cdbd15e318a618b152a5c579", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f09d1588cdbd15e318a618b152a5c579");
        }
        // Shorthand for resolving with the S3Plus request type.
        return resolveEndpoint(MssBaseRequest.RequestType.S3Plus);
    }

    /**
     * resolve the base endpoint
     *
     * @return base endpoint
     */
    public String resolveEndpoint(MssBaseRequest.RequestType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "9ac3be8e418bff2b55b230c1acfef61c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "9ac3be8e418bff2b55b230c1acfef61c");
        }
        if (!UrlUtils.isEmpty(endpoint)) {
            return endpoint;
        }
        return getBaseUrl(type);
    }

    /**
     * 获取 baseUrl
     */
    private static String getBaseUrl(MssBaseRequest.RequestType type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, "fe27d19a153125255c663eb4ddd3abc0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, "fe27d19a153125255c663eb4ddd3abc0");
        }
        // A null or other request type, or an environment other than ENV_TEST or ENV_PRODUCTION
        // with no S3Plus base URL set, ends in "".
        if(type == MssBaseRequest.RequestType.S3Plus) {
            // The override is checked before the environment, so it applies in test and production
            // alike.
            if (s3PlusBaseUrl != null) {
                return s3PlusBaseUrl;
            }
            if (environment == ENV_TEST) {
                return "http://storage-internal.example";
            } else if (environment == ENV_PRODUCTION) {
                return "https://storage.example";
            }
        }else if (type == MssBaseRequest.RequestType.Venus) {
            // Venus consults only the environment; setBaseUrl has no effect here.
            if (environment == ENV_TEST) {
                return "http://uploader.test.example/extrastorage";
            } else if (environment == ENV_PRODUCTION) {
                return "https://uploader.example/extrastorage";
            }
        }
        return "";
    }

    public static String getHost(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "ebd4614cd813c3006f787ebea9017ea6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "ebd4614cd813c3006f787ebea9017ea6");
        }
        // Uri.getHost() can return null, for example for a relative URL with no authority part.
        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    /**
     * Reads only environment. Unlike getBaseUrl, any value other than ENV_TEST, including an
     * unknown one, gets the production URL, and neither the override nor an instance endpoint is
     * consulted.
     */
    public static String getNewBaseUrl() {
        if (environment == ENV_TEST) {
            return "http://uploader.test.example/extrastorage/new";
        } else {
            return "https://uploader.example/extrastorage/new";
        }
    }

    /**
     * Stores the value without checking it against ENV_TEST or ENV_PRODUCTION.
     */
    public static void setEnvironment(int environment) {
        MssUrls.environment = environment;
    }
}
