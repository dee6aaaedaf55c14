package com.galsatro.sevenminuteworkoutexercisesforweightloss.BackDrops

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.WreGS

class REM_B : BroadcastReceiver() {
    // initialize variables and objects of database
    lateinit var mups: ups

    // Helper class for common functions and resources of user and system
    val bN = BN()

    // Set all reminders
    var lWre = ArrayList<WreGS>()

    val nv_wsett = Wsett()


    /**
     * This fires one notification for every reminder that matches, so two matching reminders give
     * two notifications. A null context throws at ups(context!!).
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // Get the current time
        val currentTime = bN.gCDateCustomFormate("HH:mm", System.currentTimeMillis())

        // Initialize general functionalities database
        mups = ups(context!!)

        // Get all reminders and check if current time is on any of them
        lWre = mups.gWre()
        if (lWre.size > 0) {
            for (reminder in lWre) {
                // Only reminders with WRES equal to 1 are checked. WRET must equal the "HH:mm"
                // string exactly, so "07:05" matches only if it is stored zero-padded. The
                // broadcast must also arrive within that minute, on one of the WREWA days.
                if (reminder.WRES == 1 && reminder.WRET == currentTime && BN.IsToday("" + reminder.WREWA, context)) {
                    var vibrate = false
                    var playSound : Boolean
                    // When GWREVB is true the phone also vibrates. GWRESS is read in both
                    // branches, so only the vibrate flag depends on it.
                    if (nv_wsett.GWREVB(context)){
                        vibrate = true
                        playSound = nv_wsett.GWRESS(context)
                    }else{
                        playSound = nv_wsett.GWRESS(context)
                    }
                    // Show workout reminder
                    bN.showProgressNotification(context, "Workout Reminder", "Wake up !! It's time to burn fat..", vibrate, playSound)
                }
            }
        }
    }
}
