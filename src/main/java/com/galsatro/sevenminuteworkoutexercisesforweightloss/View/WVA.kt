/*
 * Shows a web page in a WebView under a toolbar titled with the string pP. The page is configured
 * and loaded only when BN.iC returns true. Otherwise the string nI is passed to BN.sBR together
 * with wv_main. The close button and the back press both end in BN.DoExit.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.View

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R

import kotlinx.android.synthetic.main.activity_wv.*

class WVA : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wv)
        initViews()
    }

    fun initViews() {

       BN.BottomUp(wV, this)

       setUpToolbar()

       setClickListeners()

       laySup()
    }

    // The WebView is left unconfigured and empty when BN.iC is false.
    fun laySup() {

        if (BN.iC(this)) {
            wV.webViewClient = MyBrowser()

            wV.settings.loadsImagesAutomatically = true
            // Lets scripts on the loaded page run; without this, pages that depend on JavaScript
            // would not work.
            wV.settings.javaScriptEnabled = true
            // Draws the scrollbars over the content inside the padding, so they take no layout
            // space.
            wV.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

            wV.loadUrl("https://sites.example/view/workout-apps")
            wV.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    // Returning false lets the WebView load each tapped link itself. On newer APIs,
                    // the WebResourceRequest overload delegates here by default.
                    return false
                }

                override fun onPageStarted(
                    view: WebView,
                    url: String,
                    favicon: Bitmap?
                ) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                }

                // This overload exists only from API 23, so older devices never call it. Each
                // error it receives is passed to BN.tD as text.
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                    BN.tD(this@WVA, "errorr $error")
                }
            }

        } else BN.sBR(wv_main, resources.getString(R.string.nI))

    }

    fun setUpToolbar() {

        mainToolc.setBackgroundColor(resources.getColor(R.color.colorPrimary))

        tv_actc.text = resources.getString(R.string.pP)

    }

    fun setClickListeners() {

        bIc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BN.DoExit(this@WVA)
            }
        })

    }

    // Loads each requested URL in the same WebView and returns true to mark the request as
    // handled, so links stay inside this activity.
    private inner class MyBrowser : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }


    // Back press ends in the same BN.DoExit call as the toolbar's close button.
    override fun onBackPressed() {
        BN.DoExit(this)

    }
}
