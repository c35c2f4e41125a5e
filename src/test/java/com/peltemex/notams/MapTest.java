/*
 * Reaches NotamMapActivity the way a user does: through the NOTAM row of the home screen and the
 * Map button of the section screen, or from a NOTAM in the list. It then reads markers, route and
 * camera back from the GoogleMap of the map fragment. The parsed page and the home setup come from
 * FaaParserTest.
 */
package com.peltemex.notams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.peltemex.notams.businessobjects.NotamStation;
import com.peltemex.notams.utils.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The NOTAM map: opened by the Map button of the section screen, or from the NOTAM list.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static GoogleMap mapOf(NotamMapActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /**
     * Takes the next Intent the activity started, so successive calls walk through the starts in
     * order, and checks its target class.
     */
    private static Intent nextStarted(android.app.Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void mapButtonShowsAirportsRouteAndNotamMarkers() {
        // The page is saved before the home screen starts so that its NOTAM row has sections to
        // open.
        FaaParserTest.saveParsedPage();
        HomeActivity home = FaaParserTest.startHome();
        home.findViewById(R.id.layoutNotams).performClick();
        NotamSectionActivity sections = Robolectric.buildActivity(NotamSectionActivity.class,
                nextStarted(home, NotamSectionActivity.class)).setup().get();
        sections.findViewById(R.id.btnMap).performClick();
        NotamMapActivity activity = Robolectric.buildActivity(NotamMapActivity.class,
                nextStarted(sections, NotamMapActivity.class)).setup().get();

        assertEquals(activity.getString(R.string.title_map), activity.getTitle().toString());
        GoogleMap map = mapOf(activity);
        List<Marker> markers = map.getMarkers();
        // Airport markers come first, departure then destination, followed by one marker per NOTAM
        // position. Only the crane NOTAM has a position, so there are three in all.
        assertEquals(3, markers.size());
        Marker jfk = markers.get(0);
        Marker lax = markers.get(1);
        assertEquals("KJFK", jfk.getTitle());
        assertEquals("KLAX", lax.getTitle());
        // The tolerance is loose because the airport position comes from station data, while the
        // NOTAM marker uses the exact parsed coordinates.
        assertEquals(40.64, jfk.getPosition().latitude, 0.1);
        assertEquals("A0001/24", markers.get(2).getTitle());
        assertEquals(40.6667, markers.get(2).getPosition().latitude, 0.001);
        assertEquals(-73.75, markers.get(2).getPosition().longitude, 0.001);

        assertEquals(1, map.getPolylines().size());
        Polyline route = map.getPolylines().get(0);
        // One blue line joins departure and destination, and the camera starts on the departure
        // airport.
        assertEquals(Color.BLUE, route.getColor());
        assertEquals(Arrays.asList(jfk.getPosition(), lax.getPosition()), route.getPoints());
        assertEquals(jfk.getPosition(), map.getCameraTarget());
    }

    @Test
    public void sectionScreenAloneRegistersBothAirportsForTheRoute() {
        AppPreference preference = AppPreference.getInstance(RuntimeEnvironment.getApplication());
        preference.setPreference(FaaParserTest.str(R.string.pref_key_from_airport_icao), "KJFK");
        preference.setPreference(FaaParserTest.str(R.string.pref_key_to_airport_icao), "KLAX");
        // The sections are handed to the section screen directly, without HomeActivity, so the
        // airports can come only from the saved codes.
        NotamSectionActivity.setNotamSectionList(FaaParserTest.saveParsedPage());
        NotamSectionActivity sections = Robolectric.buildActivity(NotamSectionActivity.class).setup().get();
        sections.findViewById(R.id.btnMap).performClick();
        NotamMapActivity activity = Robolectric.buildActivity(NotamMapActivity.class,
                nextStarted(sections, NotamMapActivity.class)).setup().get();
        GoogleMap map = mapOf(activity);
        // KLAX as the second marker and a single route show that the destination was registered as
        // well.
        assertEquals("KLAX", map.getMarkers().get(1).getTitle());
        assertEquals(1, map.getPolylines().size());
    }

    @Test
    public void chosenNotamIsCentredAndItsWindowOpensDetails() {
        // The KJFK station of the parsed page; its first NOTAM is the crane, the only one with a
        // position.
        NotamStation jfk = FaaParserTest.saveParsedPage().get(0).getNotamStationList().get(0);
        NotamListActivity list = NotamListTest.startList(jfk);
        ListView listView = list.findViewById(R.id.lstNotamList);
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        Intent mapIntent = nextStarted(list, NotamMapActivity.class);
        assertEquals(jfk.getNotamList().get(0), mapIntent.getSerializableExtra("selectedNotam"));

        NotamMapActivity activity = Robolectric.buildActivity(NotamMapActivity.class, mapIntent).setup().get();
        // When opened for one NOTAM, the map is titled with that NOTAM's station name instead of
        // the map title.
        assertEquals("KJFK JOHN F KENNEDY INTL", activity.getTitle().toString());
        GoogleMap map = mapOf(activity);
        Marker marker = map.getInfoWindowMarker();
        assertNotNull(marker);
        assertEquals("A0001/24", marker.getTitle());
        assertEquals(marker.getPosition(), map.getCameraTarget());

        // Clicking the open info window starts NotamDetailsActivity, which shows the NOTAM's id,
        // stripped text and station.
        map.clickInfoWindow(marker);
        NotamDetailsActivity details = Robolectric.buildActivity(NotamDetailsActivity.class,
                nextStarted(activity, NotamDetailsActivity.class)).setup().get();
        assertEquals("A0001/24", ((TextView) details.findViewById(R.id.txtNotamId)).getText().toString());
        assertEquals(FaaParserTest.CRANE, ((TextView) details.findViewById(R.id.txtNotamValue)).getText().toString());
        assertEquals("KJFK JOHN F KENNEDY INTL", ((TextView) details.findViewById(R.id.txtStationName)).getText().toString());
    }
}
