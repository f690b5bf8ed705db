/*
 * Reads app configuration from LubanService and turns it into typed objects with Gson, through one
 * lazily created instance. Every getter asks LubanService for the JSON object under the key from
 * getConfigKey, sometimes with request parameters, and converts it into the requested class. The
 * city getters build their parameters from a CityProvider registered through setCityProvider. On
 * missing data, getters return either null or a fresh instance, and any exception yields null
 * after its stack trace is printed.
 */
package com.dianping.luban;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class LubanConfig {

    /**
     * Supplies the city id that the city getters send as the "cityid" parameter.
     */
    public interface CityProvider {
        String getCityId();
    }

    /**
     * Read by every method's PatchProxy check. When PatchProxy.isSupport reports a replacement,
     * the call goes to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * 支持城市分发的城市的提供方，通过setCityProvider
     * 设定，必须在getCityConfig 方法之前set 有效
     * 否则这里会是null
     */
    public static CityProvider cityProvider;

    private static LubanConfig instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static LubanConfig getInstance() {
        if(PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "3f0c51f0f24b7b769d49387e82ab177d", 4611686018427387904L)){
            return (LubanConfig) PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "3f0c51f0f24b7b769d49387e82ab177d");
        }else{
            if (instance == null) {
                synchronized (LubanConfig.class) {
                    instance = new LubanConfig();
                }
            }

            return instance;
        }

    }

    /**
     * Only the first non-null provider is kept and later calls are ignored, so the provider cannot
     * be swapped at runtime.
     */
    public void setCityProvider(CityProvider cityProvider) {
        if(LubanConfig.cityProvider != null) return;
        else LubanConfig.cityProvider = cityProvider;
    }

    /**
     * Returns null both when LubanService has no object for the key and when the lookup or Gson
     * conversion throws.
     */
    public <T> T getConfig(Map<String, String> params, Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{params, clazz}, this, changeRedirect, false, "3e56c9b4947700cb5fb8e298452a84c0", 4611686018427387904L)) {
            return (T)PatchProxy.accessDispatch(new Object[]{params, clazz}, this, changeRedirect, false, "3e56c9b4947700cb5fb8e298452a84c0");
        } else {
            Gson gson = new Gson();

            try {
                JsonObject jsonObject = LubanService.instance().get(this.getConfigKey(clazz), params);
                return jsonObject != null ? gson.fromJson(jsonObject, clazz) : null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public <T> T getConfigOrCreate(Map<String, String> params, Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{params, clazz}, this, changeRedirect, false, "2c0478be235546c99b0e05ba96ee42c9", 4611686018427387904L)) {
            return (T)PatchProxy.accessDispatch(new Object[]{params, clazz}, this, changeRedirect, false, "2c0478be235546c99b0e05ba96ee42c9");
        } else {
            Gson gson = new Gson();

            try {
                JsonObject jsonObject = LubanService.instance().get(this.getConfigKey(clazz), params);
                // When nothing is stored, clazz.newInstance() needs an accessible no-argument
                // constructor. If that fails, the catch below returns null instead of a default.
                return jsonObject != null ? gson.fromJson(jsonObject, clazz) : clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public <T> T getCityConfigOrCreate(Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{clazz}, this, changeRedirect, false, "b7a1b3380c65b5db6d8f1c8132d834e5", 4611686018427387904L)) {
            return (T)PatchProxy.accessDispatch(new Object[]{clazz}, this, changeRedirect, false, "b7a1b3380c65b5db6d8f1c8132d834e5");
        } else {
            Gson gson = new Gson();
            Map<String, String> params = null;
            // The cityid entry is added whenever a provider exists, even if its id is empty or
            // null. Without a provider, params stays null.
            if (cityProvider != null) {
                params = new HashMap<>();
                params.put("cityid", cityProvider.getCityId());
            }

            try {
                JsonObject jsonObject = LubanService.instance().get(this.getConfigKey(clazz), params);
                return jsonObject != null ? gson.fromJson(jsonObject, clazz) : clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public <T> T getCityConfig(Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{clazz}, this, changeRedirect, false, "80c780c6fbd02cda27589743efa4a70e", 4611686018427387904L)) {
            return (T)PatchProxy.accessDispatch(new Object[]{clazz}, this, changeRedirect, false, "80c780c6fbd02cda27589743efa4a70e");
        } else {
            Gson gson = new Gson();
            Map<String, String> params = null;
            // Unlike getCityConfigOrCreate, an empty or null city id leaves params null, so the
            // lookup is made without any city parameter.
            if (cityProvider != null && !TextUtils.isEmpty(cityProvider.getCityId())) {
                params = new HashMap<>();
                params.put("cityid", cityProvider.getCityId());
            }

            try {
                JsonObject jsonObject = LubanService.instance().get(this.getConfigKey(clazz), params);
                return jsonObject != null ? gson.fromJson(jsonObject, clazz) : null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Every class maps to the same "appconfig" key, so all getters read one object and Gson fills
     * only the fields the target class declares.
     */
    private <T> String getConfigKey(Class<T> clazz) throws NoSuchFieldException, IllegalAccessException {
        return "appconfig";
    }
}
