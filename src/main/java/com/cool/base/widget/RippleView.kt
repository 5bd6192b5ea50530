/*
 * A FrameLayout that marks itself clickable on creation, so it takes taps and pressed states.
 */
package com.cool.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A clickable container. */
class RippleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        isClickable = true
    }
}
