// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry here serves.
package me.yokeyword.fragmentation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Holds root fragments side by side in one container, one of them shown. */
open class SupportActivity : AppCompatActivity() {
    private val rootFragments = ArrayList<Fragment>()

    /** Adds every fragment to [containerId] and shows only the one at [showPosition]. */
    fun loadMultipleRootFragment(containerId: Int, showPosition: Int, vararg fragments: ISupportFragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { position, fragment ->
            if (fragment is Fragment) {
                rootFragments.add(fragment)
                transaction.add(containerId, fragment, fragment.javaClass.name)
                if (position != showPosition) {
                    transaction.hide(fragment)
                }
            }
        }
        transaction.commitNow()
    }

    /** Shows [showFragment] and hides the other root fragments. */
    fun showHideFragment(showFragment: ISupportFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        rootFragments.forEach { if (it === showFragment) transaction.show(it) else transaction.hide(it) }
        transaction.commitNow()
    }
}
