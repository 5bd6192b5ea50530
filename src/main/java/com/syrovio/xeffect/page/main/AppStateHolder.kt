package com.syrovio.xeffect.page.main

import com.chaopaicamera.studio.R

/** The privacy dialog's state: whether it shows, and which of its texts it has shown. */
object AppStateHolder {
    var isShowing = false
    var showTimes = 0
    val shownList = ArrayList<Int>()

    private val items = intArrayOf(R.string.use_agreement_text_dialog, R.string.use_agreement_notice)

    /** The index of the text for the next show: the texts take turns, in order. */
    fun nextIndex(): Int {
        val index = showTimes++ % items.size
        shownList.add(index)
        return index
    }

    fun getItem(index: Int) = items[index]
}
