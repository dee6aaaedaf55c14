package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.First

import com.onesignal.OSNotification
import com.onesignal.OneSignal

/**
 * Called when a notification is received.
 */
class ExampleNotificationReceivedHandler : OneSignal.NotificationReceivedHandler {
    /**
     * @param notification - A model object which holds all information sent with the OneSignal
     * notification
     */
    override fun notificationReceived(notification: OSNotification?) {
        // Receiving only reads the payload; saving the type and opening a screen happen only on
        // open.
        val data = notification?.payload?.additionalData

        if (data != null) {
            data.optString("type", null)
        }
    }
}
