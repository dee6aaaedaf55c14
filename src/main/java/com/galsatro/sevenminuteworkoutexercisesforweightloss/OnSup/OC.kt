/*
 * Declares a one-method callback that receives a single Int from its caller.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.OnSup

interface OC{

    fun oc(i: Int)
}
