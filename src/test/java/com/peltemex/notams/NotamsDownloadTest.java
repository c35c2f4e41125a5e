/*
 * Runs the NOTAM download end to end against the local NOTAM service that TestSupport starts. The
 * home screen is given KJFK and EGLL, Refresh is tapped, and the test polls until the NOTAM row
 * stops reading "Downloading". It then checks the saved sections, the update time in preferences
 * and the status texts, and uses the Intents the app records to build the sections screen and then
 * the details screen. A second path stops the service first, to check the error texts and that
 * nothing is saved. Two short tests check the sections adapter and the reply parser on their own.
 */
package com.peltemex.notams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.notams.adapters.NotamsListsAdapter;
import com.peltemex.notams.businessobjects.NotamSection;
import com.peltemex.notams.loaders.FAANotamsLoader;
import com.peltemex.notams.utils.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The NOTAMs job: download for the chosen airports from the local NOTAM service replacement, the
 * sections screen, the details screen, a failed download, and the reply parser.
 */
@RunWith(RobolectricTestRunner.class)
public class NotamsDownloadTest {
    private Context app;
    private AppPreference preference;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // AppPreference is fetched after reset, so this is a new instance bound to this test's
        // application.
        preference = AppPreference.getInstance(app);
    }

    /** Starts HomeActivity with KJFK and EGLL saved as departure and destination, taps Refresh. */
    private HomeActivity refreshForKjfkAndEgll() throws Exception {
        // The disclaimer choice and both airports are stored before the activity is built, so
        // HomeActivity finds them when it starts.
        preference.setPreference(app.getString(R.string.pref_key_agree_disclaimer), true);
        preference.setPreference(app.getString(R.string.pref_key_from_airport_icao), "KJFK");
        preference.setPreference(app.getString(R.string.pref_key_to_airport_icao), "EGLL");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.homeToolbarBottom).findViewById(R.id.imgRefresh).performClick();
        TextView notams = notamRowText(home);
        // The text changes as soon as Refresh is tapped, before any reply arrives.
        assertEquals("Downloading Notams ... ", notams.getText().toString());
        // The download finishes off the main thread. Each pass sleeps 50 ms and then idles the
        // main looper, so that whatever the download posted back gets run. After 10 seconds the
        // test fails.
        long end = System.currentTimeMillis() + 10000;
        while (notams.getText().toString().startsWith("Downloading")) {
            if (System.currentTimeMillis() > end) {
                fail("download did not finish");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return home;
    }

    private static TextView notamRowText(HomeActivity home) {
        return home.findViewById(R.id.layoutNotams).findViewById(R.id.txtStationName);
    }

    private static TextView statusText(HomeActivity home) {
        return home.findViewById(R.id.homeToolbarBottom).findViewById(R.id.txtTitle);
    }

    @Test
    public void downloadListsSectionsAndOpensDetails() throws Exception {
        long before = System.currentTimeMillis();
        HomeActivity home = refreshForKjfkAndEgll();

        // There are two sections per airport, four in all, as the saved list below shows.
        assertEquals("4 notams available", notamRowText(home).getText().toString());
        long updated = preference.getLongFromPreference(app.getString(R.string.pref_key_notam_update_time));
        assertTrue(updated >= before);
        // The expected text is built from the stored time with SimpleDateFormat in the default
        // locale and zone, so the check holds whatever the machine clock reads.
        String time = new SimpleDateFormat("MMM dd HH:mm").format(new Date(updated));
        assertEquals("Updated : " + time + " LT", statusText(home).getText().toString());
        assertEquals(View.VISIBLE, statusText(home).getVisibility());

        List<NotamSection> saved = preference.getNotamSectionsFromPreference(app.getString(R.string.pref_key_downloaded_notams));
        List<String> stations = new ArrayList<>();
        for (NotamSection section : saved) {
            stations.add(section.getStationName());
        }
        // Station names keep a leading dash and follow the order of the airports, KJFK before
        // EGLL.
        assertEquals(List.of("-KJFK", "-KJFK", "-EGLL", "-EGLL"), stations);

        // The sections screen, started by the app's own Intent.
        home.findViewById(R.id.layoutNotams).performClick();
        // Robolectric records the started Intent instead of opening the screen, so the test builds
        // NotamSectionActivity itself from that same Intent.
        Intent sectionsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(NotamSectionActivity.class.getName(), sectionsIntent.getComponent().getClassName());
        NotamSectionActivity sections = Robolectric.buildActivity(NotamSectionActivity.class, sectionsIntent).setup().get();
        assertEquals("KJFK", sections.getSupportActionBar().getTitle().toString());
        assertEquals("Updated: " + time + " LT",
                ((TextView) sections.findViewById(R.id.txtSectionUpdated)).getText().toString());
        RecyclerView rows = sections.findViewById(R.id.notamLists);
        // RecyclerView creates its rows only during layout. It is therefore measured and laid out
        // at 1080 by 1920 pixels, which gives all four rows room to become children.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(4, rows.getChildCount());
        // Section text ends in a newline, one line per sentence, as the parser test below shows.
        assertEquals("RWY 04L/22R CLSD.\n",
                ((TextView) rows.getChildAt(0).findViewById(R.id.notamsText)).getText().toString());
        assertEquals("TWY A CLSD BTN A10 AND A11 DUE WIP.\n",
                ((TextView) rows.getChildAt(2).findViewById(R.id.notamsText)).getText().toString());

        // A tap on the third row opens the details of that NOTAM.
        rows.getChildAt(2).findViewById(R.id.rlnotamsValueContainer).performClick();
        Intent detailsIntent = shadowOf(sections).getNextStartedActivity();
        assertEquals(NotamDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        NotamDetailsActivity details = Robolectric.buildActivity(NotamDetailsActivity.class, detailsIntent).setup().get();
        assertEquals("EGLL", text(details, R.id.txtStationName));
        assertEquals("A2345/24", text(details, R.id.txtNotamId));
        // Dates read as day, month name, year and time to the second.
        assertEquals("03 Jun 2024 21:00:00", text(details, R.id.txtEffectiveDate));
        assertEquals("31 Dec 2030 23:59:00", text(details, R.id.txtUntilDate));
        assertEquals("TWY A CLSD BTN A10 AND A11 DUE WIP.\n", text(details, R.id.txtNotamValue));
    }

    private static String text(NotamDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void unreachableServiceShowsConnectionError() throws Exception {
        // With the service stopped, nothing listens at the app's address. The next reset starts it
        // again on the same port.
        TestSupport.stopNotamService();
        HomeActivity home = refreshForKjfkAndEgll();

        assertEquals(app.getString(R.string.text_connection_error), statusText(home).getText().toString());
        assertEquals(View.VISIBLE, statusText(home).getVisibility());
        assertEquals(app.getString(R.string.text_download_error), notamRowText(home).getText().toString());
        // A failed download saves no sections, so the key reads back as null.
        assertNull(preference.getNotamSectionsFromPreference(app.getString(R.string.pref_key_downloaded_notams)));
        // The home screen stays open after the error.
        assertFalse(home.isFinishing());
    }

    @Test
    public void eachSectionsAdapterKeepsItsOwnList() {
        NotamsListsAdapter first = new NotamsListsAdapter(app, List.of(new NotamSection(), new NotamSection()), null);
        new NotamsListsAdapter(app, List.of(new NotamSection()), null);
        // Building a second adapter over a one-item list must leave the first adapter's count at
        // two.
        assertEquals(2, first.getItemCount());
    }

    @Test
    public void parserGivesOneSectionPerBlock() {
        // The reply is JSON whose html field holds one div per NOTAM: the bold part gives id and
        // station, "Period:" gives start and end, and h4 holds the text. Traced for the second
        // block: "B0077/23-EGLL: LONDON" gives id "B0077/23" and station "-EGLL",
        // 2023-11-05T06:30:00Z becomes "05 Nov 2023 06:30:00", and "TWY B CLSD. TWY B1 AVBL." is
        // split into "TWY B CLSD.\nTWY B1 AVBL.\n".
        String reply = "{\"html\":\"<div state=\\\"valid\\\"><b>A1234/24-KJFK: NEW YORK</b> "
                + "Period:2024-01-01T00:00:00Z - 2024-02-01T00:00:00Z <span>2024-02-01T00:00:00Z</span>"
                + "<h4>RWY 04L/22R CLSD.</h4></div><div state=\\\"valid\\\"><b>B0077/23-EGLL: LONDON</b> "
                + "Period:2023-11-05T06:30:00Z - 2024-03-15T18:45:00Z <span>2024-03-15T18:45:00Z</span>"
                + "<h4>TWY B CLSD. TWY B1 AVBL.</h4></div>\"}";
        List<NotamSection> sections = new FAANotamsLoader(app).parseResponseNewAirmen(reply);

        assertEquals(2, sections.size());
        assertSection(sections.get(0), "A1234/24", "-KJFK", "01 Jan 2024 00:00:00", "01 Feb 2024 00:00:00",
                "RWY 04L/22R CLSD.\n");
        assertSection(sections.get(1), "B0077/23", "-EGLL", "05 Nov 2023 06:30:00", "15 Mar 2024 18:45:00",
                "TWY B CLSD.\nTWY B1 AVBL.\n");
    }

    /**
     * The NOTAM text is read back through getSectionName.
     */
    private static void assertSection(NotamSection section, String id, String station, String effective,
                                      String until, String text) {
        assertEquals(id, section.getSectionId());
        assertEquals(station, section.getStationName());
        assertEquals(effective, section.getEffectiveDate());
        assertEquals(until, section.getUntilDate());
        assertEquals(text, section.getSectionName());
    }
}
