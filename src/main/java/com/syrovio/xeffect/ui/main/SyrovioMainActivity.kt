/*
 * Hosts the app's tabbed main screen. onCreate picks a layout from build flags, fills fragmentMap
 * and fragmentOrder with one page per tab, chooses a start tab from the install campaign string,
 * and hands the pages to loadMultipleRootFragment. It then wires the interstitial ad managers,
 * event-bus subscriptions and a view-model observer. Reward events from the bus raise per-effect
 * unlock counters and route through openResultEffect, which opens a screen and logs a tracking
 * event. onResume turns a pending notification into an interstitial, and the stored action runs
 * when adResult reports false; onDestroy disposes subscriptions and resets the shared GlobalFlags
 * and AppStateHolder state.
 */
package com.syrovio.xeffect.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.syrovio.xeffect.App
import com.syrovio.xeffect.ad.AdConfig
import com.syrovio.xeffect.ad.FeatureSwitch
import com.syrovio.xeffect.ad.cutout.CutoutListInterAdMgr
import com.syrovio.xeffect.ad.loader.InterstitialLoader
import com.syrovio.xeffect.ad.open_screen_flow.EffectBackMainInterAdMgr
import com.syrovio.xeffect.ad.open_screen_flow.EnterMainInterAdMgr
import com.syrovio.xeffect.ad.open_screen_flow.WpBackMainInterAdMgr
import com.syrovio.xeffect.ad.state.GlobalFlags
import com.syrovio.xeffect.common.IntentFlags
import com.syrovio.xeffect.common.RewardEvent
import com.syrovio.xeffect.config.remote.RemoteConfig
import com.syrovio.xeffect.config.remote.SwitchConfig
import com.syrovio.xeffect.effect.faceswap.face.FaceswapActivity
import com.syrovio.xeffect.page.effect.result.ResultEffectData
import com.syrovio.xeffect.page.event.PageEvent
import com.syrovio.xeffect.page.home.HomeFragment
import com.syrovio.xeffect.page.home.WallpaperFragment
import com.syrovio.xeffect.page.home.unlock.RewardManager
import com.syrovio.xeffect.page.main.AppStateHolder
import com.syrovio.xeffect.page.main.DialogCloseListener
import com.syrovio.xeffect.page.main.DialogConfirmListener
import com.syrovio.xeffect.page.main.MainViewModel
import com.syrovio.xeffect.page.main.NotifyAdAction
import com.syrovio.xeffect.page.main.PrivacyDialog
import com.syrovio.xeffect.page.main.TabSelectedListener
import com.syrovio.xeffect.page.mine.AIMineViewModel
import com.syrovio.xeffect.page.mine.EffectFragment
import com.syrovio.xeffect.page.mine.MoneyFragment
import com.syrovio.xeffect.page.money.MoneyTabFragment
import com.syrovio.xeffect.page.tab.OnTabClickListener
import com.syrovio.xeffect.page.tab.TabItem
import com.syrovio.xeffect.page.wallpaper.WallpaperListFragment
import com.syrovio.xeffect.sdk.stat.core.Tracker
import com.syrovio.xeffect.stat.EventTracker
import com.syrovio.xeffect.stat.SpSyncManager
import com.syrovio.xeffect.ui.album.SyrovioImageSelectorActivity
import com.syrovio.xeffect.ui.baby.BabyMainActivity
import com.syrovio.xeffect.ui.cutout.CutoutActivity
import com.syrovio.xeffect.ui.guide.UserGuideMgr
import com.syrovio.xeffect.ui.splash.SyrovioBackSplashActivity
import com.syrovio.xeffect.ui.widgets.NavigationView
import com.syrovio.xeffect.util.AdSwitchUtils
import com.syrovio.xeffect.util.BuildConfigFlags
import com.syrovio.xeffect.video.home.feed.list.category.ExtraFragment
import com.chaopaicamera.studio.R
import com.cool.base.base.BaseSupportActivity
import com.cool.base.bus.RxEventBus
import com.cool.base.util.SpHelper
import com.cool.base.util.StatusBarUtils
import com.cool.sdk.ComponentProvider
import com.cool.sdk.RxBus
import com.cool.sdk.SdkComponent
import com.effect.incall.smallvideo.main.SmallVideoListActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import lib.action.sdk.core.ActionRecord
import lib.action.sdk.core.ActionSdk
import lib.action.sdk.thread.TaskExecutor
import lib.action.sdk.tracker.ActionHelper

