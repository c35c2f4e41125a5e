/*
 * Checks the NOTAM list screen for one station under Robolectric. Each test resets shared state,
 * builds NotamListActivity from an Intent that carries a station, and reads rows straight from the
 * list's adapter rather than from laid-out children. The station comes from running the FAA
 * loader's parser over FaaParserTest.PAGE, so the expected texts are shared with that test. The
 * Raw/Decoded choice outlives one activity: a second activity for the same station opens with
 * Decoded still selected.
 */
package com.peltemex.notams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.notams.adapters.NotamListAdapter;
import com.peltemex.notams.businessobjects.NotamStation;
import com.peltemex.notams.entity.Notam;
import com.peltemex.notams.loaders.FAANotamsLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The NOTAM list of one station, started with the station as "notamstation".
 */
@RunWith(RobolectricTestRunner.class)
public class NotamListTest {

    @Before
    public void setUp() throws Exception {
        // TestSupport.reset clears the AppPreference and DBAdapter statics by reflection and makes
        // sure the local NOTAM service is running, so no preference or database state carries over
        // from an earlier test.
        TestSupport.reset();
    }

    static NotamListActivity startList(NotamStation station) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotamListActivity.class)
                .putExtra("notamstation", station);
        // setup() drives the activity through create, start and resume, so the list is filled
        // before the test reads it.
        return Robolectric.buildActivity(NotamListActivity.class, intent).setup().get();
    }

    static NotamStation parsedJfk() {
        return new FAANotamsLoader(RuntimeEnvironment.getApplication()).parseResponse(FaaParserTest.PAGE)
                .get(0).getNotamStationList().get(0);
    }

    private static View row(NotamListActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lstNotamList);
        // Passing null as the recycled view makes the adapter build a fresh row for this position,
        // so the checks depend neither on layout nor on which rows would be on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(NotamListActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.txtNotamText)).getText().toString();
    }

    @Test
    public void listShowsStrippedTextAndDecodedStaysChosen() {
        NotamStation jfk = parsedJfk();
        NotamListActivity activity = startList(jfk);

        assertEquals("KJFK JOHN F KENNEDY INTL", activity.getTitle().toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.lstNotamList)).getAdapter().getCount());
        assertEquals(FaaParserTest.CRANE, rowText(activity, 0));
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.imgNotamMap).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.imgNotamMap).getVisibility());

        activity.findViewById(R.id.btnDecoded).performClick();
        // After Decoded is tapped, the second NOTAM's row starts with the decoded runway wording
        // instead of the raw text.
        assertTrue(rowText(activity, 1).startsWith("RUNWAY 04L/22R CLOSED. 01 JAN"));

        NotamListActivity again = startList(jfk);
        assertTrue(again.findViewById(R.id.btnDecoded).isSelected());
        assertTrue(rowText(again, 0).startsWith("OBSTRUCTION CRANE"));

        again.findViewById(R.id.btnRaw).performClick();
        assertEquals(FaaParserTest.CRANE, rowText(again, 0));
    }

    @Test
    public void longListWithAdsStillEndsWithItsLastNotam() {
        List<Notam> notams = new ArrayList<>();
        // The loop builds 185 NOTAMs with distinct ids. The adapter reports 14 more rows than
        // that, yet its last position must still hold the 185th NOTAM rather than an extra row.
        for (int i = 0; i < 185; i++) {
            Notam notam = new Notam();
            notam.setRaw("<b>A" + i + "/24</b> - RWY CLSD.");
            notams.add(notam);
        }
        NotamListAdapter adapter = new NotamListAdapter(RuntimeEnvironment.getApplication(), R.layout.notam_list_item, notams);
        assertEquals(185 + 14, adapter.getCount());
        assertEquals(notams.get(184), adapter.getItem(adapter.getCount() - 1));
    }

    @Test
    public void tapOnNotamWithoutPositionsOpensNothing() {
        NotamListActivity activity = startList(parsedJfk());
        ListView list = activity.findViewById(R.id.lstNotamList);

        // Row 1 has its map icon hidden, as the first test checks. A tap on that row must start no
        // activity.
        list.performItemClick(row(activity, 1), 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
