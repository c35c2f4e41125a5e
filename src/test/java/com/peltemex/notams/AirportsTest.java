/*
 * Drives StationSearchActivity and HomeActivity under Robolectric and reads the results back from
 * views, AppPreference and NotamsApplication. State that a HomeActivity should restore is written
 * to preferences before that activity is built, because it is read while the screen is created.
 */
package com.peltemex.notams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.notams.businessobjects.NotamSection;
import com.peltemex.notams.entity.Airport;
import com.peltemex.notams.utils.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Airports: search, a pick for a home row that is saved and restored, and Clear. */
@RunWith(RobolectricTestRunner.class)
public class AirportsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Sets the search text, then idles the main looper so that work queued by the text change has
     * run before the list adapter is read. A missing adapter counts as no results.
     */
    private static List<String> type(StationSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.txtSearchBox)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> icaos = new ArrayList<>();
        ListAdapter adapter = ((ListView) search.findViewById(R.id.lstStationList)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            icaos.add(((Airport) adapter.getItem(i)).getIcao());
        }
        return icaos;
    }

    /**
     * Every row layout reuses the same field ids, so the field is looked up inside the given row
     * rather than in the whole screen.
     */
    private static String row(Activity home, int rowId, int fieldId) {
        return ((TextView) home.findViewById(rowId).findViewById(fieldId)).getText().toString();
    }

    @Test
    public void searchesByIcaoThenByName() {
        StationSearchActivity search = Robolectric.buildActivity(StationSearchActivity.class).setup().get();
        // The same airport is found both by its code and by part of its name.
        assertEquals(List.of("EGLL"), type(search, "EGLL"));
        assertEquals(List.of("EGLL"), type(search, "Heathrow"));
        // Short text that is no ICAO code falls back to names.
        assertEquals(List.of("EGKK"), type(search, "Gatw"));
    }

    @Test
    public void oneLetterShowsInstructionAndNoList() {
        StationSearchActivity search = Robolectric.buildActivity(StationSearchActivity.class).setup().get();
        // Two letters already give results, while one letter empties the list and shows the
        // instruction text instead.
        assertNotEquals(0, type(search, "EG").size());
        assertEquals(0, type(search, "E").size());
        assertEquals(View.GONE, search.findViewById(R.id.lstStationList).getVisibility());
        TextView instruction = search.findViewById(R.id.txtStationSearchInstruction);
        assertEquals(View.VISIBLE, instruction.getVisibility());
        assertEquals(search.getString(R.string.text_station_search_instruction), instruction.getText().toString());
    }

    @Test
    public void pickFromHomeFillsRowIsSavedAndRestored() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Robolectric does not run the activity that was started, so the test builds the search
        // screen from the captured Intent and later hands its result Intent back through
        // receiveResult.
        home.findViewById(R.id.layoutFromStation).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        StationSearchActivity search = Robolectric.buildActivity(StationSearchActivity.class, started.intent).setup().get();
        type(search, "KJFK");
        ListView list = search.findViewById(R.id.lstStationList);
        // Clicking the first row, KJFK, is what sets the search screen's result Intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        assertEquals("KJFK", row(home, R.id.layoutFromStation, R.id.txtStationCode));
        assertEquals("John F Kennedy International Airport", row(home, R.id.layoutFromStation, R.id.txtStationName));
        assertEquals("KJFK", AppPreference.getInstance(home).getStringFromPreference(home.getString(R.string.pref_key_from_airport_icao)));
        // Index 0 of the selected airports is the departure slot, because setAirport stores at
        // slot minus AIRPORT_FROM.
        assertEquals("KJFK", ((NotamsApplication) home.getApplication()).getSelectedAirports()[0].getIcao());

        // A fresh HomeActivity has to show the same row from preferences alone.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("KJFK", row(again, R.id.layoutFromStation, R.id.txtStationCode));
        assertEquals("John F Kennedy International Airport", row(again, R.id.layoutFromStation, R.id.txtStationName));
    }

    @Test
    public void clearEmptiesRowsAndWhatWasSaved() {
        Context app = RuntimeEnvironment.getApplication();
        AppPreference preference = AppPreference.getInstance(app);
        String fromKey = app.getString(R.string.pref_key_from_airport_icao);
        String toKey = app.getString(R.string.pref_key_to_airport_icao);
        String notamsKey = app.getString(R.string.pref_key_downloaded_notams);
        // Seeded before the screen is built so that onCreate restores both airports and the one
        // saved section, which is shown as 1 notams available.
        preference.setPreference(fromKey, "KJFK");
        preference.setPreference(toKey, "EGLL");
        preference.saveNotamSections(notamsKey, List.of(new NotamSection()));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("EGLL", row(home, R.id.layoutToStation, R.id.txtStationCode));
        assertEquals("1 notams available", row(home, R.id.layoutNotams, R.id.txtStationName));

        // After Clear, both rows show the placeholder and the NOTAM row shows its unavailable
        // text. The airport keys read back as empty text and the saved sections as null.
        home.findViewById(R.id.txtClear).performClick();
        for (int rowId : new int[]{R.id.layoutFromStation, R.id.layoutToStation}) {
            assertEquals("--", row(home, rowId, R.id.txtStationCode));
            assertEquals(home.getString(R.string.text_not_yet_set), row(home, rowId, R.id.txtStationName));
        }
        assertEquals(home.getString(R.string.text_notams_not_available), row(home, R.id.layoutNotams, R.id.txtStationName));
        assertEquals("", preference.getStringFromPreference(fromKey));
        assertEquals("", preference.getStringFromPreference(toKey));
        assertNull(preference.getNotamSectionsFromPreference(notamsKey));
    }
}