import me.yokeyword.fragmentation.ISupportFragment

import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Implements OnTabClickListener so tab taps reach onItemClick; the navigation view's selection
 * listener is a separate TabSelectedListener set in onCreate.
 */
class SyrovioMainActivity : BaseSupportActivity(), OnTabClickListener {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SyrovioMainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mainViewModel: MainViewModel

    /**
     * Assigned only when BuildConfigFlags.AI_MINE_ENABLED is set, so on other builds any read
     * throws.
     */
    lateinit var aiMineViewModel: AIMineViewModel

    /**
     * Disposes and clears itself the first time the RxBus state subject emits 2.
     */
    private var eventDisposable: Disposable? = null

    private var rewardDisposable: Disposable? = null

    private var pageDisposable: Disposable? = null

    /**
     * Set in onStop and read in onResume, so the privacy dialog is offered only after the activity
     * has come back from being stopped; it is cleared only on AI_MINE builds.
     */
    private var wasStopped: Boolean = false

    /**
     * Tab number as selectTab counts it (0 to 3), not a position in fragmentOrder. It is set from
     * the campaign in onCreate and from the "to_page" extra in onNewIntent.
     */
    private var tabIndex: Int = 0

    /**
     * One page instance per class, so adding a class twice would replace the earlier instance.
     * fragmentOrder lists the same classes in the order the tabs were added.
     */
    private val fragmentMap = ArrayMap<Class<out Fragment>, ISupportFragment>()
    private var fragmentOrder = ArrayList<Class<out Fragment>>()

    /**
     * Holds the red-point flags read in onCreate and is handed to SpSyncManager.sync on every
     * resume.
     */
    private val spHelper = SpHelper.getInstance(baseContext)

    /**
     * Evaluated once when the instance is built, so a later remote config change affects the tab
     * only in a new activity instance.
     */
    private val showWallpaperTab =
        "channel" == "market"
                || "dev" == "market"
                || ("1" == RemoteConfig.getInstance(App.getContext()).getValue(848, "other_ad_switch")
                        && !AdSwitchUtils.isAdBlocked(App.getContext()))

    init {
        SwitchConfig.getInt(901, "video_switch", 0)
    }

    /**
     * Created lazily on its first access in onCreate. It is public, and onItemClick calls tryShow
     * on it for taps on the first tab.
     */
    val enterInterAd by lazy { EnterMainInterAdMgr(this, true) }

    private val effectBackInterAd by lazy { EffectBackMainInterAdMgr(this, true) }

    private val wpBackInterAd by lazy { WpBackMainInterAdMgr(this, true) }

    /**
     * Unlike the other three managers, it gets no activityRef assigned in onCreate; it only
     * observes the lifecycle and registers callbacks.
     */
    private val cutoutInterAd by lazy { CutoutListInterAdMgr(this, true) }

