// Stand-in for the Google Maps SDK's SupportMapFragment. The real Maps SDK can't be had or run
// here, so its view is empty; it owns one GoogleMap (see GoogleMap) and hands it to map callbacks.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private boolean created;

    public SupportMapFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        // Callbacks asked for before the fragment was created get the map now.
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Hands the map over at once if the fragment is created, otherwise once it is. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (created) {
            callback.onMapReady(map);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    /** The map this fragment hands to its callbacks. */
    public GoogleMap getMap() {
        return map;
    }
}
