/*
 * Home screen that rebuilds five airport slots from saved ICAO codes and the airport database,
 * lets the user pick each slot's airport on a search screen, and downloads NOTAMs for the chosen
 * set. A pick comes back through onActivityResult, which saves the ICAO code and calls getNotams.
 * getNotams copies every slot into the application object and starts a NotamLoaderTask, which
 * reports back through onNotamDownloaded or onDownloadError. Each airport is kept in three places
 * that the code keeps in step: the Airport field, the stored ICAO preference and the application
 * slot. The downloaded sections and the download time are also stored, so the last result comes
 * back after a restart. A download is only started when a departure airport is set; the other four
 * slots may be null.
 */
package com.peltemex.notams;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.github.javiersantos.appupdater.AppUpdater;
import com.peltemex.notams.apprater.AppRater;
import com.peltemex.notams.businessobjects.NotamSection;
import com.peltemex.notams.db.DBHandler;
import com.peltemex.notams.entity.Airport;
import com.peltemex.notams.loaders.NotamListener;
import com.peltemex.notams.loaders.NotamLoaderTask;
import com.peltemex.notams.utils.AppPreference;
import com.peltemex.notams.utils.CommonFunctions;
import com.peltemex.notams.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Home screen that keeps five airport slots and fetches NOTAMs for them. The Constants AIRPORT_FROM
 * to SECOND_ALTERNATE identify the slots (departure, destination, alternate, departure alternate,
 * second alternate). Each serves as the search request code, the onActivityResult case and the slot
 * index given to application.setAirport. SETTINGS is the settings request code.
 */
public class HomeActivity extends AdActivity implements View.OnClickListener, NotamListener {

    /**
     * The home toolbar holds the Clear action; the bottom toolbar holds settings, refresh, the
     * progress bar and the update message.
     */
    Toolbar tbHomeToolbar, tbHomeToolbarBottom;
    /**
     * The same row layout is reused for every slot, so each image is looked up inside its own row
     * container.
     */
    ImageView imgFromImage, imgToImage, imgAlternateImage, imgDepartureAlternateImage, imgSecondAlternateImage, imgNotamsImage, imgSettings, imgRefresh;
    LinearLayout llDepartureAlternate, llSecondAlternate;
    /**
     * Each slot row supplies a caption, an ICAO code view and a name view, all found by the same
     * ids inside that row. The NOTAM row reuses the code and separator views, hides them, and uses
     * the name view for the availability text.
     */
    TextView txtClear, txtFromText, txtToText, txtAlternateText, txtDepartureAlternateText, txtSecondAlternateText, txtNotamsText,
            txtColumnSeparationHidden, txtFromStationCode, txtFromStationName, txtToStationCode, txtToStationName,
            txtAlternateStationCode, txtAlternateStationName, txtDepartureAlternateStationCode,
            txtDepartureAlternateStationName, txtSecondAlternateStationCode, txtSecondAlternateStationName, txtStationCodeHidden,
            txtNotamsAvailable, txtHomeDisclaimer, txtUpdatedMessage;

    /**
     * Shown while a download runs and hidden again by either loader callback.
     */
    ProgressBar pbWaiting;

    /**
     * Holds the saved slot codes, settings flags, search radius, downloaded sections and update
     * time that this screen reads and writes.
     */
    AppPreference preference = null;

    /**
     * A null field means the slot is empty. The departure field must be non-null for getNotams to
     * start a download.
     */
    Airport fromAirport, toAirport, alternateAirport, departureAlternateAirport, secondAlternateAirport;

    DBHandler dbHandler;

    /**
     * Receives every slot's airport through setAirport, keyed by the same Constants used as
     * request codes.
     */
    NotamsApplication application;

    /**
     * The last downloaded sections. It is restored from preferences in onCreate, replaced after
     * each download and emptied by Clear. The NOTAM row only opens the list screen when this holds
     * at least one entry.
     */
    List<NotamSection> nList;

    /**
     * The most recent loader; getNotams cancels it before starting another, so a new request stops
     * the previous one.
     */
    NotamLoaderTask notamLoaderTask;