    /**
     * Opens a screen chosen by resultEffectData.type, then logs an event code. Types 9, 10, 11 and
     * 4 have their own screens, type 5 opens nothing, and every other type opens the image
     * selector with that type. The event is logged for every type, including 5.
     */
    fun openResultEffect(resultEffectData: ResultEffectData) {
        when (resultEffectData.type) {
            9 -> {
                //跳转短视频
                SmallVideoListActivity.start(this, true)
            }
            10 -> {
                //跳转换脸
                startActivity(Intent(this, FaceswapActivity::class.java))
            }
            11 -> {
                //宝宝相
                BabyMainActivity.start(this, true)
            }
            4 -> {
                CutoutActivity.start(this, null)
            }
            5->{
                // nothing to open for this type
            }
            else -> {
                SyrovioImageSelectorActivity.start(this, resultEffectData.type)
            }
        }

        // Maps the effect type to a tracking code. For example, type 4 opens CutoutActivity and
        // tracks "7"; type 0 is unlisted, so it opens the selector and tracks "1".
        val type = when (resultEffectData.type) {
            1 -> "3"
            2 -> "2"
            3 -> "4"
            4 -> "7"
            5 -> "8"
            6 -> "10"
            7 -> "11"
            8 -> "15"
            9 -> "16"
            10 -> "17"
            11 -> "18"
            else -> "1"
        }
        EventTracker.track(type, "1")
    }

