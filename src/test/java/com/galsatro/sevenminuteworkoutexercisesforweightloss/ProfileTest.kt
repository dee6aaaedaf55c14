/*
 * Robolectric tests that fill in the form started from PA, switch its weight and height units
 * through popup menus, attach a gallery or camera photo through the crop step, and then check
 * which screen opens and what was stored. The saved profile is read back as JSON under SP.UALL and
 * parsed into UPGS, and the weight history is read through ups(app).gW_TR(). Both live in app-wide
 * storage shared by every step of a test. The helpers rely on idle() after each click so that
 * posted work has run before the views are asserted. cropAndShow must only be called once a photo
 * source has been chosen from the dialog, because it expects the pick request to be the next
 * started activity.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.SP
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.UPGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.HA
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.PA
import com.galsatro.sevenminuteworkoutexercisesforweightloss.View.PRD
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

class ProfileTest : AppTest() {
    /**
     * Spread into grantPermissions here and appended after CAMERA in the camera test, which
     * expects the request to list exactly CAMERA and then these two, in this order.
     */
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Starts PA with the extra "bIC" set to false. A form started this way is expected to open HA
     * after a successful save, while the form reached from PRD returns to PRD.
     */
    private fun firstStart() = start(PA::class.java, Intent().putExtra("bIC", false))

    /**
     * Clicks the anchor so that its popup menu is built, then fires the item on the latest
     * Robolectric popup menu. The following idle() lets the converted text reach the fields before
     * they are read.
     */
    private fun unit(a: Activity, anchor: Int, item: Int) {
        click(a, anchor)
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
        idle()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Parses the JSON string stored under SP.UALL into UPGS with Gson, so each assertion sees what
     * the last save actually wrote.
     */
    private fun profile() = Gson().fromJson(SP(app).getStringPrf(SP.UALL), UPGS::class.java)
    /**
     * Uses the same day-month-year pattern as the stored W_TR_D, so it can be compared directly.
     */
    private fun today() = BN().gCDateCustomFormate("dd-MM-yyyy", System.currentTimeMillis())

    /** The picked photo comes back from the crop screen; returns the cropped file's Uri once shown. */
    private fun cropAndShow(pa: PA, request: Int, data: Intent): Uri {
        // The first activity started for a result must be the picker for the given request. The
        // tests pass 3 after dialog item 1 and 4 after the camera path.
        val pick = shadowOf(pa).nextStartedActivityForResult
        assertEquals(request, pick.requestCode)
        // Returning RESULT_OK with the picked data is what makes the form start the crop activity
        // read on the next line.
        shadowOf(pa).receiveResult(pick.intent, Activity.RESULT_OK, data)
        idle()
        val crop = shadowOf(pa).nextStartedActivityForResult
        // The crop activity is really launched from its intent's component, so its own code
        // produces the result code and intent handed back to pa on the next line.
        val cropper = start(Class.forName(crop.intent.component!!.className) as Class<Activity>, crop.intent)
        shadowOf(pa).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        // photoUri is polled rather than read once, up to 100 rounds of a 20 ms sleep plus
        // idle(20). If it is still null after that, the !! below fails the test.
        repeat(100) { if (pa.photoUri == null) { Thread.sleep(20); idle(20) } }
        return pa.photoUri!!
    }

    @Test
    fun firstProfileWithGalleryPhotoIsSavedAndOpensHome() {
        // Storage is granted up front, so choosing the gallery goes straight to the picker without
        // a permission prompt.
        shadowOf(app).grantPermissions(*storage)
        val pa = firstStart()
        type(pa, R.id.cpN, "Eve")
        type(pa, R.id.cpA, "41")
        // This click is what makes UG true in the saved profile.
        click(pa, R.id.cpF)
        type(pa, R.id.cpH, "165")
        type(pa, R.id.cpW, "58.5")
        click(pa, R.id.gimg)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val picked = File(app.cacheDir, "pick.png")
        // Writes a real 8x8 PNG into the cache directory, giving the crop step a decodable image
        // to work on.
        picked.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val photo = cropAndShow(pa, 3, Intent().setData(Uri.fromFile(picked)))
        click(pa, R.id.svUI)

        assertEquals(HA::class.java, follow(pa)!!.javaClass)
        val p = profile()
        // With units left untouched, both UMEAK and UMEAH are saved as 1, and UI holds the cropped
        // file's Uri string.
        assertEquals(listOf("Eve", "41", true, "165", "58.5", 1, 1, photo.toString()),
            listOf(p.UN, p.UA, p.UG, p.UH, p.UW, p.UMEAK, p.UMEAH, p.UI))
        assertEquals(app.cacheDir, File(photo.path!!).parentFile)
        val w = ups(app).gW_TR().single()
        // The record's DF key is the current day in year-month-day order followed by a midnight
        // time, while W_TR_D uses day-month-year.
        val key = BN().gCDateCustomFormate("yyyy-MM-dd", System.currentTimeMillis()) + " 00:00:00.000"
        assertEquals(listOf(58.5f, today(), key), listOf(w.W_TR_W, w.W_TR_D, w.W_TR_DF))
    }

    /** Under a comma-decimal locale too, converted values are shown and saved with a decimal point. */
    @Test
    @Config(qualifiers = "de-rDE")
    fun switchingAUnitConvertsTheTypedValue() {
        val pa = firstStart()
        type(pa, R.id.cpN, "Ann")
        type(pa, R.id.cpA, "30")
        type(pa, R.id.cpW, "68.04")
        // 68.04 kg divided by about 0.4536 kg per pound gives 150.0 lb. It is shown with a dot
        // even under the German locale.
        unit(pa, R.id.kli, R.id.lb)
        assertEquals(listOf("150.0", "lb"), listOf(text(pa, R.id.cpW), text(pa, R.id.cpMesW)))
        // 150 lb is 10 stone (140 lb) plus 10 lb, split across cpW1 and cpW2.
        unit(pa, R.id.kli, R.id.st_lb)
        assertEquals(listOf("10", "10", "st/lb"), listOf(text(pa, R.id.cpW1), text(pa, R.id.cpW2), text(pa, R.id.cpMesW)))
        unit(pa, R.id.kli, R.id.lb)
        assertEquals("150.0", text(pa, R.id.cpW))
        // Going lb to kg, and below st/lb to kg, returns exactly 68.04, so repeated switching does
        // not drift the value.
        unit(pa, R.id.kli, R.id.kg)
        assertEquals("68.04", text(pa, R.id.cpW))
        unit(pa, R.id.kli, R.id.st_lb)
        assertEquals(listOf("10", "10"), listOf(text(pa, R.id.cpW1), text(pa, R.id.cpW2)))
        unit(pa, R.id.kli, R.id.kg)
        assertEquals("68.04", text(pa, R.id.cpW))
        unit(pa, R.id.kli, R.id.st_lb)

        type(pa, R.id.cpH, "180")
        // 180 cm is about 70.87 in, which shows as 5 ft 10 in because the fractional inches are
        // dropped.
        unit(pa, R.id.hli, R.id.ft_in)
        assertEquals(listOf("5", "10", "ft/in"), listOf(text(pa, R.id.cpH1), text(pa, R.id.cpH2), text(pa, R.id.cpMesH)))
        unit(pa, R.id.hli, R.id.cm)
        // Converting back uses the shown 70 in, and 70 × 2.54 gives 177.8 rather than the original
        // 180.
        assertEquals("177.8", text(pa, R.id.cpH))
        unit(pa, R.id.hli, R.id.ft_in)
        click(pa, R.id.svUI)

        assertEquals(HA::class.java, follow(pa)!!.javaClass)
        val p = profile()
        // Feet and inches are saved as "5.10" with unit code 2, and stone and pounds as "10.10"
        // with unit code 3. The weight history still holds kilograms.
        assertEquals(listOf("5.10", 2, "10.10", 3), listOf(p.UH, p.UMEAH, p.UW, p.UMEAK))
        assertEquals(68.04f, ups(app).gW_TR().single().W_TR_W)
    }

    @Test
    fun eachInvalidFieldShowsItsErrorAndNothingIsSaved() {
        val pa = firstStart()
        // Clears the field's error first so that a stale error from an earlier attempt is not
        // mistaken for a new one. Typed values carry over between calls, so each step fixes the
        // field the previous step failed on.
        fun save(field: Int, vararg typed: Pair<Int, String>): String? {
            pa.findViewById<EditText>(field).error = null
            typed.forEach { type(pa, it.first, it.second) }
            click(pa, R.id.svUI)
            return pa.findViewById<EditText>(field).error?.toString()
        }
        assertEquals("Enter Name", save(R.id.cpN))
        assertEquals("Enter Age", save(R.id.cpA, R.id.cpN to "Ann"))
        // 0 is reported like an empty age, 1 is rejected as not valid, and 2 is the first age that
        // passes.
        assertEquals("Enter Age", save(R.id.cpA, R.id.cpA to "0"))
        assertEquals("Age value is not valid.", save(R.id.cpA, R.id.cpA to "1"))
        assertEquals("Enter Height", save(R.id.cpH, R.id.cpA to "2"))
        // 0 is invalid and 30 is below the 31 cm minimum; 31 passes.
        assertEquals("Invalid value", save(R.id.cpH, R.id.cpH to "0"))
        assertEquals("Minumum 31 cm is required.", save(R.id.cpH, R.id.cpH to "30"))
        assertEquals("Enter Weight", save(R.id.cpW, R.id.cpH to "31"))
        assertEquals("Enter Weight", save(R.id.cpW, R.id.cpW to "0"))

        unit(pa, R.id.hli, R.id.ft_in)
        // With ft/in, zero feet is rejected and a blank inches field counts as missing height.
        assertEquals("Height value is not valid", save(R.id.cpH1, R.id.cpH1 to "0"))
        assertEquals("Enter Height", save(R.id.cpH2, R.id.cpH1 to "5", R.id.cpH2 to ""))
        unit(pa, R.id.kli, R.id.st_lb)
        // With st/lb, blank or zero stones and blank pounds all count as missing weight.
        assertEquals("Enter Weight", save(R.id.cpW1, R.id.cpH2 to "6", R.id.cpW1 to ""))
        assertEquals("Enter Weight", save(R.id.cpW1, R.id.cpW1 to "0", R.id.cpW2 to "4"))
        assertEquals("Enter Weight", save(R.id.cpW2, R.id.cpW1 to "9", R.id.cpW2 to ""))

        // None of the failed attempts set SP.URP, started another screen or wrote a weight record.
        assertFalse(SP(app).getBooleanPrf(SP.URP))
        assertNull(shadowOf(pa).nextStartedActivity)
        assertEquals(0, ups(app).gW_TR().size)
        // 0 lb is a valid weight.
        assertNull(save(R.id.cpW2, R.id.cpW2 to "0"))
        // 9 st and 0 lb is stored as "9.0".
        assertEquals("9.0", profile().UW)
    }

    @Test
    fun cameraPhotoNeedsPermissionAndGoesThroughTheCrop() {
        val all = arrayOf(Manifest.permission.CAMERA, *storage)
        val pa = firstStart()
        click(pa, R.id.cpImg)
        // Item 0 of the source dialog takes the camera path, which asks for all three permissions
        // together.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val asked = shadowOf(pa).lastRequestedPermission
        assertEquals(all.toList(), asked.requestedPermissions.toList())
        // Cleared so that the next read returns only the settings intent started after the denial.
        shadowOf(pa).clearNextStartedActivities()

        // When every permission is denied, a dialog appears whose positive button opens this app's
        // details page in system settings.
        pa.onRequestPermissionsResult(asked.requestCode, all, IntArray(3) { PackageManager.PERMISSION_DENIED })
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(pa).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
        shadowOf(pa).clearNextStartedActivities()

        // The shadow application is granted the permissions as well, so the form's own permission
        // checks agree with the granted result passed in.
        shadowOf(app).grantPermissions(*all)
        pa.onRequestPermissionsResult(asked.requestCode, all, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        // The camera result carries a thumbnail bitmap in the "data" extra instead of a file Uri,
        // and it still ends up as a file directly in the cache directory.
        val thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        val photo = cropAndShow(pa, 4, Intent().putExtra("data", thumb))
        assertEquals(app.cacheDir, File(photo.path!!).parentFile)
    }

    @Test
    fun editingFromDetailsLoadsTheProfileAndGoesBackToDetails() {
        // The path is HA to PRD through pf, then PRD to the form through sImg. The form arrives
        // prefilled and its save button reads "Update".
        val ha = saveProfile()
        click(ha, R.id.pf)
        val prd = follow(ha)!!
        click(prd, R.id.sImg)
        val pa = follow(prd)!!
        assertEquals(listOf("Ann", "30", "170", "65", "Update"),
            listOf(R.id.cpN, R.id.cpA, R.id.cpH, R.id.cpW, R.id.svUI).map { text(pa, it) })
        unit(pa, R.id.kli, R.id.lb)
        type(pa, R.id.cpW, "150")
        // Leaving with Yes to save and an empty name keeps the screen and its edits.
        type(pa, R.id.cpN, "")
        pa.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the save on back with an empty name leaves the activity open and shows the
        // name error instead of finishing.
        assertEquals(listOf(false, "Enter Name"), listOf(pa.isFinishing, pa.findViewById<EditText>(R.id.cpN).error?.toString()))
        type(pa, R.id.cpN, "Ann")
        click(pa, R.id.svUI)

        val back = follow(pa)!!
        assertEquals(PRD::class.java, back.javaClass)
        // The 150 lb typed in the edit is shown as is and also as 68.04 kg.
        assertEquals(listOf("150 lb", "68.04 kg"), listOf(text(back, R.id.weightV), text(back, R.id.value_current)))
        // After the first save and this edit, exactly one weight record exists.
        assertEquals(1, ups(app).gW_TR().size)
    }
}
