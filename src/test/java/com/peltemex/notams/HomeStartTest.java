/*
 * Launches HomeActivity the way the system does, from the package's launcher Intent. It checks the
 * first-run disclaimer dialog, what agreeing and cancelling store, and the status line at the
 * bottom of the screen.
 */
package com.peltemex.notams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.peltemex.notams.utils.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start job: HomeActivity launched through the manifest, and its first-run disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Fails early if the manifest names another Application class or another launcher activity,
     * before the screen is built from that Intent.
     */
    private HomeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NotamsApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    }

    private AlertDialog disclaimer() {
        // Takes the most recent dialog and requires that it is showing and titled Disclaimer; the
        // title view id comes from the AppCompat alert layout.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Disclaimer", title.getText().toString());
        return dialog;
    }

    private static String status(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.homeToolbarBottom).findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void firstRunShowsDisclaimerAndAgreeIsKept() {
        HomeActivity home = launch();
        int radius = home.getResources().getInteger(R.integer.min_search_radius);
        // The disclaimer text has two placeholders, and both are filled with the minimum search
        // radius.
        assertEquals(String.format(home.getString(R.string.text_home_disclaimer), radius, radius),
                ((TextView) home.findViewById(R.id.txtHomeDisclaimer)).getText().toString());
        // With fresh preferences the status line is empty.
        assertEquals("", status(home));
        AlertDialog dialog = disclaimer();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertTrue(AppPreference.getInstance(home).getBooleanFromPreference(home.getString(R.string.pref_key_agree_disclaimer)));

        // A second launch finds the agreement stored and opens no new dialog, so the count of
        // shown dialogs stays at one.
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noNetworkMessageStaysOverRestoredUpdateTime() {
        Application app = RuntimeEnvironment.getApplication();
        // A stored update time would give the status line something to show; with no active
        // network, the no-network text must win over it.
        AppPreference.getInstance(app).setPreference(app.getString(R.string.pref_key_notam_update_time), System.currentTimeMillis());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.text_no_network), status(launch()));
    }

    @Test
    public void cancelClosesTheScreen() {
        HomeActivity home = launch();
        // Cancel finishes the screen and stores no agreement.
        disclaimer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertFalse(AppPreference.getInstance(home).getBooleanFromPreference(home.getString(R.string.pref_key_agree_disclaimer)));
    }
}
