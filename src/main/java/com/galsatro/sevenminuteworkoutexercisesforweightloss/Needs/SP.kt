/*
 * Wraps the private SharedPreferences file SharePrefrenceCommon with typed getters and setters for
 * Boolean, Float, Int and String values, and holds the key names callers pass to them. A missing
 * key reads as false, FlE, 0 or the text "null", depending on the type.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.content.Context
import android.content.SharedPreferences

class SP(c: Context) {

/******************************** Boolean Shared Prefrence *******************************************/

    fun getBooleanPrf(k : String) : Boolean{ return share.getBoolean(k,false)}
    /**
     * apply queues the write, then commit writes the same edits synchronously, so the value is
     * stored before the setter returns.
     */
    fun setBooleanPrf(k : String,m: Boolean){
        var edit : SharedPreferences.Editor = share.edit()
        edit.putBoolean(k,m)
        edit.apply()
        edit.commit()
    }
/******************************* Float Shared Prefrences ***********************************************/

    fun getFloatPrf(k : String) : Float{ return share.getFloat(k,FlE)}
    fun setFloatPrf(k : String,m: Float){
        var edit : SharedPreferences.Editor = share.edit()
        edit.putFloat(k,m)
        edit.apply()
        edit.commit()
    }

/******************************* Int Shared Prefrences *************************************************/

    fun getIntPrf(k : String) : Int{ return share.getInt(k,0)}
    fun setIntPrf(k : String,m: Int){
        var edit : SharedPreferences.Editor = share.edit()
        edit.putInt(k,m)
        edit.apply()
        edit.commit()
    }

/******************************** String Shared Prefrences *********************************************/

    fun getStringPrf(k : String) : String?{
        // A missing key returns the four-letter text "null", not Kotlin null, so callers must
        // compare against that string.
        return share.getString(k,"null")
    }

    fun setStringPrf(k : String,m : String){
        var edit : SharedPreferences.Editor = share.edit()
        edit.putString(k,m)
        edit.apply()
        edit.commit()
    }

    val PREFRENCEMAIN = "SharePrefrenceCommon"
    val PUIM = "PUN"

    val InE = 1000
    /**
     * This is the default for getFloatPrf, so reading 1000.0 cannot tell a missing key from a
     * stored 1000.0.
     */
    val FlE = 1000.0F

    companion object {
        val UALL = "UserAllInfo"

        val OST = "ONE_T"
        val OSTL = "ONE_TL"
        val RAPP = "RATEAPP"
        val RAPPC = "RATEEAPP_CONFIRM"
        val SAPP = "SHAREAPP"
        val SAPPC = "SHAREAPP_CONFIRM"

        val LT = "LastTought"
        val RNG = "RandomNumberArray"

        // Class And Method Name
        val METHODPREF = "methodname"
        val CLASSPREF = "classname"
        // User Register Preferences
        val URP = "UserRegisterPrefrence"
    }

    /**
     * PUN takes PUIM's value, so both name the stored key "PUN".
     */
    val PUN = PUIM
    val PUG = "PUG"
    val PUA = "PUA"
    val PUW = "PUW"
    val PUWM = "PUWM"
    val PUH = "PUH"
    val PUHM = "PUHM"
    val PUAl = "PUAL"

    /**
     * This is initialized after PREFRENCEMAIN above; moving it earlier would read that name before
     * it is set.
     */
    var share : SharedPreferences = c.getSharedPreferences(PREFRENCEMAIN, Context.MODE_PRIVATE)
}
