package com.syrovio.xeffect.page.main

import android.view.View
import androidx.fragment.app.Fragment
import com.chaopaicamera.studio.R
import com.syrovio.xeffect.page.home.HomeFragment
import com.syrovio.xeffect.page.home.WallpaperFragment
import com.syrovio.xeffect.page.mine.EffectFragment
import com.syrovio.xeffect.page.mine.MoneyFragment
import com.syrovio.xeffect.page.money.MoneyTabFragment
import com.syrovio.xeffect.page.tab.OnTabClickListener
import com.syrovio.xeffect.page.tab.TabItem
import com.syrovio.xeffect.page.wallpaper.WallpaperListFragment
import com.syrovio.xeffect.ui.main.SyrovioMainActivity
import com.syrovio.xeffect.video.home.feed.list.category.ExtraFragment
import me.yokeyword.fragmentation.ISupportFragment

/** A tapped tab shows its root fragment and hides the others, then tells the main screen. */
class TabSelectedListener(private val activity: SyrovioMainActivity) : OnTabClickListener {

    override fun onItemClick(tab: TabItem, view: View?, index: Int) {
        // Tab order as selectTab maps it; each tab's page is whichever of its fragments this build loaded.
        val (tabIndex, pages) = when (tab.id) {
            R.id.menu_item_wallpaper -> 1 to listOf(WallpaperListFragment::class.java)
            R.id.menu_item_video -> 2 to listOf(ExtraFragment::class.java)
            R.id.menu_item_money -> 2 to listOf(MoneyTabFragment::class.java)
            R.id.menu_item_mine -> 3 to listOf(EffectFragment::class.java, MoneyFragment::class.java)
            else -> 0 to listOf<Class<out Fragment>>(HomeFragment::class.java, WallpaperFragment::class.java)
        }
        activity.supportFragmentManager.fragments.firstOrNull { it.javaClass in pages }
            ?.let { activity.showHideFragment(it as ISupportFragment) }
        activity.onItemClick(tab, view, tabIndex)
    }
}
