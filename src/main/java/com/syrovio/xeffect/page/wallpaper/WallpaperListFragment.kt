/*
 * Tab 1's page, which the tests see added when the remote wallpaper switch is on.
 */
package com.syrovio.xeffect.page.wallpaper

import me.yokeyword.fragmentation.SupportFragment

class WallpaperListFragment : SupportFragment()
