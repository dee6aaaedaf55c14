/*
 * Handles a OneSignal notification being opened by reading optional "type" and "title" strings
 * from its payload's additional data. When type is non-empty, both are written with
 * SP.setStringPrf under SP.OST and SP.OSTL, then SA is started in a fresh task. Without data or a
 * type, nothing is saved or launched.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.First

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SP
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.SA
import com.onesignal.OSNotificationAction
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

/**
 * Called whenever a user opens a push notification sent by OneSignal
 */
class ExampleNotificationOpenedHandler(val c: Context) : OneSignal.NotificationOpenedHandler {

    /**
     * Called when a notification is opened
     * @param result - the information related to the notification that was opened
     */
    override fun notificationOpened(result: OSNotificationOpenResult?) {
        BN.lD("calll", "<<<<<<<<<<<<<<")
        val sp = SP(c)
        var type: String? = null
        var title: String? = null

        val actionType = result?.action?.type
        val data = result?.notification?.payload?.additionalData

        if(data != null) {
            if (data.has("type")) {
                type = data.optString("type", null)
                BN.lD("calll$type", "<<<<<<<<<<<<<<")
            }
            if (data.has("title")) {
                title = data.optString("title", null)
                BN.lD("calll$title", "<<<<<<<<<<<<<<")
            }
            // TextUtils.isEmpty is also true for null, so passing this check means type is
            // non-null for the !! below.
            if (type != "" && !TextUtils.isEmpty(type)) {

                sp.setStringPrf(SP.OST, type!!)
                // A missing title is saved as an empty string, replacing any earlier stored value.
                sp.setStringPrf(SP.OSTL, title ?: "")
                val intent = Intent(c, SA::class.java)
                // NEW_TASK is required to start an activity from a plain Context; combined with
                // CLEAR_TASK, any existing task is cleared first.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                c.startActivity(intent)
            }

        }
        // actionType is non-null only when result is, so result!! cannot throw here.
        if (actionType === OSNotificationAction.ActionType.ActionTaken)
            BN.lD( "" + result!!.action.actionID,"result.action.actionID")

    }
}
