package com.peltemex.notams;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.peltemex.notams.entity.Airport;
import com.peltemex.notams.pushnotification.PushNotificationListener;
import com.peltemex.notams.utils.Constants;
import com.peltemex.notams.utils.ads.AppOpenManager;

/**
 * Holds the airports of the flight, in slot order from departure (AIRPORT_FROM) to second
 * alternate (SECOND_ALTERNATE), and the screen that push messages are shown on.
 */
public class NotamsApplication extends Application {

    private final Airport[] selectedAirports = new Airport[5];

    private PushNotificationListener pushNotificationListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers itself for the activity and process lifecycle.
        new AppOpenManager(this);
    }

    public void setAirport(Airport airport, int slot) {
        selectedAirports[slot - Constants.AIRPORT_FROM] = airport;
    }

    public Airport[] getSelectedAirports() {
        return selectedAirports;
    }

    public PushNotificationListener getPushNotificationListener() {
        return pushNotificationListener;
    }

    public void setPushNotificationListener(PushNotificationListener pushNotificationListener) {
        this.pushNotificationListener = pushNotificationListener;
    }

    /**
     * Shows a push message (TITLE, DESCRIPTION) on the given screen. With a PACKAGE_NAME, a second
     * button opens that app's store page. Safe to call from any thread.
     */
    public static void showPushnotificationDialog(final Activity activity, final Bundle bundle) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(bundle.getString("TITLE"));
                builder.setMessage(bundle.getString("DESCRIPTION"));
                builder.setNegativeButton(activity.getString(R.string.button_text_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                final String packageName = bundle.getString("PACKAGE_NAME");
                if (packageName != null) {
                    builder.setPositiveButton(activity.getString(R.string.button_text_open_store), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        }
                    });
                }
                builder.show();
            }
        });
    }
}
