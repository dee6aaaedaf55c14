/*
 * Holds an id plus six nullable strings, a nullable Boolean and two nullable Ints.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett

class UPGS {
    var id: Int = 0
    var UI: String? = null
    var UN: String? = null
    var UA: String? = null
    var UG: Boolean? = null
    var UH: String? = null
    var UW: String? = null
    var UMEAK: Int? = null
    var UMEAH: Int? = null

    /**
     * The constructor never sets id, so it stays 0 until assigned. It also takes UN before UI, and
     * UA is the only non-null parameter.
     */
    constructor(
        UN: String?,
        UI: String?,
        UA: String,
        UG: Boolean?,
        UH: String?,
        UW: String?,
        UMEAK: Int?,
        UMEAH: Int?

    ) {
        this.UN = UN
        this.UI = UI
        this.UA = UA
        this.UG = UG
        this.UH = UH
        this.UW = UW
        this.UMEAK = UMEAK
        this.UMEAH = UMEAH
    }

}
