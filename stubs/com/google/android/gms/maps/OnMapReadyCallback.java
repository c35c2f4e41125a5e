// Stand-in for the Google Maps SDK's OnMapReadyCallback. The real Maps SDK can't be had or run
// here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
