package com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett

/**
 * Holds one nullable Int that starts at 0 and one nullable string.
 */
class V_TBLGS {
    var c1: Int? = 0
    var c2: String? = null
}
