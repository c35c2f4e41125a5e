/*
 * Exercises the two ways a push message reaches the user. A RemoteMessage handed to
 * FirebaseNotificationService from a worker thread ends up as a dialog on the HomeActivity in
 * front, and that dialog's positive button opens the store page for the message's package. A
 * "PAYLOAD" Bundle in the Intent that starts HomeActivity, or that brings it back, shows the same
 * kind of dialog, with only a close button when no package is given.
 */
package com.peltemex.notams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.peltemex.notams.pushnotification.FirebaseNotificationService;
import com.peltemex.notams.utils.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push messages: from the messaging service to a dialog on the screen in front, and from a
 * notification's "PAYLOAD" Intent to the same dialog on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        NotamsApplication app = (NotamsApplication) RuntimeEnvironment.getApplication();
        // The disclaimer is stored as agreed before any HomeActivity is built in these tests.
        AppPreference.getInstance(app).setPreference(app.getString(R.string.pref_key_agree_disclaimer), true);
    }

    @Test
    public void messageShowsDialogOnScreenInFrontAndOpensStore() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final FirebaseNotificationService service = Robolectric.setupService(FirebaseNotificationService.class);
        Bundle data = new Bundle();
        // Title and body go in under the gcm.n keys that RemoteMessage reads as notification
        // fields. packageName is a plain data entry that names the app to open in the store.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New app");
        data.putString("gcm.n.body", "Try our charts");
        data.putString("packageName", "com.example.charts");
        final RemoteMessage message = new RemoteMessage(data);
        // The service hands messages over from its own worker thread.
        Thread worker = new Thread(() -> service.onMessageReceived(message));
        worker.start();
        // join waits for the service call to finish. Idling the main looper afterwards runs
        // whatever the call posted, so the dialog is up before the checks.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("New app", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Try our charts", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Intent is recorded on home, which shows the dialog was tied to the screen in front.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store Intent's data is built from the message's packageName.
        assertEquals("market://details?id=com.example.charts", store.getDataString());
    }

    @Test
    public void payloadIntentShowsDialogOnStartAndWhenBroughtBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("PAYLOAD", payload("Update", "New NOTAM sources"));
        // setup() runs the start with the PAYLOAD extra, and the idle that follows lets a posted
        // dialog appear.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("New NOTAM sources", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No PACKAGE_NAME: only the close button.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // newIntent hands a second payload to the running activity, as a notification tap would. A
        // fresh dialog with the new title must show.
        controller.newIntent(new Intent(intent).putExtra("PAYLOAD", payload("Second", "Another message")));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertEquals("Second", ((TextView) second.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    /**
     * Only TITLE and DESCRIPTION are set, so dialogs built from this payload have no store button.
     */
    private static Bundle payload(String title, String description) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("DESCRIPTION", description);
        return bundle;
    }
}
