/*
 * Turns each incoming FCM message into a Bundle and hands it to the push-notification listener
 * held by the NotamsApplication instance. The notification title and body become TITLE and
 * DESCRIPTION. The data keys type, packageName and bannerUrl become FLAG, PACKAGE_NAME and
 * BANNER_URL. Each of these is added only when its value is present. Any exception thrown while
 * building or dispatching the Bundle is printed and the message is dropped.
 */
package com.peltemex.notams.pushnotification;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peltemex.notams.NotamsApplication;

/**
 * Class for receiving push notifications from FCM
 */

public class FirebaseNotificationService extends FirebaseMessagingService {

    private static final String LOG_TAG = "FirebasePushService";

    /**
     * Only defers to the superclass, so a refreshed token is neither stored nor sent anywhere by
     * this class.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    /**
     * Runs once per received message; the Bundle keys set here are the contract the listener
     * reads, so renaming one breaks the receiving side.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(LOG_TAG, "FCM message id : " + remoteMessage.getMessageId());

        // data payload from Push Notification
        Bundle notificationData = null;

        try {
            if (remoteMessage != null) {

                // create the bundle
                notificationData = new Bundle();

                // notification payload
                if (remoteMessage.getNotification() != null) {
                    Log.d(LOG_TAG, "FCM notification title : " + remoteMessage.getNotification().getTitle());
                    Log.d(LOG_TAG, "FCM notification message : " + remoteMessage.getNotification().getBody());

                    // A missing title or body leaves its key out of the Bundle rather than storing
                    // null, so readers must treat an absent key as empty.
                    if (remoteMessage.getNotification().getTitle() != null) {
                        // add title extra
                        notificationData.putString("TITLE", remoteMessage.getNotification().getTitle());
                    }
                    if (remoteMessage.getNotification().getBody() != null) {
                        // add description extra
                        notificationData.putString("DESCRIPTION", remoteMessage.getNotification().getBody());
                    }
                }

                // data payload
                if (remoteMessage.getData().size() > 0) {
                    Log.d(LOG_TAG, "FCM data message : " + remoteMessage.getData());
                    for (String key : remoteMessage.getData().keySet()) {
                        // Logs every data entry at error level regardless of which keys are later
                        // copied.
                        Log.e(LOG_TAG, key + " : " + remoteMessage.getData().get(key));
                    }
                    // For example, data {type: a, bannerUrl: b} yields FLAG a and BANNER_URL b,
                    // with no PACKAGE_NAME key at all.
                    if (remoteMessage.getData().get("type") != null) {
                        // add the FLAG extra
                        notificationData.putString("FLAG", remoteMessage.getData().get("type"));
                    }
                    if (remoteMessage.getData().get("packageName") != null) {
                        // add package name extra
                        notificationData.putString("PACKAGE_NAME", remoteMessage.getData().get("packageName"));
                    }
                    if (remoteMessage.getData().get("bannerUrl") != null) {
                        // add banner url extra
                        notificationData.putString("BANNER_URL", remoteMessage.getData().get("bannerUrl"));
                    }
                }
            }
            // dispatch the event
            ((NotamsApplication)getApplication()).getPushNotificationListener().onNotificationReceived(notificationData);

        } catch (Exception e) {
            // Also catches a failed cast of the application or a null listener, so such a message
            // is silently lost after the stack trace.
            e.printStackTrace();
        }
    }
}
