package com.syrovio.xeffect.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chaopaicamera.studio.R
import com.syrovio.xeffect.page.tab.OnTabClickListener
import com.syrovio.xeffect.page.tab.TabItem

/** The bottom tab bar: its items are its child TextViews, found by their ids. */
class NavigationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var selectedListener: OnTabClickListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener { item ->
                setSelectedId(item.id)
                selectedListener?.onItemClick(TabItem(item.id), item, i)
            }
        }
    }

    fun setSelectedListener(listener: OnTabClickListener) {
        selectedListener = listener
    }

    /** Marks the item selected, without calling the listener. */
    fun setSelectedId(id: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = getChildAt(i).id == id
        }
    }

    fun setItemVisibility(id: Int, visibility: Int) {
        findViewById<View>(id).visibility = visibility
    }

    fun setItemTitle(id: Int, title: CharSequence) {
        findViewById<TextView>(id).text = title
    }

    /** The red point is drawn at the end of the item's title. */
    fun setRedPointVisible(id: Int, visible: Boolean) {
        findViewById<TextView>(id).setCompoundDrawablesWithIntrinsicBounds(0, 0, if (visible) R.drawable.red_point else 0, 0)
    }
}
