/*
 * Tab 0's page in the default build, shown or hidden by TabSelectedListener.
 */
package com.syrovio.xeffect.page.home

import me.yokeyword.fragmentation.SupportFragment

class HomeFragment : SupportFragment()