    /**
     * Order matters here: the layout must be set before any findViewById, the pages must be
     * registered before loadMultipleRootFragment, and tabIndex must be settled before selectTab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The effect and outEffect builds use the plain layout. The others use the syrovio layout,
        // or the quwan layout with its bottom back icon hidden.
        if (BuildConfigFlags.OPEN_SCREEN_SWITCH != "effect" && BuildConfigFlags.OPEN_SCREEN_SWITCH != "outEffect") {
            if (!BuildConfigFlags.DEMO_SYROVIO) {
                if (!BuildConfigFlags.TT_VIDEO_AD_SWITCH) {
                    setContentView(R.layout.activity_main_page_syrovio)
                } else {
                    setContentView(R.layout.activity_main_page_quwan)
                    findViewById<ImageView>(R.id.iv_back_bottom).visibility = View.INVISIBLE
                }
            } else {
                setContentView(R.layout.activity_main_page_quwan)
                findViewById<ImageView>(R.id.iv_back_bottom).visibility = View.INVISIBLE
            }
        } else {
            setContentView(R.layout.activity_main_page)
        }
        // ViewModelProvider(this) returns the same instance across configuration changes, so the
        // interstitialLoader and pendingAction stored on it survive a rotation.
        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)

        if (BuildConfigFlags.AI_MINE_ENABLED) {
            aiMineViewModel = ViewModelProvider(this).get(AIMineViewModel::class.java)
        }

        // Held weakly so the guide manager does not keep this activity alive after it is
        // destroyed.
        UserGuideMgr.activityRef = WeakReference(this)
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setLightMode(this)
        // The first page is always fragmentOrder[0]: WallpaperFragment on AI_MINE builds,
        // otherwise HomeFragment.
        if (BuildConfigFlags.AI_MINE_ENABLED) {
            val wp = WallpaperFragment()
            wp.arguments = Bundle()
            fragmentMap[WallpaperFragment::class.java] = wp
            fragmentOrder.add(WallpaperFragment::class.java)
        } else {
            val home = HomeFragment()
            home.arguments = Bundle()
            fragmentMap[HomeFragment::class.java] = home
            fragmentOrder.add(HomeFragment::class.java)
        }
        // When showWallpaperTab is set, the wallpaper list becomes the second page and its menu
        // item is shown; otherwise no page is added and the item is hidden.
        if (showWallpaperTab) {
            val wallpaper = WallpaperListFragment()
            wallpaper.arguments = Bundle()
            fragmentMap[WallpaperListFragment::class.java] = wallpaper
            fragmentOrder.add(WallpaperListFragment::class.java)
            findViewById<NavigationView>(R.id.tab_layout).setItemVisibility(R.id.menu_item_wallpaper, View.VISIBLE)
        } else {
            findViewById<NavigationView>(R.id.tab_layout).setItemVisibility(R.id.menu_item_wallpaper, View.INVISIBLE)
        }
        findViewById<NavigationView>(R.id.tab_layout).setItemVisibility(R.id.menu_item_video, View.VISIBLE)
        // The effect and outEffect branches are identical: MoneyTabFragment is added when the
        // money tab is enabled, else its item is hidden, and MoneyFragment is always added. For
        // example, an effect build with the wallpaper and money tabs on ends with Home,
        // WallpaperList, MoneyTab, MoneyFragment. Other builds append ExtraFragment, then
        // EffectFragment.
        when {
            BuildConfigFlags.OPEN_SCREEN_SWITCH == "effect" -> {
                if (FeatureSwitch.isMoneyTabEnabled()) {
                    fragmentMap[MoneyTabFragment::class.java] = MoneyTabFragment()
                    fragmentOrder.add(MoneyTabFragment::class.java)
                } else {
                    findViewById<NavigationView>(R.id.tab_layout).setItemVisibility(R.id.menu_item_money, View.INVISIBLE)
                }
                fragmentMap[MoneyFragment::class.java] = MoneyFragment()
                fragmentOrder.add(MoneyFragment::class.java)
            }
            BuildConfigFlags.OPEN_SCREEN_SWITCH == "outEffect" -> {
                if (FeatureSwitch.isMoneyTabEnabled()) {
                    fragmentMap[MoneyTabFragment::class.java] = MoneyTabFragment()
                    fragmentOrder.add(MoneyTabFragment::class.java)
                } else {
                    findViewById<NavigationView>(R.id.tab_layout).setItemVisibility(R.id.menu_item_money, View.INVISIBLE)
                }
                fragmentMap[MoneyFragment::class.java] = MoneyFragment()
                fragmentOrder.add(MoneyFragment::class.java)
            }
            else -> {
                fragmentMap[ExtraFragment::class.java] = ExtraFragment()
                fragmentOrder.add(ExtraFragment::class.java)
                fragmentMap[EffectFragment::class.java] = EffectFragment()
                fragmentOrder.add(EffectFragment::class.java)
            }
        }
        findViewById<NavigationView>(R.id.tab_layout)?.setSelectedListener(TabSelectedListener(this))

        // Requires App to have set campaignInfo before this activity is created; a null value
        // throws here.
        val campaignInfo = App.getInstance().campaignInfo!!
        val campaign = campaignInfo.getCampaign()
        // The checks run in order, so a campaign containing both "wall" and "money" opens tab 1.
        // Other builds have no branch for campaigns matching neither "wall" nor "head", so
        // tabIndex stays at its initial 0. Each chosen tab also stores false for its red-point
        // flag, which the reads below then pick up.
        when {
            BuildConfigFlags.OPEN_SCREEN_SWITCH == "effect" -> {
                if (!TextUtils.isEmpty(campaign) && campaign?.contains("wall") == true) {
                    tabIndex = 1
                    SpHelper.getInstance(baseContext)
                        .putBoolean("key_tab_wp_red_point", false, false)
                    findViewById<NavigationView>(R.id.tab_layout)?.setRedPointVisible(R.id.menu_item_wallpaper, false)
                    findViewById<NavigationView>(R.id.tab_layout)?.setItemTitle(R.id.menu_item_wallpaper, getString(R.string.tab_wallpaper))
                } else if (!TextUtils.isEmpty(campaign) && campaign?.contains(
                        "money"
                    ) == true
                ) {
                    tabIndex = 2
                    SpHelper.getInstance(baseContext)
                        .putBoolean("key_tab_cutout_red_point", false, false)
                    findViewById<NavigationView>(R.id.tab_layout)?.setItemTitle(R.id.menu_item_money, getString(R.string.tab_money))
                } else {
                    tabIndex = 0
                    findViewById<NavigationView>(R.id.tab_layout)?.setItemTitle(R.id.menu_item_money, getString(R.string.tab_tool_box))
                }
            }
            BuildConfigFlags.OPEN_SCREEN_SWITCH == "outEffect" -> {
                if (!TextUtils.isEmpty(campaign) && campaign?.contains("wall") == true) {
                    tabIndex = 1
                    SpHelper.getInstance(baseContext)
                        .putBoolean("key_tab_wp_red_point", false, false)
                    findViewById<NavigationView>(R.id.tab_layout)?.setRedPointVisible(R.id.menu_item_wallpaper, false)
                    findViewById<NavigationView>(R.id.tab_layout)?.setItemTitle(R.id.menu_item_wallpaper, getString(R.string.tab_wallpaper))
                } else if (!TextUtils.isEmpty(campaign) && campaign?.contains(
                        "money"
                    ) == true
                ) {
                    tabIndex = 2
                    SpHelper.getInstance(baseContext)
                        .putBoolean("key_tab_cutout_red_point", false, false)
                    findViewById<NavigationView>(R.id.tab_layout)?.setItemTitle(R.id.menu_item_money, getString(R.string.tab_money))
                } else {
                    tabIndex = 0
                    findViewById<NavigationView>(R.id.tab_layout)?.setItemTitle(R.id.menu_item_money, getString(R.string.tab_tool_box))
                }

            }
            else -> {
                if (!TextUtils.isEmpty(campaign) && campaign?.contains("wall") == true) {
                    tabIndex = 1
                    findViewById<NavigationView>(R.id.tab_layout)?.setItemTitle(R.id.menu_item_wallpaper, getString(R.string.tab_wallpaper))
                    SpHelper.getInstance(baseContext)
                        .putBoolean("key_tab_wp_red_point", false, false)
                    findViewById<NavigationView>(R.id.tab_layout)?.setRedPointVisible(R.id.menu_item_wallpaper, false)
                } else if (!TextUtils.isEmpty(campaign) && campaign!!.contains("head")) {
                    tabIndex = 2
                    findViewById<NavigationView>(R.id.tab_layout)?.setItemTitle(R.id.menu_item_video, getString(R.string.tab_short_video))
                    SpHelper.getInstance(baseContext)
                        .putBoolean("key_tab_video_red_point", false, false)
                    findViewById<NavigationView>(R.id.tab_layout)?.setRedPointVisible(R.id.menu_item_video, false)
                }
            }
        }

        // tabIndex counts tabs as selectTab does, not positions in fragmentOrder, so its page is
        // looked up by class; a tab that this build did not add opens tab 0. ArrayMap keeps its
        // own key order, so the index is mapped back through fragmentOrder below.
        val tabPage = when (tabIndex) {
            1 -> WallpaperListFragment::class.java
            2 -> if (fragmentMap.containsKey(ExtraFragment::class.java)) ExtraFragment::class.java else MoneyTabFragment::class.java
            else -> fragmentOrder[0]
        }
        if (!fragmentMap.containsKey(tabPage)) tabIndex = 0
        // This is a position in the ArrayMap. The key at that position is turned back into a tab
        // position through fragmentOrder.indexOf. With fragmentOrder [Home, Extra, Effect] and
        // tabPage Extra, indexOf returns 1, even though tabIndex is 2.
        val index = fragmentMap.indexOfKey(if (tabIndex == 0) fragmentOrder[0] else tabPage)
        // Fragments are passed in tab order, not ArrayMap order.
        val fragments = fragmentOrder.map { fragmentMap[it] }.toTypedArray()
        loadMultipleRootFragment(
            R.id.fl_container,
            fragmentOrder.indexOf(fragmentMap.keyAt(index)),
            *fragments
        )
        // Only marks the navigation item for tabIndex as selected; the visible page comes from the
        // start index passed above.
        selectTab(tabIndex)

        // A flag that was never written defaults to true and shows the dot. The campaign branch
        // above has already written false for its own tab.
        findViewById<NavigationView>(R.id.tab_layout)?.setRedPointVisible(
            R.id.menu_item_wallpaper,
            spHelper.sp.getBoolean("key_tab_wp_red_point", true)
        )
        findViewById<NavigationView>(R.id.tab_layout)?.setRedPointVisible(R.id.menu_item_money, spHelper.sp.getBoolean("key_tab_cutout_red_point", true))
        findViewById<NavigationView>(R.id.tab_layout)?.setRedPointVisible(R.id.menu_item_mine, spHelper.sp.getBoolean("key_tab_mine_red_point", true))
        findViewById<NavigationView>(R.id.tab_layout)?.setRedPointVisible(R.id.menu_item_video, spHelper.sp.getBoolean("key_tab_video_red_point", true))

        // Opens the image selector with no effect type and logs "9".
        findViewById<ImageView>(R.id.tab_center_btn).setOnClickListener {
            SyrovioImageSelectorActivity.start(this)
            EventTracker.track("9", "1")
        }
        // When the state subject emits 2, the SDK component is stopped and released, and the
        // subscription disposes itself so this runs at most once.
        eventDisposable = RxBus
            .getInstance().stateSubject.subscribe {
                if (it == 2) {
                    ComponentProvider().get(SdkComponent::class.java).stop()
                    ComponentProvider().get(SdkComponent::class.java).release()
                    eventDisposable?.dispose()
                    eventDisposable = null
                }
            }

        // Each ad manager gets a weak reference to this activity, observes its lifecycle and
        // registers application-wide activity callbacks, so it can see other screens starting and
        // stopping.
        enterInterAd.activityRef = WeakReference(this)
        lifecycle.addObserver(enterInterAd)
        application.registerActivityLifecycleCallbacks(enterInterAd.lifecycleCallbacks)
        effectBackInterAd.activityRef = WeakReference(this)
        lifecycle.addObserver(effectBackInterAd)
        App.getApp().registerActivityLifecycleCallbacks(effectBackInterAd.lifecycleCallbacks)
        wpBackInterAd.activityRef = WeakReference(this)
        lifecycle.addObserver(wpBackInterAd)
        App.getApp().registerActivityLifecycleCallbacks(wpBackInterAd.lifecycleCallbacks)
        lifecycle.addObserver(cutoutInterAd)
        App.getApp().registerActivityLifecycleCallbacks(cutoutInterAd.lifecycleCallbacks)

        pageDisposable = RxEventBus.getDefault().toObservable(PageEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
            }

        // Observing with this activity as owner stops updates once the activity is destroyed; each
        // value goes to onAdSwitchChanged.
        mainViewModel.adResult.observe(this, Observer {
            onAdSwitchChanged(it)
        })

        // Subscribes only while no reward subscription is held, so this instance does not handle
        // the same RewardEvent twice.
        rewardDisposable = if (rewardDisposable == null) {
            // 广告奖励通知
            RxEventBus.getDefault().toObservable(RewardEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onRewardGranted(it)
                }
        } else {
            rewardDisposable
        }

        ActionSdk.init(applicationContext)
        val actionHelper = ActionHelper.getInstance()
        val actionRecord = ActionRecord(123546, "ab123456ab", System.currentTimeMillis(), 2, 2)
        TaskExecutor.execute(
            applicationContext, "ActionHelper",
            actionHelper.UploadTask(applicationContext, "ab123456ab", null, 123546, actionRecord)
        )
        Tracker.init("YOUR_APP_ID", "YOUR_APP_SECRET")
    }

    /**
     * The subscriptions are disposed before super.onDestroy. The shared flags are reset so the
     * next main activity starts fresh; note that adShowTimes restarts at 1 while
     * AppStateHolder.showTimes restarts at 0.
     */
    override fun onDestroy() {
        eventDisposable?.dispose()
        rewardDisposable?.dispose()
        pageDisposable?.dispose()
        eventDisposable = null
        GlobalFlags.isAdShowing = false
        GlobalFlags.adShowTimes = 1
        GlobalFlags.fromBackground = false
        AppStateHolder.isShowing = false
        AppStateHolder.showTimes = 0
        AppStateHolder.shownList.clear()
        super.onDestroy()
    }

