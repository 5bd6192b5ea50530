/*
 * Identifies a tab by its view id, such as R.id.menu_item_mine.
 */
package com.syrovio.xeffect.page.tab

class TabItem(val id: Int)
