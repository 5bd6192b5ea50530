/*
 * Builds SyrovioMainActivity under Robolectric with chosen build flags, remote config values and
 * saved install campaigns, then checks its pages, tab bar, started activities, log lines and reset
 * state. Each launch writes the campaign, syncs it into App and builds a set-up activity, which
 * @After closes before restoring the process-wide flags.
 */
package com.syrovio.xeffect.ui.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.chaopaicamera.studio.R
import com.cool.base.bus.RxEventBus
import com.cool.base.util.SpHelper
import com.cool.sdk.ComponentProvider
import com.cool.sdk.RxBus
import com.cool.sdk.SdkComponent
import com.effect.incall.smallvideo.main.SmallVideoListActivity
import com.syrovio.xeffect.ad.state.GlobalFlags
import com.syrovio.xeffect.app
import com.syrovio.xeffect.common.IntentFlags
import com.syrovio.xeffect.common.RewardEvent
import com.syrovio.xeffect.effect.faceswap.face.FaceswapActivity
import com.syrovio.xeffect.idleMain
import com.syrovio.xeffect.logs
import com.syrovio.xeffect.nextStarted
import com.syrovio.xeffect.page.effect.result.ResultEffectData
import com.syrovio.xeffect.page.home.HomeFragment
import com.syrovio.xeffect.page.home.WallpaperFragment
import com.syrovio.xeffect.page.main.AppStateHolder
import com.syrovio.xeffect.page.mine.EffectFragment
import com.syrovio.xeffect.page.mine.MoneyFragment
import com.syrovio.xeffect.page.money.MoneyTabFragment
import com.syrovio.xeffect.page.wallpaper.WallpaperListFragment
import com.syrovio.xeffect.remote
import com.syrovio.xeffect.settings
import com.syrovio.xeffect.stat.SpSyncManager
import com.syrovio.xeffect.ui.album.SyrovioImageSelectorActivity
import com.syrovio.xeffect.ui.baby.BabyMainActivity
import com.syrovio.xeffect.ui.cutout.CutoutActivity
import com.syrovio.xeffect.ui.splash.SyrovioBackSplashActivity
import com.syrovio.xeffect.util.BuildConfigFlags
import com.syrovio.xeffect.video.home.feed.list.category.ExtraFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SyrovioMainActivityTest {

    private val controllers = ArrayList<ActivityController<SyrovioMainActivity>>()

    @After
    fun closeScreensAndResetBuild() {
        controllers.forEach { it.close() }
        // These objects are statics that can outlive a test in Robolectric's reused class loader,
        // while settings files start empty in each test, so the statics are what gets reset here.
        BuildConfigFlags.OPEN_SCREEN_SWITCH = "syrovio"
        BuildConfigFlags.DEMO_SYROVIO = false
        BuildConfigFlags.TT_VIDEO_AD_SWITCH = false
        BuildConfigFlags.AI_MINE_ENABLED = false
        IntentFlags.isNotifyLaunch = false
        IntentFlags.hasPendingNotify = false
        IntentFlags.notifyType = 0
        GlobalFlags.fromBackground = false
    }

    private fun launch(campaign: String? = null): ActivityController<SyrovioMainActivity> {
        // Putting a null string removes the key, so launch() with no campaign also clears one
        // written earlier in the same test.
        settings.edit().putString(SpSyncManager.KEY_CAMPAIGN, campaign).commit()
        // App.onCreate synced once at application start; this second sync picks up the campaign
        // just written.
        SpSyncManager.sync(SpHelper.getInstance(app))
        // The controller is driven up to a resumed, visible activity, so fragments and tab views
        // exist when the test reads them.
        return Robolectric.buildActivity(SyrovioMainActivity::class.java).setup().also { controllers.add(it) }
    }

    private fun SyrovioMainActivity.pages() = supportFragmentManager.fragments.map { it.javaClass }

    private fun SyrovioMainActivity.shownPages() = supportFragmentManager.fragments.filter { !it.isHidden }.map { it.javaClass }

    private fun SyrovioMainActivity.item(id: Int) = findViewById<TextView>(id)

    /**
     * Index 2 is the right-hand drawable, where NavigationView.setRedPointVisible draws the red
     * point.
     */
    private fun SyrovioMainActivity.hasRedPoint(id: Int) = item(id).compoundDrawables[2] != null

    /**
     * Takes the next started intent off Robolectric's queue, so consecutive calls see consecutive
     * starts, and null once none is left.
     */
    private fun startedClass() = nextStarted()?.component?.className

    @Test
    fun opensTheDefaultBuildWithOnlyTheStartTabShown() {
        // Only the mine tab's red point is saved as off; the video tab has no saved value and is
        // expected to show its point.
        settings.edit().putBoolean("key_tab_mine_red_point", false).commit()
        val activity = launch().get()

        assertNull(activity.findViewById<View?>(R.id.iv_back_bottom))
        // With no remote switch, tab 1 adds no page, so three pages stand in tab order.
        assertEquals(listOf(HomeFragment::class.java, ExtraFragment::class.java, EffectFragment::class.java), activity.pages())
        assertTrue(activity.supportFragmentManager.fragments.all { it.id == R.id.fl_container })
        assertEquals(listOf(HomeFragment::class.java), activity.shownPages())
        assertTrue(activity.item(R.id.menu_item_effect).isSelected)
        assertEquals(View.INVISIBLE, activity.item(R.id.menu_item_wallpaper).visibility)
        assertTrue(activity.hasRedPoint(R.id.menu_item_video))
        assertFalse(activity.hasRedPoint(R.id.menu_item_mine))
    }

    @Test
    fun wallpaperTabNeedsTheRemoteSwitchAndAdsNotBlocked() {
        // remote writes the cache key directly: getValue(848, "other_ad_switch") now returns "1",
        // which turns the wallpaper tab on.
        remote("848_other_ad_switch" to "1")
        val activity = launch().get()
        assertEquals(View.VISIBLE, activity.item(R.id.menu_item_wallpaper).visibility)
        assertEquals(WallpaperListFragment::class.java, activity.pages()[1])

        // ad_block at "1" makes AdSwitchUtils.isAdBlocked true, so the next launch drops
        // WallpaperListFragment although other_ad_switch is still "1".
        remote("848_ad_block" to "1")
        assertEquals(listOf(HomeFragment::class.java, ExtraFragment::class.java, EffectFragment::class.java), launch().get().pages())
    }

    @Test
    fun layoutAndTabsFollowTheBuildSwitches() {
        // Either TT_VIDEO_AD_SWITCH or DEMO_SYROVIO alone selects the layout that has
        // iv_back_bottom, left INVISIBLE.
        BuildConfigFlags.TT_VIDEO_AD_SWITCH = true
        assertEquals(View.INVISIBLE, launch().get().findViewById<View>(R.id.iv_back_bottom).visibility)
        BuildConfigFlags.TT_VIDEO_AD_SWITCH = false
        BuildConfigFlags.DEMO_SYROVIO = true
        assertEquals(View.INVISIBLE, launch().get().findViewById<View>(R.id.iv_back_bottom).visibility)

        // The effect build has two pages and hides the money tab while its remote switch is off.
        BuildConfigFlags.OPEN_SCREEN_SWITCH = "effect"
        val effect = launch().get()
        assertNull(effect.findViewById<View>(R.id.iv_back_bottom))
        assertEquals(listOf(HomeFragment::class.java, MoneyFragment::class.java), effect.pages())
        assertEquals(View.INVISIBLE, effect.item(R.id.menu_item_money).visibility)

        BuildConfigFlags.OPEN_SCREEN_SWITCH = "outEffect"
        // SwitchConfig parses "1" to 1, so FeatureSwitch.isMoneyTabEnabled is true and outEffect
        // adds MoneyTabFragment between the other two pages.
        remote("848_money_tab_switch" to "1")
        assertEquals(listOf(HomeFragment::class.java, MoneyTabFragment::class.java, MoneyFragment::class.java), launch().get().pages())
    }

    @Test
    fun installCampaignPicksTheStartTab() {
        // A campaign's tab that this build did not add opens tab 0; the video tab is found wherever it stands.
        assertEquals(listOf(ExtraFragment::class.java), launch("head").get().shownPages())
        BuildConfigFlags.OPEN_SCREEN_SWITCH = "effect"
        for (campaign in listOf("wall", "money")) assertEquals(listOf(HomeFragment::class.java), launch(campaign).get().shownPages())
        // Restored at once because the launches below need the default build; @After would only
        // reset it after the test.
        BuildConfigFlags.OPEN_SCREEN_SWITCH = "syrovio"

        remote("848_other_ad_switch" to "1")
        val wall = launch("wall_2").get()
        assertTrue(wall.item(R.id.menu_item_wallpaper).isSelected)
        assertEquals(listOf(WallpaperListFragment::class.java), wall.shownPages())
        // The default of true in the read proves the launch wrote key_tab_wp_red_point as false.
        assertFalse(settings.getBoolean("key_tab_wp_red_point", true))
        assertFalse(wall.hasRedPoint(R.id.menu_item_wallpaper))

        val head = launch("head").get()
        assertTrue(head.item(R.id.menu_item_video).isSelected)
        assertEquals(listOf(ExtraFragment::class.java), head.shownPages())
        assertEquals(app.getString(R.string.tab_short_video), head.item(R.id.menu_item_video).text)
        assertFalse(head.hasRedPoint(R.id.menu_item_video))

        BuildConfigFlags.OPEN_SCREEN_SWITCH = "effect"
        // With the money tab switch on, the effect build now has a money tab for the money
        // campaign.
        remote("848_money_tab_switch" to "1")
        val money = launch("money").get()
        assertTrue(money.item(R.id.menu_item_money).isSelected)
        assertEquals(listOf(MoneyTabFragment::class.java), money.shownPages())
        assertEquals(app.getString(R.string.tab_money), money.item(R.id.menu_item_money).text)
        assertFalse(settings.getBoolean("key_tab_cutout_red_point", true))

        // With no campaign, tab 0 is selected and the money tab keeps the tab_tool_box title.
        val none = launch(null).get()
        assertTrue(none.item(R.id.menu_item_effect).isSelected)
        assertEquals(app.getString(R.string.tab_tool_box), none.item(R.id.menu_item_money).text)
    }

    @Test
    fun tappedTabShowsItsPageAndTabZeroAsksForTheEnterAd() {
        val activity = launch().get()
        // performClick runs NavigationView's click listener, which marks the item selected and
        // calls the listener the main screen set.
        activity.item(R.id.menu_item_mine).performClick()
        assertEquals(listOf(EffectFragment::class.java), activity.shownPages())
        assertTrue(activity.item(R.id.menu_item_mine).isSelected)

        activity.item(R.id.menu_item_effect).performClick()
        assertEquals(listOf(HomeFragment::class.java), activity.shownPages())
        // Returning to tab 0 asks the enter ad manager once, and its log line shows fromTabClick
        // was true at that moment.
        assertTrue(logs("EnterMainInterAdMgr").single().contains("fromTabClick=true"))
        assertFalse(GlobalFlags.fromTabClick)
    }

    @Test
    fun centreButtonOpensTheImageSelectorAndTracksIt() {
        launch().get().findViewById<View>(R.id.tab_center_btn).performClick()
        assertEquals(SyrovioImageSelectorActivity::class.java.name, startedClass())
        // ShadowLog keeps every log line by tag, so the stat upload can be checked without any
        // server.
        assertTrue(logs("StatEvents").contains("upload eventId=9 position=1 label=null"))
    }

    @Test
    fun resultEffectOpensTheScreenOfItsTypeAndTracksItsCode() {
        val activity = launch().get()
        // Types 9, 10, 11, 4 and 7 each open a screen of their own, and type 7 also passes 7 on as
        // the effect type.
        val screens = mapOf(9 to SmallVideoListActivity::class.java, 10 to FaceswapActivity::class.java,
            11 to BabyMainActivity::class.java, 4 to CutoutActivity::class.java, 7 to SyrovioImageSelectorActivity::class.java)
        screens.forEach { (type, screen) ->
            activity.openResultEffect(ResultEffectData(type, 0, ""))
            val intent = nextStarted()
            assertEquals(screen.name, intent.component!!.className)
            if (type == 7) assertEquals(7, intent.getIntExtra(SyrovioImageSelectorActivity.KEY_EFFECT_TYPE, -1))
        }
        activity.openResultEffect(ResultEffectData(5, 0, ""))
        assertNull(nextStarted())
        activity.openResultEffect(ResultEffectData(0, 0, ""))
        // The seven calls, in map order and then types 5 and 0, are expected to log these ids in
        // that order; the substring calls turn "upload eventId=9 position=1 label=null" into "9".
        assertEquals(listOf("16", "17", "18", "7", "11", "8", "1"), logs("StatEvents").map { it.substringAfter("eventId=").substringBefore(" ") })
    }

    @Test
    fun rewardEventAddsCreditsAndOpensItsEffect() {
        launch()
        RxEventBus.getDefault().post(RewardEvent(3))
        // idleMain runs the main looper after the post, so work the handler posted there has run
        // before the checks.
        idleMain()
        // Settings start empty in each test, so 4 is what one type 3 reward adds to a count of 0.
        assertEquals(4, settings.getInt("key_unlock_now_cartoon", 0))
        assertEquals(2, nextStarted().getIntExtra(SyrovioImageSelectorActivity.KEY_EFFECT_TYPE, -1))

        RxEventBus.getDefault().post(RewardEvent(5))
        idleMain()
        assertEquals(4, settings.getInt("key_unlock_now_color", 0))
        assertNull(nextStarted())
        RxEventBus.getDefault().post(RewardEvent(13))
        idleMain()
        assertEquals(BabyMainActivity::class.java.name, startedClass())
    }

    @Test
    fun newIntentWithToPageMovesTheSelection() {
        val controller = launch()
        // to_page 3 selects the mine tab, the same index TabSelectedListener gives menu_item_mine.
        controller.newIntent(Intent().putExtra("to_page", 3))
        assertTrue(controller.get().item(R.id.menu_item_mine).isSelected)
    }

    @Test
    fun pendingNotificationShowsTheAdThenOpensItsEffect() {
        // Notification type 1 with source 4: the ad is requested at position 10, and when it
        // closes NotifyAdAction opens ResultEffectData(4, 0, ""), which is the cutout screen.
        IntentFlags.hasPendingNotify = true
        IntentFlags.notifyType = 1
        IntentFlags.notifySource = 4
        val activity = launch().get()
        assertTrue(logs("InterstitialLoader").single().contains("at position 10"))
        assertEquals(CutoutActivity::class.java.name, startedClass())
        assertNull(activity.mainViewModel.pendingAction)
        assertFalse(IntentFlags.hasPendingNotify)
        assertEquals(0, IntentFlags.notifyType)

        // Type 2 instead marks the entry as from the background and starts the back splash, which
        // then only finishes.
        IntentFlags.hasPendingNotify = true
        IntentFlags.notifyType = 2
        launch()
        assertTrue(GlobalFlags.fromBackground)
        assertEquals(SyrovioBackSplashActivity::class.java.name, startedClass())
        assertFalse(IntentFlags.hasPendingNotify)
    }

    @Test
    fun aiMineBuildShowsThePrivacyDialogAgainAfterAStop() {
        BuildConfigFlags.AI_MINE_ENABLED = true
        // With the guide saved as shown, the first start shows no dialog; the stop and restart
        // below bring it up.
        settings.edit().putBoolean("key_user_guide_shown", true).commit()
        val controller = launch()
        assertEquals(WallpaperFragment::class.java, controller.get().pages()[0])
        assertNull(ShadowDialog.getLatestDialog())

        controller.pause().stop().restart().start().resume()
        idleMain()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && AppStateHolder.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tv_policy).text.contains(app.getString(R.string.user_agreement)))
        // Agree goes to DialogConfirmListener, which finishes the guide, clears
        // AppStateHolder.isShowing and dismisses the dialog.
        dialog.findViewById<View>(R.id.fl_agree).performClick()
        assertFalse(dialog.isShowing || AppStateHolder.isShowing)
        assertTrue(settings.getBoolean("key_user_guide_finished", false))

        settings.edit().putBoolean("key_user_guide_finished", false).commit()
        controller.pause().stop().restart().start().resume()
        idleMain()
        // AppStateHolder.nextIndex gave 0 % 2 = 0 for the first show and 1 % 2 = 1 for this one,
        // so the two texts took turns.
        assertEquals(listOf(0, 1), AppStateHolder.shownList)
        // Cancel goes to DialogCloseListener, which finishes the activity.
        ShadowDialog.getLatestDialog().cancel()
        idleMain()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun sdkStateTwoStopsAndReleasesTheComponentOnce() {
        launch()
        // State 1 is expected to leave the screen subscribed and state 2 to release the component
        // once and end that subscription; no looper runs between the steps.
        RxBus.getInstance().stateSubject.onNext(1)
        assertTrue(RxBus.getInstance().stateSubject.hasObservers())
        RxBus.getInstance().stateSubject.onNext(2)
        assertEquals("released", ComponentProvider().get(SdkComponent::class.java).state)
        assertFalse(RxBus.getInstance().stateSubject.hasObservers())
    }

    @Test
    fun destroyResetsTheAdAndDialogState() {
        val controller = launch()
        // Values away from the reset ones, so each check below passes only if destroy wrote it.
        GlobalFlags.isAdShowing = true
        GlobalFlags.adShowTimes = 3
        AppStateHolder.showTimes = 2
        AppStateHolder.shownList.add(1)
        controller.pause().stop().destroy()
        assertFalse(GlobalFlags.isAdShowing)
        assertEquals(1, GlobalFlags.adShowTimes)
        assertEquals(0, AppStateHolder.showTimes)
        assertTrue(AppStateHolder.shownList.isEmpty())
    }

    @Test
    fun createUploadsTheActionRecordAndStartsTheTracker() {
        launch()
        // The upload may land from another thread, so idleMain keeps looping, up to two seconds,
        // until an ActionHelper line appears.
        idleMain { logs("ActionHelper").isNotEmpty() }
        assertTrue(logs("ActionHelper").single().startsWith("upload ActionRecord(productId=123546, key=ab123456ab"))
        assertEquals(listOf("init appId=YOUR_APP_ID"), logs("Tracker"))
    }
}
