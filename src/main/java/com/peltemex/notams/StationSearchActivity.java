/*
 * Lets the user pick an airport from a local database by typing in a search box, and returns the
 * chosen Airport to the caller. Each text change queries DBHandler, then loadAirportList builds a
 * new AirportListAdapter and puts it on the list. A tap reads the item from that adapter, puts it
 * on the launching Intent as the "airport" extra with RESULT_OK, and finishes. While the list is
 * empty, the instruction text is shown in its place.
 */
package com.peltemex.notams;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.notams.adapters.AirportListAdapter;
import com.peltemex.notams.db.DBHandler;
import com.peltemex.notams.entity.Airport;

import java.util.ArrayList;
import java.util.List;

public class StationSearchActivity extends AdActivity {
    private static final String LOG_TAG = "StationSearch";
    ListView lstStationList;
    TextView txtStationSearchInstruction;
    EditText txtSearchBox;
    ImageView imgSearch;

    DBHandler dbHandler;
    AirportListAdapter airportListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_search);

        setTitle(getString(R.string.title_station_search));

        dbHandler = new DBHandler(getApplicationContext());

        txtStationSearchInstruction = findViewById(R.id.txtStationSearchInstruction);

        lstStationList = findViewById(R.id.lstStationList);
        lstStationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // airportListAdapter is set only by loadAirportList, which first runs on a text
                // change, so before any typing the list has no adapter and no row to tap.
                Airport item = airportListAdapter.getItem(position);
                if (item != null) {
                    // The launching Intent itself is reused as the result, so any extras the
                    // caller sent come back alongside "airport".
                    Intent result = getIntent();
                    result.putExtra("airport", item);
                    setResult(RESULT_OK, result);

                    finish();
                }
            }
        });

        //Set Empty view to listView
        lstStationList.setEmptyView(txtStationSearchInstruction);


        RelativeLayout lStationSearchBar = findViewById(R.id.lStationSearchBar);
        imgSearch = lStationSearchBar.findViewById(R.id.imgSearch);
        txtSearchBox = lStationSearchBar.findViewById(R.id.txtSearchBox);

        txtSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is judged on the trimmed text, but the untrimmed tag is what goes to the
                // queries.
                String tag = txtSearchBox.getText().toString();

                List<Airport> airportList;

                // Longer input is treated as a name, shorter input as an ICAO code
                if (tag.trim().length() > 4) {
                    airportList = dbHandler.searchByName(tag);
                    loadAirportList(airportList);
                } else if (tag.trim().length() > 1) {
                    airportList = dbHandler.searchByIcao(tag);
                    if (airportList.size() < 1) {
                        airportList = dbHandler.searchByName(tag);
                    }
                    loadAirportList(airportList);
                } else {
                    // Zero or one non-space characters clear the list, which brings back the
                    // instruction view.
                    airportList = new ArrayList<>();
                    loadAirportList(airportList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void loadAirportList(List<Airport> airportList) {
        // A new adapter replaces the old one on each keystroke, and the click listener always
        // reads from the latest.
        airportListAdapter = new AirportListAdapter(StationSearchActivity.this,
                R.layout.airport_list_item, airportList);

        lstStationList.setAdapter(airportListAdapter);
    }
}
