// Stand-in for the Google Maps SDK's BitmapDescriptor. The real Maps SDK can't be had or run here;
// it names the drawable resource of a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
