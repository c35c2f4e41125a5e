/*
 * Shows the downloaded NOTAM sections in a RecyclerView and opens NotamDetailsActivity when a row
 * is tapped. The section list is a static field that setNotamSectionList must fill before the
 * activity starts, because onCreate reads its size at once. onCreate also shows the last update
 * time and wires the map button. When a departure ICAO is stored, it looks up the departure
 * airport and, if stored, the destination, then titles the toolbar with the departure code and
 * registers the airports with the application.
 */
package com.peltemex.notams;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.notams.adapters.NotamsListsAdapter;
import com.peltemex.notams.adapters.SectionListAdapter;
import com.peltemex.notams.businessobjects.NotamSection;
import com.peltemex.notams.businessobjects.NotamStation;
import com.peltemex.notams.db.DBHandler;
import com.peltemex.notams.entity.Airport;
import com.peltemex.notams.utils.AppPreference;
import com.peltemex.notams.utils.Constants;
import com.peltemex.notams.widget.sectionlistview.SectionedListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotamSectionActivity extends AdActivity implements NotamsListsAdapter.mItemClickListener {

    private static final String LOG_TAG = "NotamSectionActivity";
    public static final String TAG = "NotamSectionActivity";
    /**
     * Written by mClick from the tapped row and shared by every instance, so they hold the last
     * row opened.
     */
    public static String stationName;
    public static String notamID;
    public static String effectiveDate;
    public static String untilDate;
    public static String detailDescription;

    private RecyclerView notamsList;
    private SectionedListView notamSectionList;

    AppPreference preference;
    private NotamsApplication application;

    private TextView emptyView;
    private Button btnMap;
    private TextView txtSectionUpdated;

    private Airport fromAirport;
    private Airport toAirport;

    /**
     * Shared by all instances; the rows shown and the positions mClick reads both come from this
     * list.
     */
    static List<NotamSection> nsList;

    private String icaoFrom = "";
    private String icaoTo = "";

    private DBHandler dbHandler;

    List<Pair<String, List<NotamStation>>> allSections = new ArrayList<>();
    private SectionListAdapter slAdapter;
    private NotamsListsAdapter notamsListsAdapter;

    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notam_section);

        dbHandler = new DBHandler(getApplicationContext());
        application = (NotamsApplication) getApplicationContext();
        preference = AppPreference.getInstance(this);

        icaoFrom = preference.getStringFromPreference(getString(R.string.pref_key_from_airport_icao));
        Log.d(LOG_TAG, "onCreate: icaoFrom : " + icaoFrom);
        icaoTo = preference.getStringFromPreference(getString(R.string.pref_key_to_airport_icao));
        Log.d(LOG_TAG, "onCreate: icaoTo : " + icaoTo);

        // This throws if setNotamSectionList has not been called first, because nsList is still
        // null.
        Log.d(LOG_TAG, "Section list count : " + nsList.size());
        notamsList = findViewById(R.id.notamLists);
        notamsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        notamsList.setLayoutManager(layoutManager);
        emptyView = findViewById(R.id.txtEmptyView);

        btnMap = findViewById(R.id.btnMap);
        txtSectionUpdated = findViewById(R.id.txtSectionUpdated);

        // allSections pairs each section name with its station list, leaving out sections whose
        // list is null or empty; for example, three sections of which one has no stations give two
        // pairs.
        allSections.clear();
        for (NotamSection nSection : nsList) {
            if (nSection.getNotamStationList() != null
                    && nSection.getNotamStationList().size() > 0) {
                allSections.add(new Pair<String, List<NotamStation>>(nSection.getSectionName(), nSection.getNotamStationList()));
            }
        }

        // The adapter receives nsList itself and this activity as its click listener, so the
        // position passed to mClick indexes nsList.
        notamsListsAdapter = new NotamsListsAdapter(NotamSectionActivity.this, nsList, NotamSectionActivity.this);
        Log.d(LOG_TAG, "onCreate: toAirport" + toAirport);
        notamsList.setAdapter(notamsListsAdapter);

        btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are sent, so the map opens without a selected NOTAM and centres on the
                // departure airport if one is registered.
                Intent mapIntent = new Intent(NotamSectionActivity.this, NotamMapActivity.class);
                startActivity(mapIntent);
            }
        });
        try {
            // The stored update time is taken as epoch milliseconds and printed as month, day and
            // 24-hour time in the device's default zone and locale, marked LT; any exception is
            // only printed, leaving the label unchanged.
            String updatedDate = new SimpleDateFormat("MMM dd HH:mm").format
                    (new Date(preference.getLongFromPreference(getString(R.string.pref_key_notam_update_time))));
            txtSectionUpdated.setText("Updated: " + updatedDate + " LT");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toolbar supportActionBarToolbar = findViewById(R.id.customToolbar);
        setSupportActionBar(supportActionBarToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.action_back_arrow));
        }

        // Both airports are looked up when a departure ICAO is stored, and neither when it is
        // blank.
        if (icaoFrom.trim().length() > 0) {
            fromAirport = dbHandler.getAirport(icaoFrom.trim());

            if (fromAirport != null) {
                // The toolbar title becomes the departure ICAO only when the database knows that
                // airport.
                getSupportActionBar().setTitle(fromAirport.getIcao());
                // The departure airport is registered as AIRPORT_FROM, the destination below as
                // AIRPORT_TO.
                application.setAirport(fromAirport, Constants.AIRPORT_FROM);
            }
            // The destination is looked up even when the departure lookup failed, as long as a
            // destination ICAO is stored.
            if (icaoTo.trim().length() > 0) {
                toAirport = dbHandler.getAirport(icaoTo.trim());
                if (toAirport != null) {
                    application.setAirport(toAirport, Constants.AIRPORT_TO);
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must be called before the activity starts; the list is kept by reference, not copied.
     */
    public static void setNotamSectionList(List<NotamSection> notamSectionList) {
        nsList = notamSectionList;
    }

    @Override
    public void mClick(int position) {
        // Each value comes from the section at the tapped position: the section id serves as the
        // NOTAM id and the section name as the description text.
        stationName = nsList.get(position).getStationName();
        notamID = nsList.get(position).getSectionId();
        effectiveDate = nsList.get(position).getEffectiveDate();
        untilDate = nsList.get(position).getUntilDate();
        detailDescription = nsList.get(position).getSectionName();

        // The values travel only as string extras, which NotamDetailsActivity reads as they are.
        Intent intent = new Intent(NotamSectionActivity.this, NotamDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("stationName", stationName);
        bundle.putString("notamID", notamID);
        bundle.putString("effectiveDate", effectiveDate);
        bundle.putString("untilDate", untilDate);
        bundle.putString("detailDescription", detailDescription);
        intent.putExtras(bundle);

        Log.d(TAG, "mClick: " + bundle);

        startActivity(intent);
    }
}
