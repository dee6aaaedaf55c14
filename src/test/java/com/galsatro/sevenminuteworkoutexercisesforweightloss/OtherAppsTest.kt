/*
 * Tests the other-apps screen, whose list comes from the Remote Config key our_apps_1. A row opens
 * the app's launcher activity when it is installed, else its short link, else the store page for
 * its package, else nothing; an entry missing fields, or no list at all, leaves the list without
 * an adapter.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.*
import com.google.firebase.remoteconfig.FirebaseRemoteConfig.SERVER_VALUES
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Fields are put in raw, so names and links must hold no double quotes or backslashes; the icon
 * and graphic links are fixed.
 */
fun otherApp(name: String, pkg: String, url: String) =
    """{"app_name":"$name","app_desc":"About $name","app_package_name":"$pkg","app_short_url":"$url",
        "app_icon_url":"https://example.com/i.png","app_feature_garphic":"https://example.com/f.png"}"""

/**
 * With no apps the result is an empty otherapps array.
 */
fun otherApps(vararg apps: String) = """{"otherapps":[${apps.joinToString(",")}]}"""

class OtherAppsTest : AppTest() {
    private fun rows(a: OAS) = a.findViewById<RecyclerView>(R.id.rcOAS)

    private fun openRow(a: OAS, i: Int): Intent? {
        rows(a).getChildAt(i).performClick()
        // The started intent, or null when the click started none; reading it takes it off the
        // queue, so each call sees only its own click.
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun listFromRemoteConfigOpensTheInstalledAppOrItsLink() {
        SERVER_VALUES["our_apps_1"] = otherApps(otherApp("Timer", "com.example.timer", "https://example.com/timer"),
            otherApp("Notes", "com.example.notes", "https://example.com/notes"))
        val notes = ComponentName("com.example.notes", "com.example.notes.Main")
        val pm = shadowOf(app.packageManager)
        // Notes looks installed, with a launcher activity; Timer does not.
        pm.installPackage(PackageInfo().apply { packageName = notes.packageName })
        pm.addActivityIfNotPresent(notes)
        pm.addIntentFilterForActivity(notes, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val oas = start(OAS::class.java)
        assertTrue(texts(oas).containsAll(listOf("Timer", "About Timer", "Notes", "About Notes")))
        assertEquals(View.GONE, oas.findViewById<View>(R.id.progressOAS).visibility)
        assertEquals(0, oas.findViewById<ViewGroup>(R.id.ADVOAS).childCount)
        assertEquals("https://example.com/timer", openRow(oas, 0)!!.dataString)
        assertEquals(notes, openRow(oas, 1)!!.component)
        click(oas, R.id.bIc)
        assertTrue(oas.isFinishing)
    }

    @Test
    fun rowWithoutLinkGoesToTheStoreOrNowhereAndABrokenListOrOfflineShowsNone() {
        // Notes has a package but no link; Blank has neither.
        SERVER_VALUES["our_apps_1"] = otherApps(otherApp("Notes", "com.example.notes", ""), otherApp("Blank", "", ""))
        var oas = start(OAS::class.java)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", openRow(oas, 0)!!.dataString)
        assertNull(openRow(oas, 1))
        // One entry with only app_name drops the whole list, not just its row.
        SERVER_VALUES["our_apps_1"] = otherApps(otherApp("Timer", "com.example.timer", ""), """{"app_name":"Broken"}""")
        oas = start(OAS::class.java)
        assertNull(rows(oas).adapter)
        assertEquals(View.GONE, oas.findViewById<View>(R.id.progressOAS).visibility)
        offline()
        oas = start(OAS::class.java)
        assertNull(rows(oas).adapter)
        // Offline the ad container is gone as well.
        assertEquals(View.GONE, oas.findViewById<View>(R.id.ADVOAS).visibility)
    }
}
