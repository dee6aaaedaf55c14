/*
 * Application subclass that runs once per process start: it installs MultiDex, enables AppCompat
 * vector drawables from resources, records itself as a static instance and starts OneSignal with
 * handlers for opened and received notifications.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.content.Context

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.First.ExampleNotificationOpenedHandler
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.First.ExampleNotificationReceivedHandler
import com.onesignal.OneSignal

class MainView : MultiDexApplication() {
    override fun onCreate() {
        MultiDex.install(this)
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        sInstance = this

        // OneSignal Initialization
        val builder = OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)

        builder.setNotificationOpenedHandler(ExampleNotificationOpenedHandler(applicationContext))
                .setNotificationReceivedHandler(ExampleNotificationReceivedHandler()).init()
    }

    companion object {
        var sInstance: MainView? = null

        @Synchronized
        fun getMainView(): Context? {
            // The !! throws a NullPointerException if this is called before onCreate has stored
            // sInstance.
            return sInstance!!
        }
    }
}
