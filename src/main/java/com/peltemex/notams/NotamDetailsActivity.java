/*
 * Fills five text views with one NOTAM's station, id, validity dates and text. onCreate first
 * reads the stored destination ICAO and looks up that airport. It then takes the values from the
 * intent and puts them on screen, with hyphens stripped from the station name. The toolbar's back
 * arrow closes the screen.
 */
package com.peltemex.notams;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.peltemex.notams.db.DBHandler;
import com.peltemex.notams.entity.Airport;
import com.peltemex.notams.entity.Notam;
import com.peltemex.notams.utils.AppPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows one NOTAM from plain string extras, or from a Notam sent as "notam". The values are also
 * kept in static fields, so they outlive this instance.
 */
public class NotamDetailsActivity extends AdActivity {
    private static final String LOG_TAG = "NotamDetailsActivity";
    Notam notam;
    AppPreference preference;
    private DBHandler dbHandler;
    private Airport toAirport;
    private String icaoTo = "";

    TextView txtStationName,txtNotamId,txtEffectiveDate,txtUntilDate,txtNotamValue;

    public static final String TAG = "NotamDetailsActivity";
    public static String stationName;
    public static String notamID;
    public static String effectiveDate;
    public static String untilDate;
    public static String detailDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notam_details);
        setTitle(getString(R.string.title_notam_details));

        dbHandler = new DBHandler(getApplicationContext());
        preference = AppPreference.getInstance(this);
        // The ICAO is trimmed before the lookup, so stray spaces stored in the preference do not
        // stop a match.
        icaoTo = preference.getStringFromPreference(getResources().getString(R.string.pref_key_to_airport_icao));
        toAirport = dbHandler.getAirport(icaoTo.trim());


        txtStationName = findViewById(R.id.txtStationName);
        txtNotamId = findViewById(R.id.txtNotamId);
        txtEffectiveDate = findViewById(R.id.txtEffectiveDate);
        txtUntilDate = findViewById(R.id.txtUntilDate);
        txtNotamValue = findViewById(R.id.txtNotamValue);

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            stationName = bundle.getString("stationName");
            notamID = bundle.getString("notamID");
            effectiveDate = bundle.getString("effectiveDate");
            untilDate = bundle.getString("untilDate");
            detailDescription = bundle.getString("detailDescription");

            Log.d(TAG, "onCreate: stationName "+stationName);
            Log.d(TAG, "onCreate: notamID "+notamID);
            Log.d(TAG, "onCreate: effectiveDate "+effectiveDate);
            Log.d(TAG, "onCreate: untilDate "+untilDate);
            Log.d(TAG, "onCreate: detailDescription "+detailDescription);

            // NotamMapActivity sends the tapped NOTAM itself as "notam".
            notam = (Notam) bundle.getSerializable("notam");
            // A "notam" extra wins over the string extras read above: all five values are
            // overwritten, even when the matching string extra was also sent.
            if (notam != null) {
                // Dates print with English month names at UTC; for example, an instant ninety
                // minutes after a UTC midnight prints with the time 01:30:00, whatever the device
                // zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date from = notam.fromDate();
                Date until = notam.untilDate();
                stationName = notam.getStation();
                notamID = notam.getNotamId();
                // A missing from or until date becomes null, which leaves that text view empty.
                effectiveDate = from != null ? dateFormat.format(from) : null;
                untilDate = until != null ? dateFormat.format(until) : null;
                detailDescription = notam.getStrippedText();
            }
        }

        // Hyphens are removed only for display: "AB-CD" shows as "ABCD", while the static field
        // keeps the hyphen.
        String stationNameReplace = stationName != null ? stationName.replace("-","") : null;
        // Without extras the views keep their layout text, even if the static fields still hold
        // values from an earlier screen.
        if(bundle!=null){
            txtStationName.setText(stationNameReplace);
            txtNotamId.setText(notamID);
            txtEffectiveDate.setText(effectiveDate);
            txtUntilDate.setText(untilDate);
            txtNotamValue.setText(detailDescription);
        }
        Toolbar supportActionBarToolbar = findViewById(R.id.customToolbar);
        setSupportActionBar(supportActionBarToolbar);

        if (getSupportActionBar() != null) {
            // The back arrow shown here sends android.R.id.home, which onOptionsItemSelected
            // handles.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_notam_details));
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.action_back_arrow));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and still falls through to the superclass, whose result is
        // returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
