/*
 * Gson-mapped model of a JSON response: a status string plus four optional lists of nested records
 * for transfer, update, other-app and quote entries. Each @SerializedName pins the JSON key, so a
 * Kotlin name can change but the key must match the payload. Every value is text, flags included,
 * so callers must parse or compare strings.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett

import com.google.gson.annotations.SerializedName

class OAGS {
    @SerializedName("status")
    var status: String? = null
    @SerializedName("transfer")
    var transfer: ArrayList<transferIn>? = null
    @SerializedName("update")
    var update: ArrayList<updateIn>? = null
    /**
     * Stays null when the key is absent, so callers must null-check each list before iterating.
     */
    @SerializedName("otherapps")
    var otherapps: ArrayList<OA>? = null
    @SerializedName("quotes")
    var quotes: ArrayList<quotesIn>? = null

    class updateIn {
        @SerializedName("update_title")
        var update_title: String? = null
        @SerializedName("update_text")
        var update_text: String? = null
        /**
         * Kept as text, so any numeric comparison with an installed version must parse it first.
         */
        @SerializedName("version_code")
        var version_code: String? = null
        @SerializedName("update_type")
        var update_type: String? = null
    }

    class transferIn {
        @SerializedName("enable")
        var enable: String? = null
        @SerializedName("transfer_title")
        var transfer_title: String? = null
        @SerializedName("transfer_text")
        var transfer_text: String? = null
        @SerializedName("link")
        var link: String? = null
    }

    /**
     * Only quotes is a constructor argument; id and enable start null unless filled later.
     */
    class quotesIn(@SerializedName("quotes") var quotes: String?) {
        @SerializedName("id")
        var id: String? = null
        @SerializedName("enable")
        var enable: String? = null
    }

    /**
     * Seven fields come from the constructor. The key app_feature_garphic must keep that exact
     * spelling, or its value stops being read.
     */
    class OA
        (@SerializedName("id")
         var id: String?,
         @SerializedName("app_name")
         var app_name: String?,
         @SerializedName("app_desc")
         var app_desc: String?,
         @SerializedName("app_package_name")
         var app_package_name: String?,
         @SerializedName("app_short_url")
         var app_short_url: String?,
         @SerializedName("app_icon_url")
         var app_icon_url: String?,
         @SerializedName("app_feature_garphic")
         var app_feature_garphic: String?) {
        // Not a constructor argument; it stays null unless the JSON or a caller sets it.
        @SerializedName("enable")
        var enable: String? = null
    }
}
