/*
 * Holds an id with nullable date and time strings; the one constructor sets all three.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett

class Alaram_Model {
    internal var id: Int = 0
    internal var date: String?
    internal var time: String?

    constructor(id: Int, date: String?, time: String?) {
        this.id = id
        this.date = date
        this.time = time
    }
}
