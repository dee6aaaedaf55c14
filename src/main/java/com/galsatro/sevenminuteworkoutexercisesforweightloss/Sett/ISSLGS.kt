/*
 * Holds two nullable Ints, either set together or left null by the empty constructor.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett

class ISSLGS {
    var d: Int? = null
    var s: Int? = null

    constructor(
        d : Int?,
        s: Int?) {
        this.d = d
        this.s = s

    }

    constructor()
}
