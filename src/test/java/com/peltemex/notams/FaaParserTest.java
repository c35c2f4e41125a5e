/*
 * Tests FAANotamsLoader on the small HTML page in PAGE and on PRE-block pages, along with the date
 * checks of Notam. The static helpers are shared with MapTest, which reuses the parsed page and
 * the home screen set to KJFK and KLAX.
 */
package com.peltemex.notams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.peltemex.notams.businessobjects.NotamSection;
import com.peltemex.notams.businessobjects.NotamStation;
import com.peltemex.notams.entity.Notam;
import com.peltemex.notams.loaders.FAANotamsLoader;
import com.peltemex.notams.utils.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The FAA page parser: a small made-up retrieval page turned into sections, stations and NOTAMs.
 */
@RunWith(RobolectricTestRunner.class)
public class FaaParserTest {
    /**
     * The only NOTAM with a position. 404000N 0734500W is 40 degrees 40 minutes north and 73
     * degrees 45 minutes west, that is 40 + 40/60 = 40.6667 and -(73 + 45/60) = -73.75.
     */
    static final String CRANE = "OBST CRANE 404000N0734500W 250FT AGL. 01 JAN 00:00 2024 UNTIL 31 DEC 23:59 2099";
    /**
     * Stations are anchors, each NOTAM is a notamRight div, alertFont headings start the next
     * section and End of Report closes the report. A0002/20 and KLAX's only NOTAM have already
     * ended, while the others run far ahead.
     */
    static final String PAGE = "<html><body>\n<form name=\"NotamRetrievalForm\" method=\"post\">\n"
            + "<div class=\"head\">Flight path report</div>\n"
            + "<span><a name=\"KJFK\"> KJFK JOHN F KENNEDY INTL </a></span>\n"
            + "<div id=\"notamRight\"><span><b>A0001/24</b> - " + CRANE + "</span></div>\n"
            + "<div id=\"notamRight\"><span><b>A0002/20</b> - RWY 04L/22R CLSD. 01 JAN 00:00 2020 UNTIL 01 FEB 00:00 2020</span></div>\n"
            + "<span><a name=\"KLAX\"> KLAX LOS ANGELES INTL </a></span>\n"
            + "<div id=\"notamRight\"><span><b>A0003/20</b> - TWY C CLSD. 01 MAR 00:00 2020 UNTIL 01 APR 00:00 2020</span></div>\n"
            + "<span  id =\"alertFont\"><h2>Enroute Airports</h2></span>\n"
            + "<span><a name=\"KBOS\"> KBOS BOSTON LOGAN INTL </a></span>\n"
            + "<div id=\"notamRight\"><span><b>A0004/24</b> - ILS RWY 04R U/S. 01 JAN 00:00 2024 UNTIL 31 DEC 23:59 2099</span></div>\n"
            + "<span  id =\"alertFont\"><h2>Regulatory Notams</h2></span>\n"
            + "<span><a name=\"ZNY\"> ZNY NEW YORK ARTCC </a></span>\n"
            + "<div id=\"notamRight\"><span><b>FDC 4/0001</b> - SPECIAL NOTICE. 01 JAN 00:00 2024 UNTIL 31 DEC 23:59 2099</span></div>\n"
            + "<span id=\"alertFont\">End of Report </span>\n</form>\n</body></html>";

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** Saves departure KJFK and destination KLAX and starts HomeActivity, which restores them. */
    static HomeActivity startHome() {
        AppPreference preference = AppPreference.getInstance(RuntimeEnvironment.getApplication());
        // With the agreement stored, the disclaimer dialog does not open over the home screen.
        preference.setPreference(str(R.string.pref_key_agree_disclaimer), true);
        preference.setPreference(str(R.string.pref_key_from_airport_icao), "KJFK");
        preference.setPreference(str(R.string.pref_key_to_airport_icao), "KLAX");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Parses PAGE and saves the result as the downloaded NOTAMs. */
    static List<NotamSection> saveParsedPage() {
        Application app = RuntimeEnvironment.getApplication();
        List<NotamSection> sections = new FAANotamsLoader(app).parseResponse(PAGE);
        AppPreference.getInstance(app).saveNotamSections(str(R.string.pref_key_downloaded_notams), sections);
        return sections;
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void pageGivesSectionsWithStationsNotamsAndPositions() {
        // The home screen is started first so that KJFK and KLAX are restored as the chosen
        // airports before the page is parsed.
        startHome();
        List<NotamSection> sections = new FAANotamsLoader(RuntimeEnvironment.getApplication()).parseResponse(PAGE);

        // The Regulatory Notams part with ZNY produces no section. The first section's name comes
        // from the parser, not from a heading on the page.
        assertEquals(2, sections.size());
        assertEquals("Departure and Arrival Fields", sections.get(0).getSectionName());
        assertEquals("Enroute Airports", sections.get(1).getSectionName());
        assertEquals("KBOS BOSTON LOGAN INTL", sections.get(1).getNotamStationList().get(0).getStationName());

        List<NotamStation> fields = sections.get(0).getNotamStationList();
        assertEquals(2, fields.size());
        NotamStation jfk = fields.get(0);
        assertEquals("KJFK JOHN F KENNEDY INTL", jfk.getStationName());
        assertEquals(10, jfk.getStationType());
        assertEquals(11, fields.get(1).getStationType());
        // Both of KJFK's NOTAMs are kept, ended or not, while the active-only setting has not been
        // stored.
        assertEquals(2, jfk.getNotamList().size());

        Notam crane = jfk.getNotamList().get(0);
        assertEquals("A0001/24", crane.getNotamId());
        // The stripped text is what follows the " - " after the bold id, so CRANE comes back
        // unchanged.
        assertEquals(CRANE, crane.getStrippedText());
        assertEquals(jfk.getStationName(), crane.getStation());
        assertEquals(1, crane.getMapPositions().size());
        assertEquals(40.6667, crane.getMapPositions().get(0).getLocation().latitude, 0.001);
        assertEquals(-73.75, crane.getMapPositions().get(0).getLocation().longitude, 0.001);
        assertTrue(jfk.getNotamList().get(1).getMapPositions().isEmpty());
    }

    @Test
    public void activeOnlyDropsExpiredNotamsAndEmptiedStations() {
        // The setting is read during parsing, so it must be stored before parseResponse runs.
        AppPreference.getInstance(RuntimeEnvironment.getApplication())
                .setPreference(str(R.string.pref_key_show_active_notams_only), true);
        List<NotamSection> sections = new FAANotamsLoader(RuntimeEnvironment.getApplication()).parseResponse(PAGE);

        List<NotamStation> fields = sections.get(0).getNotamStationList();
        // A0002/20 is dropped as ended, and KLAX, whose only NOTAM has ended, disappears from the
        // section altogether.
        assertEquals(1, fields.size());
        assertEquals(1, fields.get(0).getNotamList().size());
        assertEquals("A0001/24", fields.get(0).getNotamList().get(0).getNotamId());
    }

    @Test
    public void futureStartWithoutEndAndPastWefRangeAreNotActive() {
        Notam future = new Notam();
        // A single WEF value that lies far ahead makes the NOTAM not active, even though it has no
        // end.
        future.setRaw("<b>A0005/24</b> - RWY 13 CLSD WEF 3001011200");
        assertFalse(future.isActive());
        Notam range = new Notam();
        range.setRaw("<b>A0006/20</b> - TWY D CLSD WEF 2001011200-2002011200");
        // For a WEF range, the end is taken from the value after the hyphen, here given in epoch
        // milliseconds. That end has passed, so the NOTAM is not active.
        assertEquals(1580558400000L, range.untilDate().getTime());
        assertFalse(range.isActive());
    }

    @Test
    public void preBlockWithoutUntilKeepsTheOthersAndNoDateOfItsOwn() {
        String page = "<form name=\"NotamRetrievalForm\"><PRE>KJFK - A0001/24 RWY 04L CLSD 01 JAN 00:00 2024 "
                + "UNTIL 31 DEC 23:59 2099 CREATED: 01 JAN 2024</PRE><PRE>KLAX - A0002/24 TWY C CLSD PERM</PRE></form>";
        // parseResponseNew gives one section per PRE block, each holding the dates of that block's
        // NOTAM.
        List<NotamSection> sections = new FAANotamsLoader(RuntimeEnvironment.getApplication()).parseResponseNew(page);
        assertEquals(2, sections.size());
        // The UNTIL date is cut off at CREATED and keeps its surrounding spaces, hence the trim.
        // The block without UNTIL gets empty text rather than the other block's date.
        assertEquals("31 DEC 23:59 2099", sections.get(0).getUntilDate().trim());
        assertEquals("", sections.get(1).getUntilDate());
    }

    @Test
    public void pageWithoutEndOfReportGivesNoSections() {
        // Only the End of Report marker is removed, yet no section comes back, so the parser
        // depends on that marker to finish its sections.
        String page = PAGE.replace("End of Report", "");
        assertTrue(new FAANotamsLoader(RuntimeEnvironment.getApplication()).parseResponse(page).isEmpty());
    }
}
