/*
 * Gson model of one entry in the remote transfer array; the JSON key "link" fills transfer_link,
 * and a missing key leaves its field null.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett

import com.google.gson.annotations.SerializedName

class Transfer(
    @SerializedName("enable")
    var enable: String?,
    @SerializedName("transfer_title")
    var transfer_title: String?,
    @SerializedName("transfer_text")
    var transfer_text: String?,
    @SerializedName("link")
    var transfer_link: String?
)
