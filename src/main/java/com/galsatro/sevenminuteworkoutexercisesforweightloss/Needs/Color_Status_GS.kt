/*
 * Holds a mutable record of an index, a color int and two nullable strings; the empty constructor
 * leaves 0 and null defaults.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

class Color_Status_GS {
    internal var color: Int = 0
    internal var status: String? = null
    internal var i: Int = 0
    internal var value: String? = null

    constructor() {}

    constructor(i: Int, color: Int, status: String?, value: String?) {
        this.color = color
        this.i = i
        this.status = status
        this.value = value
    }
}
