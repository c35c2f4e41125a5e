package com.peltemex.notams.pushnotification;

import android.os.Bundle;

/**
 * Interface to dispatch Push Notification events
 *
 */
public interface PushNotificationListener {
    /**
     * From FirebaseNotificationService, data holds TITLE, DESCRIPTION, FLAG, PACKAGE_NAME and
     * BANNER_URL, each only when present.
     */
    void onNotificationReceived(Bundle data);
}
