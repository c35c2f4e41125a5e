package com.peltemex.notams.businessobjects;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A position read from a NOTAM's text, in decimal degrees.
 */
public class NotamLocation implements Serializable {
    private double latitude;
    private double longitude;

    public NotamLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }
}
