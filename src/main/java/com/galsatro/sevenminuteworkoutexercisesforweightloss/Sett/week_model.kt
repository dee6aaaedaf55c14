/*
 * Records whether each of seven days is selected, passed in constructor order from Sunday to
 * Saturday. All seven flags are mutable and visible within the module.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett

class week_model(internal var sun_is_selcted: Boolean, internal var mon_is_selcted: Boolean, internal var tue_is_selcted: Boolean, internal var wed_is_selcted: Boolean, internal var thu_is_selcted: Boolean, internal var fri_is_selcted: Boolean, internal var sat_is_selcted: Boolean)
