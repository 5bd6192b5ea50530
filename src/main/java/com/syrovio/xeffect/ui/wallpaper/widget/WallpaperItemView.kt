/*
 * A plain FrameLayout subclass with the constructor layout inflation needs, adding no behaviour.
 */
package com.syrovio.xeffect.ui.wallpaper.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class WallpaperItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
