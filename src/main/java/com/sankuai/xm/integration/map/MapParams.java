/*
 * The caller fills this holder and the map reads it. The public fields are set directly, while the
 * place is a fixed Location object that is changed through its setters.
 */
package com.sankuai.xm.integration.map;

/**
 * What a map shows: the place, its title and subtitle, and the zoom and traffic controls.
 */
public class MapParams {
    public String title;
    public String subtitle;
    public boolean zoomControl;
    public boolean traffic;
    /**
     * This is final and created here, so getLocation never returns null and callers set the
     * coordinates on this one object.
     */
    private final Location location = new Location();

    public Location getLocation() {
        return location;
    }

    public static class Location {
        private double latitude;
        private double longitude;
        private String address;

        public double getLatitude() { return latitude; }
        public void setLatitude(double latitude) { this.latitude = latitude; }
        public double getLongitude() { return longitude; }
        public void setLongitude(double longitude) { this.longitude = longitude; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
    }
}
