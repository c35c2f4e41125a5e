// Stand-in for the Google Maps SDK's Marker. The real Maps SDK can't be had or run here; a marker
// keeps what its options gave it, and whether its info window is open.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> markersOfMap;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker; markersOfMap are all markers on the same map. */
    public Marker(MarkerOptions options, List<Marker> markersOfMap) {
        this.options = options;
        this.markersOfMap = markersOfMap;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    /** As on a real map only one info window is open at a time, so any other one closes. */
    public void showInfoWindow() {
        for (Marker marker : markersOfMap) {
            marker.infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
