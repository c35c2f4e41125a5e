/*
 * Checks the rating prompt that HomeActivity may show when it starts. Each test writes a launch
 * count and a first-launch date into preferences through launchesSoFar, starts the activity, idles
 * the main looper and looks at the latest dialog. A prompt must show at the 5th and 10th launches
 * once the first launch is 3 days back, but not at the 4th launch or before 3 days. After Rate now
 * the prompt is switched off, and after No it does not return.
 */
package com.peltemex.notams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.peltemex.notams.utils.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rating prompt, run by each start of HomeActivity: every 5th launch once 3 days have passed.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private NotamsApplication app;
    private AppPreference preference;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = (NotamsApplication) RuntimeEnvironment.getApplication();
        preference = AppPreference.getInstance(app);
        preference.setPreference(app.getString(R.string.pref_key_agree_disclaimer), true);
    }

    @Test
    public void fifthLaunchAfterThreeDaysShowsPromptAndRateNowOpensStore() {
        // Four launches are stored, with the first four days ago, so this start is the fifth.
        launchesSoFar(4, 4);
        HomeActivity home = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate " + app.getString(R.string.app_name),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.btnRateNow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());
        // Rate now sets the flag that keeps the prompt from coming back.
        assertTrue(preference.getBooleanFromPreference(app.getString(R.string.pref_key_dont_show_app_rater)));
    }

    @Test
    public void rateNowWithoutStoreAppStillStopsThePrompt() {
        launchesSoFar(4, 4);
        start();
        // With activity checks on, Robolectric throws ActivityNotFoundException when no app can
        // take the store Intent. The click must still close the dialog and set the flag.
        shadowOf(app).checkActivities(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnRateNow).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(preference.getBooleanFromPreference(app.getString(R.string.pref_key_dont_show_app_rater)));
    }

    @Test
    public void noPromptOnFourthLaunchNorOnFifthBeforeThreeDays() {
        // Three launches are stored, so this start is the fourth. The second start below is the
        // fifth, but by then the first launch is only two days back.
        launchesSoFar(3, 4);
        start();
        assertNull(ShadowDialog.getLatestDialog());
        preference.setPreference(app.getString(R.string.pref_key_first_launch_date), System.currentTimeMillis() - 2 * DAY);
        start();
        assertNull(ShadowDialog.getLatestDialog());
        // Each start added one launch: from 3 to 4, then from 4 to 5.
        assertEquals(5L, (long) preference.getLongFromPreference(app.getString(R.string.pref_key_launch_count)));
    }

    @Test
    public void laterBringsItBackAtTenthLaunchAndNoStopsIt() {
        launchesSoFar(4, 4);
        start();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.btnLater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        // After Later, storing nine launches makes this start the tenth, which prompts again with
        // a new dialog.
        launchesSoFar(9, 4);
        start();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotNull(second.findViewById(R.id.btnNo));
        assertTrue(second.isShowing() && second != first);
        second.findViewById(R.id.btnNo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        launchesSoFar(14, 4);
        start();
        // After No, the fifteenth launch shows nothing new, so the latest dialog is still the
        // second one.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    private void launchesSoFar(long count, int daysAgo) {
        preference.setPreference(app.getString(R.string.pref_key_launch_count), count);
        // The date is set relative to now, so daysAgo times DAY is the age of the first launch.
        preference.setPreference(app.getString(R.string.pref_key_first_launch_date), System.currentTimeMillis() - daysAgo * DAY);
    }

    private HomeActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
