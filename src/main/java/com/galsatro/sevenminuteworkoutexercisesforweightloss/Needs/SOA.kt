/*
 * Declares an AsyncTask with Void parameter, progress and result types whose background step is
 * passed straight to runPlaceholder.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.os.AsyncTask

class SOA: AsyncTask<Void, Void, Void>() {


    override fun doInBackground(vararg params: Void?): Void {
        return runPlaceholder(*params)
    }

    protected fun runPlaceholder(vararg params: Void?): Void {
        TODO("not implemented")
    }

    companion object
}
