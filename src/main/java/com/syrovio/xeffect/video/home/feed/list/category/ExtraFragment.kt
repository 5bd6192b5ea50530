/*
 * Tab 2's video page in the default build, per the tests.
 */
package com.syrovio.xeffect.video.home.feed.list.category

import me.yokeyword.fragmentation.SupportFragment

class ExtraFragment : SupportFragment()
