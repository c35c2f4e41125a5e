// Stand-in for the Google Maps SDK's CameraUpdate. The real Maps SDK can't be had or run here; an
// update is the target and zoom the camera moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