    private static final String LOG_TAG = "HomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Toolbar and TextView fields are read from this layout, so it must be set before any
        // findViewById below.
        setContentView(R.layout.activity_home);
        Log.d("Test", "onCreate: Invoked");
        dbHandler = new DBHandler(getApplicationContext());
        application = (NotamsApplication) getApplicationContext();
        preference = AppPreference.getInstance(this);
        // Until the user agrees once, the disclaimer opens on every launch. The rest of onCreate
        // still runs underneath the dialog.
        boolean isAgreedDisclaimer = preference.getBooleanFromPreference(getString(R.string.pref_key_agree_disclaimer));
        if (!isAgreedDisclaimer) {
            showDisclaimer();
        }
        tbHomeToolbar = findViewById(R.id.homeToolbar);

        //Clear
        txtClear = tbHomeToolbar.findViewById(R.id.txtClear);
        txtClear.setOnClickListener(this);

        //From Station
        LinearLayout llFromLayout = findViewById(R.id.layoutFromStation);
        imgFromImage = llFromLayout.findViewById(R.id.imgAirportIcon);
        imgFromImage.setImageResource(R.drawable.departing);
        txtFromText = llFromLayout.findViewById(R.id.txtFromToCaption);
        txtFromText.setText(getString(R.string.title_from));
        txtFromStationCode = llFromLayout.findViewById(R.id.txtStationCode);
        txtFromStationName = llFromLayout.findViewById(R.id.txtStationName);
        // Each slot is restored the same way: a non-blank saved code is trimmed and looked up in
        // the database. Only a code that is found fills the row and the application slot. A code
        // with no matching airport leaves the row as the layout defines it and the field null.
        String savedFromAirportCode = preference.getStringFromPreference(getString(R.string.pref_key_from_airport_icao));
        if (savedFromAirportCode.trim().length() > 0) {
            fromAirport = dbHandler.getAirport(savedFromAirportCode.trim());
            if (fromAirport != null) {
                txtFromStationCode.setText(fromAirport.getIcao());
                txtFromStationName.setText(fromAirport.getName());
                application.setAirport(fromAirport, Constants.AIRPORT_FROM);
            }
        }
        llFromLayout.setOnClickListener(this);
        LinearLayout llToLayout = findViewById(R.id.layoutToStation);
        imgToImage = llToLayout.findViewById(R.id.imgAirportIcon);
        imgToImage.setImageResource(R.drawable.landing);
        txtToText = llToLayout.findViewById(R.id.txtFromToCaption);
        txtToText.setText(getString(R.string.title_to));
        txtToStationCode = llToLayout.findViewById(R.id.txtStationCode);
        txtToStationName = llToLayout.findViewById(R.id.txtStationName);
        String savedToAirportCode = preference.getStringFromPreference(getString(R.string.pref_key_to_airport_icao));
        if (savedToAirportCode.trim().length() > 0) {
            toAirport = dbHandler.getAirport(savedToAirportCode.trim());
            if (toAirport != null) {
                txtToStationCode.setText(toAirport.getIcao());
                txtToStationName.setText(toAirport.getName());
                application.setAirport(toAirport, Constants.AIRPORT_TO);
            }
        }
        llToLayout.setOnClickListener(this);

        LinearLayout layoutAlternateStation = findViewById(R.id.layoutAlternateStation);
        imgAlternateImage = layoutAlternateStation.findViewById(R.id.imgAirportIcon);
        imgAlternateImage.setImageResource(R.drawable.alternate);
        txtAlternateText = layoutAlternateStation.findViewById(R.id.txtFromToCaption);
        txtAlternateText.setText(getString(R.string.title_alternate));
        txtAlternateStationCode = layoutAlternateStation.findViewById(R.id.txtStationCode);
        txtAlternateStationName = layoutAlternateStation.findViewById(R.id.txtStationName);
        String savedAlternateAirportCode = preference.getStringFromPreference(getString(R.string.pref_key_alternate_airport_icao));
        if (savedAlternateAirportCode.trim().length() > 0) {
            alternateAirport = dbHandler.getAirport(savedAlternateAirportCode.trim());
            if (alternateAirport != null) {
                txtAlternateStationCode.setText(alternateAirport.getIcao());
                txtAlternateStationName.setText(alternateAirport.getName());
                application.setAirport(alternateAirport, Constants.AIRPORT_ALTERNATE);
            }
        }
        layoutAlternateStation.setOnClickListener(this);

