// Stand-in for the Google Maps SDK's BitmapDescriptorFactory. The real Maps SDK can't be had or
// run here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
