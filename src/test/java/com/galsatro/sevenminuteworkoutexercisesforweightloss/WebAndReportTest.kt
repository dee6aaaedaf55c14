/*
 * Tests the privacy-policy screen WVA and the report screen SAE. Online, the policy page loads and
 * tapped links stay in the WebView; offline, a toast shows and nothing loads. A report becomes a
 * mailto chooser only when its text is longer than 12 characters and a network is up.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.content.Intent
import android.net.ConnectivityManager
import android.webkit.WebView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.SAE
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.WVA
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WebAndReportTest : AppTest() {
    /**
     * Takes the ConnectivityManager by class and has the same effect as the offline extension in
     * StartTest.
     */
    private fun offline() =
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    @Test
    fun privacyPolicyLoadsItsPage() {
        val w = start(WVA::class.java)
        assertTrue(texts(w).contains("Privacy Policy"))
        val wv = w.findViewById<WebView>(R.id.wV)
        assertEquals("https://sites.example/view/workout-apps", shadowOf(wv).lastLoadedUrl)
        // A tapped link is left to the WebView to load.
        assertFalse(wv.webViewClient.shouldOverrideUrlLoading(wv, "https://sites.example/view/other-apps"))
    }

    @Test
    fun privacyPolicyOfflineShowsNoInternet() {
        offline()
        val w = start(WVA::class.java)
        assertEquals("No internet connection", toast())
        // A null lastLoadedUrl shows the WebView was never asked to load anything.
        assertNull(shadowOf(w.findViewById<WebView>(R.id.wV)).lastLoadedUrl)
    }

    @Test
    fun reportOpensTheMailApp() {
        val sae = start(SAE::class.java)
        type(sae, R.id.er_et, "App crashes!!")
        click(sae, R.id.sImg)
        val chooser = shadowOf(sae).nextStartedActivity
        // The started activity is a chooser; the mail intent itself is carried in its
        // EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("feedback@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("App feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("App crashes!!", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun reportNeedsMoreThan12CharactersAndAConnection() {
        val sae = start(SAE::class.java)
        // Exactly 12 characters is refused; the same text with one more "!" (13 characters) passes
        // below.
        type(sae, R.id.er_et, "App crashes!")
        click(sae, R.id.sImg)
        assertEquals("Please write more than 12 characters", toast())
        assertNull(shadowOf(sae).nextStartedActivity)
        offline()
        type(sae, R.id.er_et, "App crashes!!")
        click(sae, R.id.sImg)
        // With a valid length, the missing network alone blocks the chooser.
        assertEquals("No internet connection", toast())
        assertNull(shadowOf(sae).nextStartedActivity)
    }
}
