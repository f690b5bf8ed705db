/*
 * Maps each NetWorkServiceType to a NetWorkServiceFactory and builds a NetWorkService on request.
 * The shared instance from getInstance is created on first use. The constructor fills the
 * instance's own map through registerService, so a constructed registry starts with add-address,
 * modify-password, bind-OAuth and unbind-OAuth factories. Further types or replacements are added
 * with registerService, and getService looks them up.
 */
package com.meituan.passport;

import com.meituan.passport.service.AddAddressService;
import com.meituan.passport.oauthlogin.service.OauthBindTask;
import com.meituan.passport.service.ModifyPasswordService;
import com.meituan.passport.service.OauthUnbindService;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.service.NetWorkServiceFactory;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Created on the first getInstance call and returned unchanged after that; the public
     * constructor can still create separate registries, each with its own map.
     */
    private static ServiceRegistry instance;
    /**
     * Holds one factory per type, since HashMap keeps no duplicate keys.
     */
    private Map<NetWorkServiceType, NetWorkServiceFactory> serviceMap;

    public static ServiceRegistry getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4ed28f4b4296ae13d2e80f9b28753e46", 4611686018427387904L)) {
            return (ServiceRegistry) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4ed28f4b4296ae13d2e80f9b28753e46");
        }
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    public ServiceRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f0f649c4933935194dfafc39b381ec7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f0f649c4933935194dfafc39b381ec7b");
        } else {
            // The map must exist before the registerService calls below, because each of them
            // writes into it.
            this.serviceMap = new HashMap<>();
            registerService(NetWorkServiceType.TYPE_ADD_ADDRESS, AddAddressService::new);
            registerService(NetWorkServiceType.TYPE_MODIFY_PASSWORD, ModifyPasswordService::new);
            registerService(NetWorkServiceType.TYPE_BIND_OAUTH, OauthBindTask::new);
            registerService(NetWorkServiceType.TYPE_UNBIND_OAUTH, OauthUnbindService::new);
        }
    }

    /**
     * Registering a type that is already present replaces its factory, so a later call for
     * TYPE_BIND_OAUTH overrides OauthBindTask::new. Returning this allows chained calls.
     */
    public ServiceRegistry registerService(NetWorkServiceType netWorkServiceType, NetWorkServiceFactory factory) {
        Object[] objArr = {netWorkServiceType, factory};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0bfd196cbc1a263dfc78becb938b9c11", 4611686018427387904L)) {
            return (ServiceRegistry) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0bfd196cbc1a263dfc78becb938b9c11");
        }
        this.serviceMap.put(netWorkServiceType, factory);
        return this;
    }

    public NetWorkService getService(NetWorkServiceType netWorkServiceType) {
        Object[] objArr = {netWorkServiceType};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "51c04613be19bc81a4de4196d235b028", 4611686018427387904L)) {
            return (NetWorkService) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "51c04613be19bc81a4de4196d235b028");
        }
        NetWorkServiceFactory factory = this.serviceMap.get(netWorkServiceType);
        if (factory != null) {
            // factory.create is called on every lookup; with the default constructor references,
            // that means a new service object each time.
            return factory.create();
        }
        // An unregistered type yields null, so callers must check the result before use.
        return null;
    }
}
