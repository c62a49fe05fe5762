/*
 * Hosts a full-screen WebView showing the page whose address is held in the string resource
 * someuk. onCreate configures the WebView, then loads that address when a connected network is
 * reported, shows an inline error page when none is, or restores saved WebView history after
 * recreation. Back presses walk the WebView history before closing the activity. WebView state
 * travels through the instance-state Bundle.
 */
package com.evvalor.info

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {

    fun showErrorPage(webview: WebView) {
        // Loading about:blank first drops the current page before the inline HTML replaces it.
        webview.loadUrl("about:blank")
        val content = "<html><body>" +
                "<h2 align=\"center\" >Network connection problem...</h2>" +
                "<h1 align=\"center\">" +
                "<a href=>Reload</a></h1></body>"

        // The resource address is the base URL, so links in the inline HTML resolve against the
        // site instead of a data URL.
        webview.loadDataWithBaseURL(getString(R.string.someuk), content, "text/html", "UTF-8", null)
        webview.invalidate()
    }

    fun isNetworkAvailable(): Boolean {

        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        return activeNetworkInfo != null && activeNetworkInfo.isConnected

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       supportActionBar?.hide()

        setContentView(R.layout.activity_main)


        // A WebViewClient keeps link navigation inside this WebView rather than handing it to an
        // external browser.
        webView.webViewClient = WebViewClient()
        val ws = webView.settings
        webView.webViewClient = WebViewClient()
        ws.javaScriptEnabled = true
        ws.setAppCacheEnabled(true)
        ws.cacheMode = WebSettings.LOAD_DEFAULT
        ws.loadWithOverviewMode = true
        ws.allowFileAccess= true
        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        ws.domStorageEnabled = true
        ws.databaseEnabled = true

        // A null Bundle means a fresh start; otherwise the saved WebView history is restored
        // instead of reloading.
        if (savedInstanceState == null) {
            if (isNetworkAvailable()) {
                webView.loadUrl(resources.getString(R.string.someuk))

            } else {
                showErrorPage(webView)
            }
        }else{
            webView.restoreState(savedInstanceState)
        }
    }

    // Consumes BACK while the WebView can go back; otherwise BACK finishes the activity.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?) = if (keyCode == KeyEvent.KEYCODE_BACK
            && webView.canGoBack()) {
        webView.goBack()
        true
    } else {
        if (keyCode == KeyEvent.KEYCODE_BACK) finish()
        super.onKeyDown(keyCode, event)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        webView.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }
}
