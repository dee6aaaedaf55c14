package com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett

import com.google.gson.annotations.SerializedName

/**
 * version_code is a String, so updateCheck parses it before comparing.
 */
class Update(
    @SerializedName("version_code")
    var version_code: String?,
    @SerializedName("update_type")
    var update_type: String?,
    @SerializedName("update_title")
    var update_title: String?,
    @SerializedName("update_text")
    var update_text: String?
)
