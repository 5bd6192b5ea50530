/*
 * Tab 3's page when OPEN_SCREEN_SWITCH is effect or outEffect, per the tests.
 */
package com.syrovio.xeffect.page.mine

import me.yokeyword.fragmentation.SupportFragment

class MoneyFragment : SupportFragment()