        // The departure-alternate and second-alternate rows are kept in fields because
        // loadViewForSettings shows or hides them later.
        llDepartureAlternate = findViewById(R.id.layoutDepartureAlternateStation);
        imgDepartureAlternateImage = llDepartureAlternate.findViewById(R.id.imgAirportIcon);
        imgDepartureAlternateImage.setImageResource(R.drawable.departure_alternate);
        txtDepartureAlternateText = llDepartureAlternate.findViewById(R.id.txtFromToCaption);
        txtDepartureAlternateText.setText(getString(R.string.title_departure_alternate));
        txtDepartureAlternateStationCode = llDepartureAlternate.findViewById(R.id.txtStationCode);
        txtDepartureAlternateStationName = llDepartureAlternate.findViewById(R.id.txtStationName);
        String savedDepartureAlternateAirportCode = preference.getStringFromPreference(getString(R.string.pref_key_departure_alternate_airport_icao));
        if (savedDepartureAlternateAirportCode.trim().length() > 0) {
            departureAlternateAirport = dbHandler.getAirport(savedDepartureAlternateAirportCode.trim());
            if (departureAlternateAirport != null) {
                txtDepartureAlternateStationCode.setText(departureAlternateAirport.getIcao());
                txtDepartureAlternateStationName.setText(departureAlternateAirport.getName());
                application.setAirport(departureAlternateAirport, Constants.DEPARTURE_ALTERNATE);
            }
        }
        llDepartureAlternate.setOnClickListener(this);

        llSecondAlternate = findViewById(R.id.layoutSecondAlternateStation);
        imgSecondAlternateImage = llSecondAlternate.findViewById(R.id.imgAirportIcon);
        imgSecondAlternateImage.setImageResource(R.drawable.alternate);
        txtSecondAlternateText = llSecondAlternate.findViewById(R.id.txtFromToCaption);
        txtSecondAlternateText.setText(getString(R.string.title_second_alternate));
        txtSecondAlternateStationCode = llSecondAlternate.findViewById(R.id.txtStationCode);
        txtSecondAlternateStationName = llSecondAlternate.findViewById(R.id.txtStationName);
        String savedSecondAlternateAirportCode = preference.getStringFromPreference(getString(R.string.pref_key_second_alternate_airport_icao));
        if (savedSecondAlternateAirportCode.trim().length() > 0) {
            secondAlternateAirport = dbHandler.getAirport(savedSecondAlternateAirportCode.trim());
            if (secondAlternateAirport != null) {
                txtSecondAlternateStationCode.setText(secondAlternateAirport.getIcao());
                txtSecondAlternateStationName.setText(secondAlternateAirport.getName());
                application.setAirport(secondAlternateAirport, Constants.SECOND_ALTERNATE);
            }
        }
        llSecondAlternate.setOnClickListener(this);


        // The NOTAM row has no airport. Tapping it opens the downloaded list.
        LinearLayout llNotamsLayout = findViewById(R.id.layoutNotams);
        imgNotamsImage = llNotamsLayout.findViewById(R.id.imgAirportIcon);
        imgNotamsImage.setImageResource(R.drawable.notam_small);
        txtNotamsText = llNotamsLayout.findViewById(R.id.txtFromToCaption);
        txtNotamsText.setText(getString(R.string.title_notams));
        txtColumnSeparationHidden = llNotamsLayout.findViewById(R.id.txtColumnSeparation);
        txtColumnSeparationHidden.setVisibility(View.GONE);
        txtStationCodeHidden = llNotamsLayout.findViewById(R.id.txtStationCode);
        txtStationCodeHidden.setVisibility(View.GONE);
        txtNotamsAvailable = llNotamsLayout.findViewById(R.id.txtStationName);
        txtNotamsAvailable.setText(getString(R.string.text_notams_not_available));
        llNotamsLayout.setOnClickListener(this);

