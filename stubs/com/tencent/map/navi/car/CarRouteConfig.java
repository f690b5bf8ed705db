package com.tencent.map.navi.car;

/** Stand-in for the Tencent navigation SDK's route drawing settings: main and accompanying route colours. */
public class CarRouteConfig {
    private CarRouteColorConfig mainRouteColorConfig = CarRouteColorConfig.createMainRouteConfig();
    private CarRouteColorConfig accompanyRouteColorConfig = CarRouteColorConfig.createAccompanyRouteConfig();

    public static CarRouteConfig createConfig() {
        return new CarRouteConfig();
    }

    public CarRouteColorConfig getMainRouteColorConfig() {
        return mainRouteColorConfig;
    }

    public CarRouteConfig setMainRouteColorConfig(CarRouteColorConfig config) {
        mainRouteColorConfig = config;
        return this;
    }

    public CarRouteColorConfig getAccompanyRouteColorConfig() {
        return accompanyRouteColorConfig;
    }

    public CarRouteConfig setAccompanyRouteColorConfig(CarRouteColorConfig config) {
        accompanyRouteColorConfig = config;
        return this;
    }
}
