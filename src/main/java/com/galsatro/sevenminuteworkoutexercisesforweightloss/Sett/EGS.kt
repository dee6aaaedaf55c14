/*
 * Mutable holder for two nullable strings and two nullable Ints.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett

class EGS {
    var ED: String? = null
    var EN: String? = null
    /**
     * Starts at 0, while EI starts null.
     */
    var i: Int? = 0
    var EI: Int? = null
}