        // A radius of 0 is treated as unset. It is replaced by the min_search_radius resource and
        // stored, so the read at 194 returns that minimum rather than 0.
        int searchRadius = preference.getIntegerFromPreference(getString(R.string.pref_key_search_radius));
        if (searchRadius == 0) {
            int minSearchRadius = getResources().getInteger(R.integer.min_search_radius);
            preference.setPreference(getString(R.string.pref_key_search_radius), minSearchRadius);
        }

        txtHomeDisclaimer = findViewById(R.id.txtHomeDisclaimer);
        searchRadius = preference.getIntegerFromPreference(getString(R.string.pref_key_search_radius));
        txtHomeDisclaimer.setText(String.format(getString(R.string.text_home_disclaimer), searchRadius, searchRadius));

        tbHomeToolbarBottom = findViewById(R.id.homeToolbarBottom);

        imgSettings = tbHomeToolbarBottom.findViewById(R.id.imgSettings);
        imgSettings.setOnClickListener(this);

        imgRefresh = tbHomeToolbarBottom.findViewById(R.id.imgRefresh);
        imgRefresh.setOnClickListener(this);

        txtUpdatedMessage = tbHomeToolbarBottom.findViewById(R.id.txtTitle);
        // Network state is checked once here. The result is only used after setDownloadDetails has
        // written the update message.
        boolean isInternet = CommonFunctions.hasInternetConnection(this);
        pbWaiting = tbHomeToolbarBottom.findViewById(R.id.pbWaiting);

        // Passing false applies the visibility settings without starting a download. A slot
        // restored above whose row is switched off loses its field and its stored code here.
        loadViewForSettings(false);

        // Restores the sections saved by the last download so the count shows without any network
        // access.
        nList = preference.getNotamSectionsFromPreference(getString(R.string.pref_key_downloaded_notams));
        setDownloadDetails();
        // Set after the restored details, so the no-network message is what shows.
        if (!isInternet) {
            txtUpdatedMessage.setText(getString(R.string.text_no_network));
        }

        // Handles a push payload that arrived with the launch intent. Later intents reach
        // onNewIntent.
        showPushNotification(getIntent());

        AppUpdater appUpdater = new AppUpdater(this);
        appUpdater.showEvery(7);
        appUpdater.start();

