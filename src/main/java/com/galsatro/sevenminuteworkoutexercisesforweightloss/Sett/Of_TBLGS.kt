/*
 * Mutable holder of eight nullable fields: c1 and c5 are Ints, the rest strings.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett

class Of_TBLGS {
    /**
     * Starts at 0, while c5 starts null.
     */
    var c1: Int? = 0
    var c2 : String? = null
    var c3 : String? = null
    var c4 : String? = null
    var c5: Int? = null
    var c6: String? = null
    var cD: String? = null
    var fD: String? = null
}
