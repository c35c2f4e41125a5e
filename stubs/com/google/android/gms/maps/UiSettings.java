// Stand-in for the Google Maps SDK's UiSettings. The real Maps SDK can't be had or run here; it
// only keeps the settings the app makes.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        this.mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
