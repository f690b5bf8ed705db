package com.tencent.map.navi.car;

/** Stand-in for the Tencent navigation SDK's fill and stroke palettes of one route, by day and night. */
public class CarRouteColorConfig {
    private CarRouteColorPalette dayRouteColor;
    private CarRouteColorPalette nightRouteColor;
    private CarRouteColorPalette dayRouteStrokeColor;
    private CarRouteColorPalette nightRouteStrokeColor;

    private CarRouteColorConfig(CarRouteColorPalette.Builder day, CarRouteColorPalette.Builder night,
                                CarRouteColorPalette.Builder stroke) {
        dayRouteColor = day.build();
        nightRouteColor = night.build();
        dayRouteStrokeColor = stroke.build();
        nightRouteStrokeColor = stroke.build();
    }

    public static CarRouteColorConfig createMainRouteConfig() {
        return new CarRouteColorConfig(CarRouteColorPalette.createDayMainBuilder(),
                CarRouteColorPalette.createNightMainBuilder(), CarRouteColorPalette.createDayMainStrokeBuilder());
    }

    public static CarRouteColorConfig createAccompanyRouteConfig() {
        return new CarRouteColorConfig(CarRouteColorPalette.createAccompanyDayFillBuilder(),
                CarRouteColorPalette.createAccompanyNightFillBuilder(), CarRouteColorPalette.createDayMainStrokeBuilder());
    }

    public CarRouteColorPalette getDayRouteColor() {
        return dayRouteColor;
    }

    public CarRouteColorConfig setDayRouteColor(CarRouteColorPalette palette) {
        dayRouteColor = palette;
        return this;
    }

    public CarRouteColorPalette getNightRouteColor() {
        return nightRouteColor;
    }

    public CarRouteColorConfig setNightRouteColor(CarRouteColorPalette palette) {
        nightRouteColor = palette;
        return this;
    }

    public CarRouteColorPalette getDayRouteStrokeColor() {
        return dayRouteStrokeColor;
    }

    public CarRouteColorConfig setDayRouteStrokeColor(CarRouteColorPalette palette) {
        dayRouteStrokeColor = palette;
        return this;
    }

    public CarRouteColorPalette getNightRouteStrokeColor() {
        return nightRouteStrokeColor;
    }

    public CarRouteColorConfig setNightRouteStrokeColor(CarRouteColorPalette palette) {
        nightRouteStrokeColor = palette;
        return this;
    }
}
