package com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett

/**
 * Holds two nullable strings, both null until assigned.
 */
class S_DSND {
    var ST: String? = null
    var SU: String?= null
}
