/*
 * Robolectric tests run MainActivity through its lifecycle and inspect its WebView through
 * shadows. Each test builds the activity from the shared controller. Helpers push fake history
 * entries and clear the active network to force the offline path. The tests cover the first load
 * with and without connectivity, back-key navigation until the activity finishes, and recreation,
 * which must keep history and load no offline page.
 */
package com.evvalor.info

import android.net.ConnectivityManager
import android.view.KeyEvent
import android.webkit.WebView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private fun web(a: MainActivity) = a.findViewById<WebView>(R.id.webView)
    private fun twoPages(a: MainActivity) = shadowOf(web(a)).run { pushEntryToHistory("a"); pushEntryToHistory("b") }
    /**
     * Clearing the active network info simulates being offline; it must run before setup to affect
     * the first load.
     */
    private fun noNetwork() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    @Test fun startWithNetwork() {
        val a = controller.setup().get()
        val s = web(a).settings
        val w = shadowOf(web(a))
        assertEquals(a.getString(R.string.someuk), w.lastLoadedUrl)
        assertFalse(a.actionBar!!.isShowing)
        assertNotNull(w.webViewClient)
        assertTrue(s.javaScriptEnabled && s.domStorageEnabled && s.databaseEnabled && s.useWideViewPort && s.loadWithOverviewMode && s.allowFileAccess)
    }

    @Test fun startWithoutNetwork() {
        noNetwork()
        val a = controller.setup().get()
        val w = shadowOf(web(a))
        assertEquals(listOf("about:blank", a.getString(R.string.someuk)), listOf(w.lastLoadedUrl, w.lastLoadDataWithBaseURL.baseUrl))
        assertTrue(w.lastLoadDataWithBaseURL.data.contains("problem...</h2><h1 align=\"center\"><a href=>Reload"))
    }

    @Test fun backKey() {
        val a = controller.setup().get()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        twoPages(a)
        // A non-back key must leave history alone, so the next back press still lands on "a".
        a.onKeyDown(KeyEvent.KEYCODE_A, null)
        assertTrue(a.onKeyDown(back.keyCode, back))
        assertEquals("a", web(a).url)
        assertFalse(a.isFinishing)
        // With no history left, back finishes the activity.
        a.onKeyDown(back.keyCode, back)
        assertTrue(a.isFinishing)
    }

    @Test fun recreation() {
        twoPages(controller.setup().get())
        noNetwork()
        val w = web(controller.recreate().get())
        // History survives recreation while offline, so the offline page is never loaded.
        assertEquals(listOf(2, "b"), listOf(w.copyBackForwardList().size, w.url))
        assertNull(shadowOf(w).lastLoadDataWithBaseURL)
    }
}
