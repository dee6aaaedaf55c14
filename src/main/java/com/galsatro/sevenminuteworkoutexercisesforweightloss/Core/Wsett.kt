/*
 * Declares a set of JNI entry points with no Kotlin bodies, since every member is an external
 * function. Most members come in getter and setter pairs over one name stem, such as GWREVB and
 * SWREVB. Members with no arguments return a String. The rest read or write an Int or Boolean
 * through a Context or Activity. Callers such as REM_B create a Wsett and call the getters
 * directly.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Core

import android.app.Activity
import android.content.Context

/**
 * Any call throws UnsatisfiedLinkError unless a native library that defines the matching symbol
 * has already been loaded in the process.
 */
class Wsett{
    external fun WUPARD(nv: Context): Int ;
    external fun WUPBRD(nv: Context): Int ;
    external fun WUPBED(nv: Context): Int ;
    external fun WUPAED(nv: Context): Int ;
    external fun SWUPA(ac: Activity, value: Boolean) ;
    external fun GWUPA(b: Context): Boolean ;
    external fun SWUPB(ac: Activity, value: Boolean) ;
    external fun GWUPB(b: Context): Boolean ;
    /**
     * Getters typed with Context? let Kotlin pass null with no check, so a null argument reaches
     * the native side as it is.
     */
    external fun GWES(b: Context?): Int
    external fun SWES(b: Context, value: Int)
    external fun GTWE(b: Activity): Int
    external fun STWE(b: Activity, value: Int)
    external fun GNOCNUM(b: Activity): Int
    external fun NOCNUM(b: Activity, value: Int)
    external fun INUDNEXTS(): String
    external fun INUDNE(): String
    external fun INUDPLAPUS(): String
    external fun INUDRST(): String
    external fun INUDEXC(): String

    external fun GMAXVOL(c: Context): Int;

    external fun SMAXVOL(c: Context, value: Int)
    external fun GSOUNDINDI(c: Context?): Boolean
    external fun GSECTICK(c: Context?): Boolean
    external fun DEFD(): Int
    external fun DEFINOC(): Int
    external fun INUDARC(): String
    external fun INCHECKI(): String
    external fun INCMPLT(): String
    external fun INUVOICE(): String
    external fun SSOUNDINDI(ac: Activity, b: Boolean)
    external fun SSECTICK(c: Context, b: Boolean)
    external fun WOUTC(): String
    external fun WOUTC1(): String
    external fun WOUTC2(): String
    external fun WOUTC3(): String
    external fun WOUTC4(): String
    external fun WOUTC5(): String
    external fun WOUTC6(): String
    external fun WOUTC7(): String
    external fun WOUTC8(): String
    external fun GWSS(c: Context?):Int
    external fun SWSS(c: Context, value: Int)
    external fun SSOUNDINSTRUCT(ac: Activity, b: Boolean)
    external fun GSOUNDINSTRUCT(c: Context?):Boolean
    external fun GWI(c: Context):Boolean
    external fun SWI(ac: Activity, b: Boolean)
    external fun GLTSS(c: Context?):Int
    external fun SLTSS(c: Context, value: Int)
    external fun SWREVol(c: Context, value: Int)
    external fun GWREVol(c: Context):Int
    /**
     * These setters take an Activity while their getters take a plain Context, so REM_B can read
     * GWREVB and GWRESS from a broadcast receiver, but changing them needs an Activity.
     */
    external fun SWREVB(ac: Activity, b: Boolean)
    external fun GWREVB(c: Context):Boolean
    external fun SWRESS(ac: Activity, b: Boolean)
    external fun GWRESS(c: Context):Boolean
    external fun GWS(c: Context?):Int
    external fun SWS(c: Context, value: Int)
    external fun SWRES(c: Context, value: Int)
    external fun GWRES(c: Context):Int
    external fun GWSETED(b: Context?):Int
    external fun GWSETRD(b: Context?):Int
    external fun WSETED(b: Activity, i: Int)
    external fun WSETRD(b: Activity, i: Int)
    external fun GWUPRT(i: Context?): Int
    external fun GWUPT(i: Context?): Int


}
