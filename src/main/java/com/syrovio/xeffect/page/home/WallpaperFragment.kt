/*
 * Tab 0's page when AI_MINE_ENABLED is set, per the main screen tests.
 */
package com.syrovio.xeffect.page.home

import me.yokeyword.fragmentation.SupportFragment

class WallpaperFragment : SupportFragment()
