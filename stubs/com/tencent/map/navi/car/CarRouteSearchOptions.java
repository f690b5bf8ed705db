package com.tencent.map.navi.car;

import com.tencent.map.navi.data.GpsLocation;

import java.util.ArrayList;

/**
 * Stand-in for the Tencent navigation SDK's CarRouteSearchOptions: the preferences of one car
 * route search (avoidances, scene, start heading, plate, earlier fixes, initial route/session).
 */
public class CarRouteSearchOptions {
    private boolean greenCar;
    private ArrayList<GpsLocation> preLocations;
    private String initialRouteId;
    private String initialNaviSessionId;
    private boolean avoidCongestion;
    private boolean avoidHighway;
    private boolean avoidToll;
    private int naviScene;
    private float angle = -1f;
    private String licenseNumber;

    public static CarRouteSearchOptions create() {
        return new CarRouteSearchOptions();
    }

    public CarRouteSearchOptions setIsGreenCar(boolean greenCar) { this.greenCar = greenCar; return this; }
    public CarRouteSearchOptions preLocations(ArrayList<GpsLocation> locations) { this.preLocations = locations; return this; }
    public CarRouteSearchOptions setInitialRouteID(String routeId) { this.initialRouteId = routeId; return this; }
    public CarRouteSearchOptions setInitialNaviSessionID(String sessionId) { this.initialNaviSessionId = sessionId; return this; }
    public CarRouteSearchOptions avoidCongestion(boolean avoid) { this.avoidCongestion = avoid; return this; }
    public CarRouteSearchOptions avoidHighway(boolean avoid) { this.avoidHighway = avoid; return this; }
    public CarRouteSearchOptions avoidToll(boolean avoid) { this.avoidToll = avoid; return this; }
    public CarRouteSearchOptions naviScene(int scene) { this.naviScene = scene; return this; }
    public CarRouteSearchOptions setAngle(float angle) { this.angle = angle; return this; }
    public CarRouteSearchOptions licenseNumber(String plate) { this.licenseNumber = plate; return this; }

    public boolean isGreenCar() { return greenCar; }
    public ArrayList<GpsLocation> getPreLocations() { return preLocations; }
    public String getInitialRouteID() { return initialRouteId; }
    public boolean isAvoidHighway() { return avoidHighway; }
    public boolean isAvoidToll() { return avoidToll; }
    public float getAngle() { return angle; }
}
