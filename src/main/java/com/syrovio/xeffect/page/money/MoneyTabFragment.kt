/*
 * Tab 2's page when the remote money tab switch is on, per the tests.
 */
package com.syrovio.xeffect.page.money

import me.yokeyword.fragmentation.SupportFragment

class MoneyTabFragment : SupportFragment()
