/*
 * Navigation summary report extending BaseReport with distance, duration, remaining time,
 * description, scene, session id, average speed and tunnel count. Numbers default to 0 and strings
 * to empty, so an unset session id reads "" rather than null, unlike the inherited message. Only
 * setAverageSpeed and setTunnelCount return this, so just those two can be chained; the other
 * setters return void.
 */
package com.tencent.map.navi.beacon.report;

public class NavReport extends BaseReport {

    private int distance = 0;
    private int duration = 0;
    private int remainingTime = 0;
    private String description = "";
    private int naviScene = 0;
    private String navSessionId = "";
    private int averageSpeed = 0;
    private int tunnelCount = 0;

    public NavReport() {
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNaviScene() {
        return naviScene;
    }

    public void setNaviScene(int naviScene) {
        this.naviScene = naviScene;
    }

    public String getNavSessionId() {
        return navSessionId;
    }

    public void setNavSessionId(String navSessionId) {
        this.navSessionId = navSessionId;
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    /**
     * Returns this for chaining, for example report.setAverageSpeed(40).setTunnelCount(2).
     */
    public NavReport setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
        return this;
    }

    public int getTunnelCount() {
        return tunnelCount;
    }

    public NavReport setTunnelCount(int tunnelCount) {
        this.tunnelCount = tunnelCount;
        return this;
    }
}
