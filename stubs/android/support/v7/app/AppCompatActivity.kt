// Stand-in for the support library's AppCompatActivity.
package android.support.v7.app

import android.app.ActionBar
import android.app.Activity

open class AppCompatActivity : Activity() {
    /**
     * Returns the platform actionBar, unlike AppCompat's own support ActionBar.
     */
    val supportActionBar: ActionBar? get() = actionBar
}