    /**
     * A missing "to_page" extra keeps the current tabIndex. selectTab only marks the navigation
     * item; the fragments are not reloaded here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            tabIndex = it.getIntExtra("to_page", tabIndex)
            selectTab(tabIndex)
        }
    }

    override fun onResume() {
        super.onResume()

        SpSyncManager.sync(spHelper)

        // The privacy dialog is shown on resume only when the guide has been shown but not
        // finished, the activity was stopped, and the launch did not come from a notification.
        // Launching on Dispatchers.Main queues the dialog instead of showing it inside onResume.
        if (UserGuideMgr.hasShownGuide()
            && !UserGuideMgr.isGuideFinished()
            && wasStopped
            && !IntentFlags.isNotifyLaunch
        ) {
            if (BuildConfigFlags.AI_MINE_ENABLED) {
                GlobalScope.launch(Dispatchers.Main) {
                    showPrivacyDialog()
                }
                wasStopped = false
            }
        }
        // A pending notification is handled once: the flags are reset at the end, so the next
        // resume skips this block.
        if (IntentFlags.hasPendingNotify) {
            if (IntentFlags.notifyType == 1) {
                val notifyAdAction = NotifyAdAction()
                notifyAdAction.attach(this)
                // The loader is created on first need and kept on the view model, so later
                // notification launches reuse it.
                if (mainViewModel.interstitialLoader == null) {
                    mainViewModel.interstitialLoader = InterstitialLoader(
                        applicationContext,
                        2000,
                        AdConfig.getInstance().interstitialAdId
                    )
                }
                // ad position for the notification source
                val position = when (IntentFlags.notifySource) {
                    0 -> 2
                    1 -> 3
                    2 -> 6
                    4 -> 10
                    6 -> 11
                    8 -> 15
                    10 -> 13
                    else -> 2
                }
                // The loader reports ad state into adResult, so a false value later reaches
                // onAdSwitchChanged and runs the action stored on the next line.
                mainViewModel.interstitialLoader!!.show(this, mainViewModel.adResult, position, true)
                mainViewModel.pendingAction = notifyAdAction
            }
            // A type-2 notification marks the launch as coming from the background and opens the
            // back-splash screen instead of showing an ad.
            if (IntentFlags.notifyType == 2) {
                GlobalFlags.fromBackground = true
                SyrovioBackSplashActivity.start(this)
            }
            IntentFlags.notifyType = 0
            IntentFlags.hasPendingNotify = false
        }
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    /**
     * Runs the stored action only when adShowing is false and an action exists. The action stays
     * stored, so each later false value calls onAdClosed again.
     */
    fun onAdSwitchChanged(adShowing: Boolean) {
        mainViewModel.pendingAction?.let {
            if (!adShowing) {
                it.onAdClosed()
            }
        }
    }

