/* Stand-in for the map provider's LatLonPoint (com.amap.api.services.core), written for this project
 * from its callers (ui/train/org/AddressPoiFragment, ui/widget/SearchPoiDialog): a latitude and a
 * longitude, the centre of a place search and the position of each place found. */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
