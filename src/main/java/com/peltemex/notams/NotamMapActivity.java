/*
 * Plots the planned route and every NOTAM with calculated map positions on a Google map. onCreate
 * gathers those NOTAMs from the downloaded sections kept in preferences, then requests the map.
 * onMapReady draws departure and destination markers with a line between them, adds one warning
 * marker per NOTAM position and remembers which NOTAM each marker belongs to. When a
 * "selectedNotam" extra is present, the camera centres on its markers instead of the departure
 * airport. Tapping a marker's info window opens NotamDetailsActivity for that NOTAM.
 */
package com.peltemex.notams;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.peltemex.notams.businessobjects.NotamLocation;
import com.peltemex.notams.businessobjects.NotamSection;
import com.peltemex.notams.businessobjects.NotamStation;
import com.peltemex.notams.entity.Airport;
import com.peltemex.notams.entity.Notam;
import com.peltemex.notams.utils.AppPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotamMapActivity extends AdActivity implements OnMapReadyCallback {
    private static final String LOG_TAG = "NotamMapActivity";

    private GoogleMap nMap;
    private List<Notam> mapNotams;
    List<NotamSection> nsList;
    private Notam selectedNotam;

    /**
     * Filled in onMapReady so an info-window click can be traced back to its NOTAM; route markers
     * are never added, so lookups for them give null.
     */
    Map<Marker, Notam> markerNotamMap;

    AppPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notam_map);
        preference = AppPreference.getInstance(this);

        selectedNotam = (Notam) getIntent().getSerializableExtra("selectedNotam");
        if (selectedNotam != null)
            setTitle(selectedNotam.getStation());
        else
            setTitle(getString(R.string.title_map));

        mapNotams = new ArrayList<>();
        nsList = preference.getNotamSectionsFromPreference(getString(R.string.pref_key_downloaded_notams));
        if (nsList != null) {
            // Walks section, then station, then NOTAM, skipping a null list at any level; a NOTAM
            // is kept only if its positions were calculated and at least one exists.
            for (NotamSection nSection : nsList) {
                if (nSection.getNotamStationList() != null) {
                    for (NotamStation notamStation : nSection.getNotamStationList()) {
                        if (notamStation.getNotamList() != null) {
                            for (Notam notam : notamStation.getNotamList()) {
                                if (notam.isPositionsCalculated()
                                        && notam.getMapPositions() != null && notam.getMapPositions().size() > 0) {
                                    mapNotams.add(notam);
                                }
                            }
                        }
                    }
                }
            }
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // mapNotams is complete before this call, so onMapReady, which runs later, can plot it
        // directly.
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Home is consumed here, so the superclass never sees it.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.nMap = map;
        nMap.getUiSettings().setMapToolbarEnabled(false);
        markerNotamMap = new HashMap<>();

        // Index 0 is the departure and index 1 the destination; any non-empty array must hold both
        // slots, though either may be null.
        Airport[] airports = ((NotamsApplication) getApplicationContext()).getSelectedAirports();
        if (airports != null && airports.length > 0) {
            Airport fromA = airports[0];
            Airport toA = airports[1];
            if (fromA != null) {
                LatLng fLoc = new LatLng(fromA.getLatitude(), fromA.getLongitude());
                MarkerOptions fOptions = new MarkerOptions().position(fLoc).title(fromA.getIcao()).snippet(fromA.getName());
                fOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.departing_map));
                nMap.addMarker(fOptions);

                // Without a selected NOTAM the view opens on the departure airport at zoom 10.
                if (selectedNotam == null)
                    nMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fLoc, 10));
            }
            if (toA != null) {
                LatLng tLoc = new LatLng(toA.getLatitude(), toA.getLongitude());
                MarkerOptions tOptions = new MarkerOptions().position(tLoc).title(toA.getIcao()).snippet(toA.getName());
                tOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.landing_map));
                nMap.addMarker(tOptions);
            }

            // The line is drawn only when both ends are known, as a 5-pixel blue segment.
            if (fromA != null && toA != null) {
                PolylineOptions poptions = new PolylineOptions();
                poptions.add(new LatLng(fromA.getLatitude(), fromA.getLongitude()),
                        new LatLng(toA.getLatitude(), toA.getLongitude()));
                poptions.width(5).color(Color.BLUE);
                nMap.addPolyline(poptions);
            }
        }

        if (mapNotams != null && mapNotams.size() > 0) {
            Log.d(LOG_TAG, "No: of notams to plot : " + mapNotams.size());
            for (Notam notam : mapNotams) {

                // Each position of a NOTAM gets its own marker, all mapped to the same NOTAM;
                // positions with a null location are skipped.
                for (NotamLocation nLoc : notam.getMapPositions()) {
                    LatLng mapLoc = nLoc.getLocation();
                    if (mapLoc != null) {
                        MarkerOptions notamMarkerOptions = new MarkerOptions().position(mapLoc)
                                .title(notam.getNotamId()).snippet(notam.getStrippedText());
                        notamMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.warning_general_map));
                        Marker generalMarker = nMap.addMarker(notamMarkerOptions);
                        markerNotamMap.put(generalMarker, notam);

                        // Matching uses Notam.equals. If the selected NOTAM has several positions,
                        // the camera ends on the last one plotted, and since the map shows one
                        // info window at a time, that marker's window is the one left open.
                        if (selectedNotam != null && notam.equals(selectedNotam)) {
                            nMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapLoc, 10));
                            generalMarker.showInfoWindow();
                        }
                    }
                }
            }

            // The listener is set only when NOTAMs were plotted; the chosen NOTAM goes to the
            // details screen as the "notam" extra, which overrides any string extras there.
            nMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Notam mNotam = markerNotamMap.get(marker);
                    if (mNotam != null) {
                        Log.d(LOG_TAG, mNotam.getRaw());
                        Intent notamDetailIntent = new Intent(NotamMapActivity.this, NotamDetailsActivity.class);
                        notamDetailIntent.putExtra("notam", mNotam);
                        startActivity(notamDetailIntent);
                    }
                }
            });
        }


    }
}
