/* Stand-in for the map provider's PoiItem (com.amap.api.services.core), written for this project from
 * its callers (ui/train/org/AddressPoiFragment, ui/widget/SearchPoiDialog): one place a search found,
 * its name (title), address (snippet) and position. */
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;

    /**
     * The real constructor also takes an id first.
     */
    public PoiItem(LatLonPoint latLonPoint, String title, String snippet) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
