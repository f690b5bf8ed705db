/*
 * Keeps one process-wide set of service and provider references, which callers register through
 * setters and other classes read back. Every getter except getConverterFactory just returns its
 * field, so it yields null until the matching setter has run. Readers such as ParamsProviderHolder
 * and RawCallProvider then fall back to their own defaults. The converter factory instead comes
 * from ConverterFactoryProvider on its first read when nothing was set.
 */
package com.meituan.android.mrn.config;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.android.mrn.MrnHost;
import com.meituan.android.mrn.module.ModuleRegistry;
import com.meituan.android.mrn.utils.ConverterFactoryProvider;
import com.meituan.hotel.android.compat.geo.GeoService;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * MRN配置信息。
 */

public final class MrnConfig {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile MrnConfig instance;
    private DataSource dataSource;
    private ParamsProvider paramsProvider;
    private RawCall.Factory rawCallFactory;
    private Converter.Factory converterFactory;
    private MApiService mapiService;
    private GeoService locationProvider;
    private MrnHost hostDelegate;
    private ModuleRegistry moduleProvider;

    public static final MrnConfig getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (MrnConfig.class) {
                if (instance == null) {
                    instance = new MrnConfig();
                }
            }
        }
        return instance;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setParamsProvider(ParamsProvider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    public ParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    public void setRawCallFactory(RawCall.Factory rawCallFactory) {
        this.rawCallFactory = rawCallFactory;
    }

    public RawCall.Factory getRawCallFactory() {
        return rawCallFactory;
    }

    public void setConverterFactory(Converter.Factory converterFactory) {
        this.converterFactory = converterFactory;
    }

    public Converter.Factory getConverterFactory() {
        // Lazy default: passing null to setConverterFactory makes the next read fetch the factory
        // from ConverterFactoryProvider again.
        if (converterFactory == null) {
            converterFactory = ConverterFactoryProvider.getConverterFactory();
        }
        return converterFactory;
    }

    public void setLocationProvider(GeoService locationProvider) {
        this.locationProvider = locationProvider;
    }

    public GeoService getLocationProvider() {
        return locationProvider;
    }

    public void setMapiService(MApiService mapiService) {
        this.mapiService = mapiService;
    }

    public MApiService getMapiService() {
        return mapiService;
    }

    public void setHostDelegate(MrnHost hostDelegate) {
        this.hostDelegate = hostDelegate;
    }

    public MrnHost getHostDelegate() {
        return hostDelegate;
    }

    public void setModuleRegistry(ModuleRegistry provider) {
        this.moduleProvider = provider;
    }

    public ModuleRegistry getModuleRegistry() {
        return moduleProvider;
    }
}
