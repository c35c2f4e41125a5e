package com.peltemex.notams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start job: HomeActivity launched through the app's manifest and application.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void firstStartShowsDisclaimer() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NotamsApplication);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        System.out.println(((TextView) home.findViewById(R.id.txtHomeDisclaimer)).getText());
    }
}
