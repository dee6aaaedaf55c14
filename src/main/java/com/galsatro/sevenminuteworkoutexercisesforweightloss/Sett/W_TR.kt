package com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett

/**
 * Holds an id, a Float starting at 0 and three nullable strings.
 */
class W_TR {
    var id: Int? = 0
    var W_TR_W: Float? = 0.0F
    var W_TR_D: String? = null
    var W_TR_DF: String? = null
    var W_TR_U: String? =null
}
