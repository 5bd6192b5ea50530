/*
 * Tab tap callback; index is the child position or a mapped tab index, by caller.
 */
package com.syrovio.xeffect.page.tab

import android.view.View

interface OnTabClickListener {
    fun onItemClick(tab: TabItem, view: View?, index: Int)
}
