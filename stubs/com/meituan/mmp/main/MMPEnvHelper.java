package com.meituan.mmp.main;

import android.app.Activity;
import android.content.Context;

import com.meituan.mmp.lib.api.ApiProvider;
import com.meituan.passport.PassportConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MMP mini-program SDK's environment holder: it keeps the application context
 * that a container hands it on creation. The full engine start-up is not here, so
 * {@link #ensureFullInited()} has nothing to start. The SDK's preferences are the app's own files.
 * The host's APIs are kept by name as it registers them (public and private ones apart), and the
 * map type that the debug screen forces.
 */
public class MMPEnvHelper {

    private static Context context;
    private static IEnvInfo envInfo;
    private static CityController cityController;
    private static DefaultCatHelper catHelper;
    /** The map that mini-programs' map views use: 1 Tencent's, 3 the host's own (the default). */
    private static int mapType = 3;

    private static final Map<String, ApiProvider> WX_APIS = new HashMap<>();
    private static final Map<String, ApiProvider> PRIVATE_APIS = new HashMap<>();
    private static final Map<String, String[]> API_SCOPES = new HashMap<>();

    public static void onMMPContainerCreate(Activity activity) {
        if (context == null) {
            context = activity.getApplicationContext();
        }
    }

    /** The host's description of itself; its application context becomes the SDK's context. */
    public static void init(IEnvInfo info) {
        envInfo = info;
        if (info != null && info.getApplicationContext() != null) {
            context = info.getApplicationContext();
        }
    }

    public static IEnvInfo getEnvInfo() {
        return envInfo;
    }

    public static void setCityController(CityController controller) {
        cityController = controller;
    }

    public static CityController getCityController() {
        return cityController;
    }

    public static void setCatHelper(DefaultCatHelper helper) {
        catHelper = helper;
    }

    public static void ensureFullInited() {
    }

    /** The host's passport join key, as passport holds it. */
    public static String getPassportJoinKey() {
        return PassportConfig.getInstance().getJoinKey();
    }

    public static Context getContext() {
        return context;
    }

    public static android.content.SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static android.content.SharedPreferences getSharedPreferences(String name) {
        return getSharedPreferences(context, name);
    }

    public static android.content.SharedPreferences getDefaultSharedPreferences() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getMapType() {
        return mapType;
    }

    public static void setMapType(int type) {
        mapType = type;
    }

    /**
     * Registers a host API that mini-programs call, with the permission scopes it needs (or null); a
     * null provider leaves the name's provider (an extension API's) as it is.
     */
    public static synchronized void registerWXApi(String name, String[] scopes, ApiProvider provider) {
        if (provider != null) {
            WX_APIS.put(name, provider);
        }
        API_SCOPES.put(name, scopes);
    }

    /** Registers a host API that only the host's own mini-programs call. */
    public static synchronized void registerPrivateApi(String name, String[] scopes, ApiProvider provider) {
        PRIVATE_APIS.put(name, provider);
        API_SCOPES.put(name, scopes);
    }

    /** Registers an API of the host's own (kept with the private ones). */
    public static void registerCustomApi(String name, String[] scopes, ApiProvider provider) {
        registerPrivateApi(name, scopes, provider);
    }

    /** The provider registered for an API name (public ones first), or null. */
    public static synchronized ApiProvider getApiProvider(String name) {
        ApiProvider provider = WX_APIS.get(name);
        return provider != null ? provider : PRIVATE_APIS.get(name);
    }

    public static synchronized String[] getApiScopes(String name) {
        return API_SCOPES.get(name);
    }
}
