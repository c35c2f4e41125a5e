/*
 * Checks the settings round trip from the home screen. changeSettings taps the settings icon and
 * builds SettingsActivity from the recorded for-result Intent. It then lets the test edit fields,
 * finishes the activity and passes its result code and Intent back to HomeActivity, which updates
 * the alternate row, the disclaimer and the download state. The tests cover the minimum search
 * radius on a first start, the departure alternate row, and a radius change that downloads again
 * while an unchanged screen does not.
 */
package com.peltemex.notams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltemex.notams.utils.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

/** Settings: opened from the home screen; the rows it shows and the search radius. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Context app;
    private AppPreference preference;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        preference = AppPreference.getInstance(app);
    }

    /** Opens settings from the home screen, edits them, closes them and hands the result back. */
    private void changeSettings(HomeActivity home, Consumer<SettingsActivity> edit) {
        home.findViewById(R.id.imgSettings).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Settings is started for a result with request code 15.
        assertEquals(15, started.requestCode);
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        edit.accept(settings);
        // finish() must come before the result is read. receiveResult then hands that code and
        // Intent to home as the reply to the started request.
        settings.finish();
        shadowOf(home).receiveResult(started.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
    }

    private String key(int id) {
        return app.getString(id);
    }

    private String disclaimer(int radius) {
        // The home disclaimer string takes the radius twice.
        return String.format(app.getString(R.string.text_home_disclaimer), radius, radius);
    }

    private static String notamsRow(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.layoutNotams).findViewById(R.id.txtStationName)).getText().toString();
    }

    @Test
    public void firstStartDisclaimerShowsMinimumRadius() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int min = app.getResources().getInteger(R.integer.min_search_radius);
        // The minimum radius resource is 10, and a first start stores it as the search radius.
        assertEquals(10, min);
        assertEquals(min, (int) preference.getIntegerFromPreference(key(R.string.pref_key_search_radius)));
        assertEquals(disclaimer(min), ((TextView) home.findViewById(R.id.txtHomeDisclaimer)).getText().toString());
    }

    @Test
    public void departureAlternateRowFollowsItsSetting() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View row = home.findViewById(R.id.layoutDepartureAlternateStation);
        assertEquals(View.GONE, row.getVisibility());

        changeSettings(home, s -> s.chkShowDepartureAlternate.setChecked(true));
        assertEquals(View.VISIBLE, row.getVisibility());
        // Turning the row on also sets the flag that asks for a new NOTAM download.
        assertTrue(preference.getBooleanFromPreference(key(R.string.pref_key_fetch_notam_for_settings_change)));

        String airportKey = key(R.string.pref_key_departure_alternate_airport_icao);
        preference.setPreference(airportKey, "KBOS");
        changeSettings(home, s -> s.chkShowDepartureAlternate.setChecked(false));
        assertEquals(View.GONE, row.getVisibility());
        // Turning the row off clears a saved departure alternate airport to an empty string.
        assertEquals("", preference.getStringFromPreference(airportKey));
    }

    @Test
    public void radiusChangeDownloadsAgainAndNoChangeDoesNot() {
        preference.setPreference(key(R.string.pref_key_agree_disclaimer), true);
        preference.setPreference(key(R.string.pref_key_from_airport_icao), "KJFK");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View progress = home.findViewById(R.id.pbWaiting);
        String notAvailable = app.getString(R.string.text_notams_not_available);
        // With the disclaimer agreed and KJFK set but nothing downloaded yet, the row shows the
        // not-available text.
        assertEquals(notAvailable, notamsRow(home));

        changeSettings(home, s -> { });
        // Closing settings with nothing changed leaves the flag false, shows no progress and
        // leaves the row text as it was.
        assertFalse(preference.getBooleanFromPreference(key(R.string.pref_key_fetch_notam_for_settings_change)));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(notAvailable, notamsRow(home));

        changeSettings(home, s -> s.txtSearchRadius.setText("25"));
        assertEquals(25, (int) preference.getIntegerFromPreference(key(R.string.pref_key_search_radius)));
        assertEquals(disclaimer(25), ((TextView) home.findViewById(R.id.txtHomeDisclaimer)).getText().toString());
        // A new radius is saved and written into the disclaimer, and it starts a download at once,
        // as the progress bar and the row text show.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("Downloading Notams ... ", notamsRow(home));

        // Below the minimum is saved as the minimum.
        changeSettings(home, s -> s.txtSearchRadius.setText("3"));
        // "3" is below the minimum of 10, so 10 is saved.
        assertEquals(10, (int) preference.getIntegerFromPreference(key(R.string.pref_key_search_radius)));
        assertEquals(disclaimer(10), ((TextView) home.findViewById(R.id.txtHomeDisclaimer)).getText().toString());
    }
}
