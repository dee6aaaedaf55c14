package com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett

/**
 * Holds an Id starting at 0, three nullable strings and a nullable Int.
 */
class WreGS {
    var Id: Int? = 0
    var WREWA: String?= null
    var WRET: String? = null
    var WRED: String? = null
    var WRES: Int? = null
}