        AppRater.init(this);
    }

    /**
     * Agreeing stores the flag so the dialog is not shown again. Cancelling finishes the activity,
     * so the home screen cannot be used without agreeing. setCancelable(false) keeps back presses
     * and outside taps from closing the dialog without a choice.
     */
    private void showDisclaimer() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getString(R.string.title_disclaimer));
        alertBuilder.setMessage(getString(R.string.text_disclaimer));
        alertBuilder.setPositiveButton(getString(R.string.button_text_agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                preference.setPreference(getString(R.string.pref_key_agree_disclaimer),
                        true);
            }
        });
        alertBuilder.setNegativeButton(getString(R.string.button_text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                finish();
            }
        });
        AlertDialog dialog = alertBuilder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // The search intent is built for every click but only launched for the five slot rows. The
        // request code passed with it tells onActivityResult which slot the result fills.
        Intent searchIntent = new Intent(this, StationSearchActivity.class);
        int viewId = view.getId();
        switch (viewId) {
            case R.id.layoutFromStation:
                startActivityForResult(searchIntent, Constants.AIRPORT_FROM);
                break;
            case R.id.layoutToStation:
                startActivityForResult(searchIntent, Constants.AIRPORT_TO);
                break;
            case R.id.layoutAlternateStation:
                startActivityForResult(searchIntent, Constants.AIRPORT_ALTERNATE);
                break;
            case R.id.layoutDepartureAlternateStation:
                startActivityForResult(searchIntent, Constants.DEPARTURE_ALTERNATE);
                break;
            case R.id.layoutSecondAlternateStation:
                startActivityForResult(searchIntent, Constants.SECOND_ALTERNATE);
                break;
            case R.id.txtClear:
                clearAllFields();
                break;
            case R.id.layoutNotams:
                // Nothing happens when no sections are downloaded. The list goes to
                // NotamSectionActivity through its static setter, not as an intent extra.
                if (nList != null && nList.size() > 0) {
                    Intent notamList = new Intent(this, NotamSectionActivity.class);
                    NotamSectionActivity.setNotamSectionList(nList);
                    startActivity(notamList);
                }
                break;
            case R.id.imgSettings:
                Intent settings = new Intent(this, SettingsActivity.class);
                startActivityForResult(settings, Constants.SETTINGS);
                break;
            case R.id.imgRefresh:
                // Only the refresh button passes true to getNotams, so only a manual refresh shows
                // an alert when the departure airport is missing.
                boolean isInternet = CommonFunctions.hasInternetConnection(this);
                if (!isInternet) {
                    CommonFunctions.showAlert(this, getString(R.string.title_network), getString(R.string.msg_check_network));
                } else {
                    getNotams(true);
                }
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Any returned intent is read for its "airport" extra, and
        // a null intent, such as when the search closes without a pick, leaves the slot as it was.
        switch (requestCode) {
            case Constants.AIRPORT_FROM:
                if (data != null) {
                    fromAirport = (Airport) data.getSerializableExtra("airport");
                    // Each pick updates the row, saves the ICAO code so the slot comes back on the
                    // next launch, and starts a silent re-download covering every slot.
                    txtFromStationCode.setText(fromAirport.getIcao());
                    txtFromStationName.setText(fromAirport.getName());
                    preference.setPreference(getString(R.string.pref_key_from_airport_icao), fromAirport.getIcao());
                    getNotams(false);
                }
                break;
            case Constants.AIRPORT_TO:
                if (data != null) {
                    toAirport = (Airport) data.getSerializableExtra("airport");
                    txtToStationCode.setText(toAirport.getIcao());
                    txtToStationName.setText(toAirport.getName());
                    preference.setPreference(getString(R.string.pref_key_to_airport_icao), toAirport.getIcao());
                    getNotams(false);
                }
                break;
            case Constants.AIRPORT_ALTERNATE:
                if (data != null) {
                    alternateAirport = (Airport) data.getSerializableExtra("airport");
                    txtAlternateStationCode.setText(alternateAirport.getIcao());
                    txtAlternateStationName.setText(alternateAirport.getName());
                    preference.setPreference(getString(R.string.pref_key_alternate_airport_icao), alternateAirport.getIcao());
                    getNotams(false);
                }
                break;
            case Constants.DEPARTURE_ALTERNATE:
                if (data != null) {
                    departureAlternateAirport = (Airport) data.getSerializableExtra("airport");
                    txtDepartureAlternateStationCode.setText(departureAlternateAirport.getIcao());
                    txtDepartureAlternateStationName.setText(departureAlternateAirport.getName());
                    preference.setPreference(getString(R.string.pref_key_departure_alternate_airport_icao), departureAlternateAirport.getIcao());
                    getNotams(false);
                }
                break;
            case Constants.SECOND_ALTERNATE:
                if (data != null) {
                    secondAlternateAirport = (Airport) data.getSerializableExtra("airport");
                    txtSecondAlternateStationCode.setText(secondAlternateAirport.getIcao());
                    txtSecondAlternateStationName.setText(secondAlternateAirport.getName());
                    preference.setPreference(getString(R.string.pref_key_second_alternate_airport_icao), secondAlternateAirport.getIcao());
                    getNotams(false);
                }
                break;
            case Constants.SETTINGS:
                // The settings screen leaves a stored flag saying whether its changes need a new
                // download; it is passed on as the fetch flag.
                boolean shouldFetchNotams = preference.getBooleanFromPreference(getString(R.string.pref_key_fetch_notam_for_settings_change));
                loadViewForSettings(shouldFetchNotams);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // For an activity already running, a new intent does not recreate it, so the push payload
        // is checked again here.
        super.onNewIntent(intent);
        Log.d(LOG_TAG, "Show Push Notification if any onNewIntent");
        showPushNotification(intent);
    }

    /**
     * Hiding an optional row also clears its stored code and field. A hidden slot is then sent to
     * the loader as null, and it stays empty when the row is shown again. Showing a row does not
     * reload its airport.
     */
    private void loadViewForSettings(boolean fetchNotamsFlag) {
        boolean showDepartureAlternate = preference.getBooleanFromPreference(getString(R.string.pref_key_show_departure_alternate));
        if (showDepartureAlternate) {
            llDepartureAlternate.setVisibility(View.VISIBLE);
        } else {
            llDepartureAlternate.setVisibility(View.GONE);
            preference.remove(getString(R.string.pref_key_departure_alternate_airport_icao));
            departureAlternateAirport = null;
        }
        boolean showSecondAlternate = preference.getBooleanFromPreference(getString(R.string.pref_key_show_second_alternate));
        if (showSecondAlternate) {
            llSecondAlternate.setVisibility(View.VISIBLE);
        } else {
            llSecondAlternate.setVisibility(View.GONE);
            preference.remove(getString(R.string.pref_key_second_alternate_airport_icao));
            secondAlternateAirport = null;
        }
        //Disclaimer radius need to be updated as per settings.
        if (fetchNotamsFlag) {
            // The disclaimer format takes the radius twice. onCreate formats it with the saved
            // radius, and it is refreshed here when a settings change asks for a fetch.
            Integer searchRadius = preference.getIntegerFromPreference(getString(R.string.pref_key_search_radius));
            // With a stored radius of 25, both placeholders receive 25.
            txtHomeDisclaimer.setText(String.format(getString(R.string.text_home_disclaimer), searchRadius, searchRadius));
            getNotams(false); //No alert when fetching after a settings change
        }
    }

    private void clearAllFields() {
        // Every slot goes back to the "--" placeholder with the not-yet-set name, and its stored
        // code and field are cleared. The downloaded sections and update time are removed as well,
        // so a restart shows no old result.
        txtFromStationCode.setText("--");
        txtFromStationName.setText(getString(R.string.text_not_yet_set));
        preference.remove(getString(R.string.pref_key_from_airport_icao));
        fromAirport = null;
        txtToStationCode.setText("--");
        txtToStationName.setText(getString(R.string.text_not_yet_set));
        preference.remove(getString(R.string.pref_key_to_airport_icao));
        toAirport = null;
        txtAlternateStationCode.setText("--");
        txtAlternateStationName.setText(getString(R.string.text_not_yet_set));
        preference.remove(getString(R.string.pref_key_alternate_airport_icao));
        alternateAirport = null;
        txtDepartureAlternateStationCode.setText("--");
        txtDepartureAlternateStationName.setText(getString(R.string.text_not_yet_set));
        preference.remove(getString(R.string.pref_key_departure_alternate_airport_icao));
        departureAlternateAirport = null;
        txtSecondAlternateStationCode.setText("--");
        txtSecondAlternateStationName.setText(getString(R.string.text_not_yet_set));
        preference.remove(getString(R.string.pref_key_second_alternate_airport_icao));
        secondAlternateAirport = null;
        txtUpdatedMessage.setText("");
        preference.remove(getString(R.string.pref_key_downloaded_notams));
        preference.remove(getString(R.string.pref_key_notam_update_time));
        txtNotamsAvailable.setText(getString(R.string.text_notams_not_available));
        // nList is null only if nothing came back from preferences in onCreate, hence the check.
        // The list is emptied in place, not replaced.
        if (nList != null) {
            nList.clear();
        }

    }

    private void getNotams(boolean showAlert) {
        // Any earlier loader that is not already cancelled is cancelled with interruption before a
        // new one is created.
        if (notamLoaderTask != null && !notamLoaderTask.isCancelled()) {
            notamLoaderTask.cancel(true);
        }
        if (fromAirport != null) {
            // The update message is hidden while downloading. setDownloadDetails or
            // onDownloadError makes it visible again.
            txtUpdatedMessage.setVisibility(View.GONE);
            pbWaiting.setVisibility(View.VISIBLE);
            // Every slot is written, null ones included, so the application never keeps an airport
            // the user has since cleared or hidden.
            application.setAirport(fromAirport, Constants.AIRPORT_FROM);
            application.setAirport(toAirport, Constants.AIRPORT_TO);
            application.setAirport(alternateAirport, Constants.AIRPORT_ALTERNATE);
            application.setAirport(departureAlternateAirport, Constants.DEPARTURE_ALTERNATE);
            application.setAirport(secondAlternateAirport, Constants.SECOND_ALTERNATE);
            notamLoaderTask = new NotamLoaderTask(this);
            notamLoaderTask.setNotamListener(this);
            // The airports are passed in a fixed order: departure, destination, alternate,
            // departure alternate, second alternate.
            notamLoaderTask.execute(fromAirport, toAirport, alternateAirport, departureAlternateAirport, secondAlternateAirport);
            txtNotamsAvailable.setText("Downloading Notams ... ");
        } else {
            // Without a departure airport no task starts and only the message is updated. The
            // alert is added for a manual refresh.
            txtUpdatedMessage.setText(getString(R.string.msg_no_departing_airport));
            if (showAlert) {
                CommonFunctions.showAlert(this, "", getString(R.string.msg_no_departing_airport));
            }
        }
    }

    @Override
    public void onNotamDownloaded(List<NotamSection> notamSectionList) {
        // A null list changes nothing, so the previous sections and update time stay in place.
        if (notamSectionList != null) {
            nList = notamSectionList;
            // The list and the current time are stored before setDownloadDetails reads the time
            // back from preferences.
            preference.saveNotamSections(getString(R.string.pref_key_downloaded_notams), nList);
            // Views are changed here directly, unlike onDownloadError, so this callback is
            // expected on the UI thread.
            pbWaiting.setVisibility(View.GONE);
            preference.setPreference(getString(R.string.pref_key_notam_update_time), new Date().getTime());
            setDownloadDetails();
        }
    }

    @Override
    public void onDownloadError() {
        // The error may be reported from a background thread, so all view changes are posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbWaiting.setVisibility(View.GONE);
                txtUpdatedMessage.setVisibility(View.VISIBLE);
                txtUpdatedMessage.setText(getString(R.string.text_connection_error));
                // The previously downloaded sections and stored time are kept, so the list can
                // still be opened from the NOTAM row.
                txtNotamsAvailable.setText(getString(R.string.text_download_error));
            }
        });

    }

    private void setDownloadDetails() {
        txtUpdatedMessage.setVisibility(View.VISIBLE);
        // Pattern: abbreviated month, two-digit day and 24-hour time, in the device's default time
        // zone, which the "LT" suffix marks as local time.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm");
        long updateTime = preference.getLongFromPreference(getString(R.string.pref_key_notam_update_time));
        String dateTime = sdf.format(new Date(updateTime));
        // No time is saved before the first download or after Clear, and then nothing is shown.
        txtUpdatedMessage.setText(updateTime == 0 ? "" : "Updated : " + dateTime + " LT");
        // The count is the number of sections, not of individual NOTAMs: a list of 12 sections
        // shows "12 notams available".
        if (nList != null && nList.size() > 0) {
            txtNotamsAvailable.setText(nList.size() + " notams available");
        } else {
            txtNotamsAvailable.setText(getString(R.string.text_notams_not_available));
        }
    }

    private void showPushNotification(Intent intent) {
        Log.d(LOG_TAG, "Show Push Notification");
        if (intent != null) {
            // Only an intent carrying a Bundle under "PAYLOAD" opens the notification dialog; any
            // other intent is ignored.
            Bundle bundle = intent.getBundleExtra("PAYLOAD");
            if (bundle != null) {
                NotamsApplication.showPushnotificationDialog(this, bundle);
            }
        }
    }
}