    /**
     * Only taps on the first tab try the entry interstitial. fromTabClick is true only during
     * tryShow, so only code that reads it synchronously sees the tap as the source.
     */
    override fun onItemClick(tab: TabItem, view: View?, index: Int) {
        if (index == 0) {
            GlobalFlags.fromBackground = false
            GlobalFlags.fromTabClick = true
            enterInterAd.tryShow()
            GlobalFlags.fromTabClick = false
        }
    }

    /**
     * Adds 4 to the stored unlock count for the reward type; for example, type 3 moves
     * key_unlock_now_cartoon from 1 to 5. Types without a key, such as 13, change no counter.
     */
    private fun onRewardGranted(event: RewardEvent) {
        RewardManager.getInstance().run {
            val rewardType = event.type
            when (rewardType) {
                2 -> unlockSp.putInt(
                    "key_unlock_now_aging",
                    unlockSp.sp.getInt("key_unlock_now_aging", 0) + 4,
                    false
                )
                3 -> unlockSp.putInt(
                    "key_unlock_now_cartoon",
                    unlockSp.sp.getInt("key_unlock_now_cartoon", 0) + 4,
                    false
                )
                4 -> unlockSp.putInt(
                    "key_unlock_now_filter",
                    unlockSp.sp.getInt("key_unlock_now_filter", 0) + 4,
                    false
                )
                5 -> unlockSp.putInt(
                    "key_unlock_now_color",
                    unlockSp.sp.getInt("key_unlock_now_color", 0) + 4,
                    false
                )
                6 -> unlockSp.putInt(
                    "key_unlock_now_cut",
                    unlockSp.sp.getInt("key_unlock_now_cut", 0) + 4,
                    false
                )
                10 -> unlockSp.putInt(
                    "key_unlock_now_young",
                    unlockSp.sp.getInt("key_unlock_now_young", 0) + 4,
                    false
                )
                11 -> unlockSp.putInt(
                    "key_unlock_now_style",
                    unlockSp.sp.getInt("key_unlock_now_style", 0) + 4,
                    false
                )
                15 -> unlockSp.putInt(
                    "key_unlock_now_one_button_change",
                    unlockSp.sp.getInt("key_unlock_now_one_button_change", 0) + 4,
                    false
                )
            }
        }
        // Opens the matching effect screen. For example, reward 15 becomes effect type 10, which
        // opens FaceswapActivity and tracks "17". Reward 13 opens BabyMainActivity without adding
        // a counter, and rewards 4 and 5 add counters but open nothing.
        when (event.type) {
            2 -> openResultEffect(ResultEffectData(0, 0, ""))
            3 -> openResultEffect(ResultEffectData(2, 0, ""))
            6 -> openResultEffect(ResultEffectData(4, 0, ""))
            10 -> openResultEffect(ResultEffectData(6, 0, ""))
            11 -> openResultEffect(ResultEffectData(8, 0, ""))
            13 -> openResultEffect(ResultEffectData(11, 0, ""))
            15 -> openResultEffect(ResultEffectData(10, 0, ""))
        }
    }

    /**
     * Maps a tab number to a navigation item id. Position 2 is the money item in the effect and
     * outEffect builds and the video item otherwise, and out-of-range numbers select the effect
     * item. Whether the item is visible is not checked.
     */
    fun selectTab(tabIndex: Int) {
        when {
            BuildConfigFlags.OPEN_SCREEN_SWITCH == "effect" -> {
                findViewById<NavigationView>(R.id.tab_layout)?.setSelectedId(
                    when (tabIndex) {
                        0 -> R.id.menu_item_effect
                        1 -> R.id.menu_item_wallpaper
                        2 -> R.id.menu_item_money
                        3 -> R.id.menu_item_mine
                        else -> R.id.menu_item_effect
                    }
                )
            }
            BuildConfigFlags.OPEN_SCREEN_SWITCH == "outEffect" -> {
                findViewById<NavigationView>(R.id.tab_layout)?.setSelectedId(
                    when (tabIndex) {
                        0 -> R.id.menu_item_effect
                        1 -> R.id.menu_item_wallpaper
                        2 -> R.id.menu_item_money
                        3 -> R.id.menu_item_mine
                        else -> R.id.menu_item_effect
                    }
                )
            }
            else -> {
                findViewById<NavigationView>(R.id.tab_layout)?.setSelectedId(
                    when (tabIndex) {
                        0 -> R.id.menu_item_effect
                        1 -> R.id.menu_item_wallpaper
                        2 -> R.id.menu_item_video
                        3 -> R.id.menu_item_mine
                        else -> R.id.menu_item_effect
                    }
                )
            }
        }

    }

    /**
     * AppStateHolder.nextIndex chooses which item the dialog shows; onDestroy clears that holder.
     * The dialog's observer is tied to this activity's lifecycle, and both listeners receive this
     * activity.
     */
    override fun showPrivacyDialog() {
        val index = AppStateHolder.nextIndex()
        val dialog = PrivacyDialog(this, index, AppStateHolder.getItem(index), true)
        lifecycle.addObserver(dialog.lifecycleObserver)
        dialog.onCloseListener = DialogCloseListener(this)
        dialog.onConfirmListener = DialogConfirmListener(this, dialog)
        dialog.show()
    }

}
