/*
 * Guides the user through a privacy agreement and then sets a wallpaper, from the stored flag and
 * the privacy_ctr switch. initData picks one of three paths: a blocking policy dialog, inline
 * agreement views with a checkbox, or setting the wallpaper at once when no prompt is needed. The
 * dialog's agree button, the confirm button and the back key all funnel into applyWallpaper, which
 * prepares an image and hands it to WallpaperPreviewCallback. The base class then reports the
 * outcome through onSetWallpaperResult, which finishes the page. privacyState, set in initData,
 * tells that result handler how to persist the agreement choice.
 */
package com.syrovio.xeffect.ui.wallpaper.choose

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.syrovio.xeffect.ui.main.SyrovioMainActivity
import com.syrovio.xeffect.ui.wallpaper.core.BaseSetWallpaperActivity
import com.syrovio.xeffect.ui.wallpaper.widget.WallpaperItemView
import com.chaopaicamera.studio.R
import com.cool.base.widget.RippleView
import core.common.util.helper.AppUtils
import com.syrovio.xeffect.config.remote.SwitchConfig
import core.camera.app.remote.stat.StatEvents
import core.camera.app.feature.wallpaper.WallpaperRepository
import core.camera.app.feature.wallpaper.choose.ChooseWallpaperViewModel
import core.camera.app.feature.wallpaper.apply.model.WallpaperInfo
import core.camera.app.feature.wallpaper.apply.model.WallpaperRequest
import core.camera.app.feature.wallpaper.apply.util.WallpaperUtils
import com.cool.base.util.SpHelper
import core.base.kit.util.Throttle
import core.base.kit.util.ToastUtils
import java.io.File

/**
 * 引导设置壁纸页
 */
class SyrovioChooseWallpaperActivity : BaseSetWallpaperActivity() {

    /**
     * 从哪里进入壁纸中心
     *
     */
    private var wallpaperEntrance: String? = null

    /**
     * Starts true so the back key and confirm work on the paths that never show the checkbox; it
     * is updated by the checkbox listener and by initData.
     */
    private var agreementChecked = true
    private val wallpaperItems =
        arrayOfNulls<WallpaperItemView>(4)

    /**
     * Throttle gate for the confirm button; while it reports blocked, clicks are dropped.
     */
    private val throttle = Throttle()

    /**
     * super is not called, so the back key never closes the page directly; it only starts setting
     * the wallpaper, and does nothing while the agreement is unchecked.
     */
    override fun onBackPressed() {
        // 未同意协议时返回键无效，同意后直接设置壁纸
        if (agreementChecked) {
            applyWallpaper()
        }
    }

    private val handler = Handler()

    override fun getLayoutResId() = R.layout.activity_provicy

    /**
     * -1 means no prompt was shown, 0 means the policy dialog was shown, 1 means the inline
     * checkbox was shown; onSetWallpaperResult reads it.
     */
    private var privacyState = -1

    override fun onSetupComplete() {}

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun bindListeners() {
        findViewById<RippleView>(R.id.choose_wallpaper_tv_confirm).setOnClickListener {
            if (throttle.isBlocked) {
                return@setOnClickListener
            }
            onConfirmClick()
        }
        // The frame around the checkbox forwards taps to it, so the larger area toggles it and
        // fires the same change listener.
        findViewById<FrameLayout>(R.id.choose_wallpaper_cb_agreement_ly).setOnClickListener {
            findViewById<AppCompatCheckBox>(R.id.choose_wallpaper_cb_agreement).performClick()
        }
        findViewById<AppCompatCheckBox>(R.id.choose_wallpaper_cb_agreement).setOnCheckedChangeListener { _, b ->
            agreementChecked = b
            // The flag is stored inverted, so unchecking means the prompt is shown again on the
            // next launch.
            AppUtils.putBoolean(this, needShowPrivacyKey, !b)
        }
    }

    /**
     * Blocks with a toast until the agreement is checked, then sets the wallpaper and uploads the
     * click event.
     */
    private fun onConfirmClick() {
        if (!agreementChecked) {
            ToastUtils.show(R.string.use_agreement_notice, Toast.LENGTH_SHORT)
            return
        }
        applyWallpaper()
        //统计点击
        val clickEvent = StatEvents.builder()
        clickEvent.eventId = "start_a000"
        clickEvent.position = "0"
        clickEvent.label = "0"
        clickEvent.build().upload()
    }

    override fun initData() {
        val chooseWallpaperViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[ChooseWallpaperViewModel::class.java]
        // Entrance "0" is the only value that makes onSetWallpaperResult open the main screen and
        // persist the agreement.
        wallpaperEntrance = intent?.getStringExtra("key_wallpaper_entrance")
        val userAgreement = resources.getString(R.string.user_agreement)
        val privacy = resources.getString(R.string.privacy_policy)
        val useAgreementStr =
            resources.getString(
                R.string.use_agreement_text,
                userAgreement, privacy
            )
        val spannableString = SpannableString(useAgreementStr)
        // The privacy link is added before the user-agreement link; each call searches the
        // formatted text independently, so the order does not change the spans.
        addPolicyLink(
            spannableString,
            privacy, "http://resource.example/camera/privacy.html", false
        )
        addPolicyLink(
            spannableString,
            userAgreement,
            "http://resource.example/camera/service.html", false
        )
        findViewById<TextView>(R.id.choose_wallpaper_tv_tips).text = spannableString
        findViewById<TextView>(R.id.choose_wallpaper_tv_tips).movementMethod =
            LinkMovementMethod.getInstance()

        val showEvent = StatEvents.builder()
        showEvent.eventId = "start_f000"
        showEvent.build().upload()
        //先根据不同渠道判断是否弹dialog
        needShowPrivacyKey.let { key ->
            if (AppUtils.getBoolean(this, key, true)) {
                if ("market" == "market") {
                    // A privacy_ctr value equal to privacyCtrTarget (2) selects the dialog; any
                    // other value selects the inline checkbox.
                    if (SwitchConfig.getInt(
                            932,
                            "privacy_ctr",
                            privacyCtrTarget
                        ) == privacyCtrTarget
                    ) {
                        //弹隐私dialog
                        showPolicyDialog()
                        privacyState = 0
                    } else {
                        //显示协议勾选控件
                        showAgreementViews()
                        // The checkbox starts checked only when privacy_ctr is 0; for example a
                        // value of 1 shows it unchecked, so confirm is blocked until the user
                        // ticks it.
                        findViewById<AppCompatCheckBox>(R.id.choose_wallpaper_cb_agreement).isChecked =
                            SwitchConfig.getInt(
                                932,
                                "privacy_ctr",
                                0
                            ) == 0
                        agreementChecked =
                            findViewById<AppCompatCheckBox>(R.id.choose_wallpaper_cb_agreement).isChecked
                        privacyState = 1
                    }
                } else {
                    if (SwitchConfig.getInt(
                            932,
                            "privacy_ctr",
                            0
                        ) == privacyCtrTarget
                    ) {
                        //弹隐私dialog
                        showPolicyDialog()
                        privacyState = 0
                    } else {
                        //显示协议勾选控件
                        showAgreementViews()
                        findViewById<AppCompatCheckBox>(R.id.choose_wallpaper_cb_agreement).isChecked =
                            SwitchConfig.getInt(
                                932,
                                "privacy_ctr",
                                0
                            ) == 0
                        agreementChecked =
                            findViewById<AppCompatCheckBox>(R.id.choose_wallpaper_cb_agreement).isChecked
                        privacyState = 1
                    }
                }
            } else {
                // The stored flag says no prompt is needed, so the wallpaper is set immediately
                // and privacyState stays -1.
                applyWallpaper()
            }
        }
    }



    /**
     * The preview image path is the file wallpaper.png inside a wallpaper folder joined under the
     * cache directory.
     */
    private fun applyWallpaper() {
        val wallpaperPreviewPath =
            AppUtils.join(arrayOf(cacheDir.path, "wallpaper")) + File.separator + "wallpaper.png"
        WallpaperUtils.prepareWallpaper(lifecycleScope, baseContext, wallpaperPreviewPath, WallpaperPreviewCallback())
    }

    /**
     * A function object passed to prepareWallpaper, so it runs when preparation finishes, with
     * null when no info was produced.
     */
    private inner class WallpaperPreviewCallback : (WallpaperInfo?) -> Unit {

        override fun invoke(wallpaperInfo: WallpaperInfo?) {
            // A null result falls back to repository entry "4", so a wallpaper is still requested.
            val wallpaper = wallpaperInfo ?: WallpaperRepository.get(baseContext, "4")
            val defaultBack = WallpaperInfo(
                "-1", 0,
                WallpaperUtils.getResourceUri(baseContext, R.drawable.wallpaper_preview), false
            )
            // When setWallpaper returns false, no result is expected through onSetWallpaperResult,
            // so the main screen is opened here and this page finishes.
            if (!WallpaperUtils.setWallpaper(
                    this@SyrovioChooseWallpaperActivity,
                    WallpaperRequest("0", wallpaper, defaultBack)
                )
            ) {
                openMainAndFinish()
            }
        }
    }

    /**
     * Persists the agreement only for entrance "0"; finish runs for every result, success or
     * failure.
     */
    override fun onSetWallpaperResult(isSuccess: Boolean) {
        if (isSuccess) {
            ToastUtils.showText(getString(R.string.set_wallpaper_success))
        }
        if ("0" == wallpaperEntrance) {
            SyrovioMainActivity.start(this)

            // State 0 records agreement unconditionally, because the dialog can only be closed
            // through its agree button; state 1 records the checkbox value; state -1 records
            // nothing.
            when (privacyState) {
                0 -> {
                    //隐私dialog中已点击同意
                    SpHelper.getInstance(applicationContext)
                        .put(isAgreeShowKey, true, false)
                }
                1 -> {
                    // Written again here from the checkbox, so the stored flag matches its final
                    // state even if the listener never fired.
                    AppUtils.putBoolean(
                        this,
                        needShowPrivacyKey,
                        !findViewById<AppCompatCheckBox>(R.id.choose_wallpaper_cb_agreement).isChecked
                    )
                    //根据协议是否被勾选记录
                    SpHelper.getInstance(applicationContext)
                        .put(
                            isAgreeShowKey,
                            findViewById<AppCompatCheckBox>(R.id.choose_wallpaper_cb_agreement).isChecked,
                            false
                        )
                }
            }

        }
        finish()
    }

    private fun openMainAndFinish() {
        SyrovioMainActivity.start(this)
        finish()
    }

    /**
     * Shows a modal dialog that cannot be cancelled, so the user must press agree to go on.
     */
    private fun showPolicyDialog() {
        val alertDialog = AlertDialog.Builder(this, com.cs.bd.ad.R.style.tt_custom_dialog).show()
        alertDialog.setCancelable(false)
        // The content view is set on the dialog window after show(), replacing the dialog's
        // default layout with the policy layout.
        val window: Window = alertDialog.window!!
        window.setContentView(R.layout.dialog_prolicy)
        // Agreeing clears the prompt flag before setting the wallpaper, so later launches skip the
        // prompt.
        window.findViewById<LinearLayout>(R.id.fl_agree).setOnClickListener {
            AppUtils.putBoolean(this, needShowPrivacyKey, false)
            applyWallpaper()
            alertDialog.dismiss()
        }
        val tvPolicy = window.findViewById<TextView>(R.id.tv_policy)
        val userAgreement = resources.getString(R.string.user_agreement)
        val privacy = resources.getString(R.string.privacy_policy)
        val useAgreementStr =
            resources.getString(
                R.string.use_agreement_text_dialog,
                userAgreement, privacy
            )
        val spannableString = SpannableString(useAgreementStr)
        addPolicyLink(
            spannableString,
            privacy, "http://resource.example/camera/privacy.html", true
        )
        addPolicyLink(
            spannableString,
            userAgreement,
            "http://resource.example/camera/service.html", true
        )
        tvPolicy.text = spannableString
        tvPolicy.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * These views are needed only on the checkbox path; the dialog path leaves them at their
     * layout visibility.
     */
    private fun showAgreementViews() {
        //协议view
        findViewById<FrameLayout>(R.id.choose_wallpaper_cb_agreement_ly).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.choose_wallpaper_tv_tips).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_company).visibility = View.VISIBLE
        findViewById<RippleView>(R.id.choose_wallpaper_tv_confirm).visibility = View.VISIBLE
    }

    // 给协议文字加上链接、颜色和下划线
    private fun addPolicyLink(spannableStr: SpannableString, text: String, url: String, isDialog: Boolean) {
        // An empty formatted string gets no spans.
        val str = spannableStr.toString()
        if (TextUtils.isEmpty(str)) {
            return
        }
        // Only the first occurrence of text is linked; for example "Read A and B" with text "B"
        // gives start 11 and end 12. end is computed before the check, but it is never used when
        // start is -1.
        val start = str.indexOf(text)
        val end = text.length + start
        if (start == -1) {
            return
        }
        // The URL span, the colour span and the underline span share the same range; only the
        // colour differs between the dialog and the inline text.
        spannableStr.setSpan(URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (isDialog) {
            spannableStr.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.wallpaper_policy_text_color_blue)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            spannableStr.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.wallpaper_policy_text_color)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spannableStr.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {

        // 是否需要显示隐私协议
        private val needShowPrivacyKey = "need_show_provicy"

        // privacy_ctr 等于该值时弹隐私dialog
        private const val privacyCtrTarget = 2

        /**
         * Entry point for callers; the entrance value is passed as an extra and read back in
         * initData.
         */
        @JvmStatic
        fun start(context: Context, entrance: String) {
            Intent(context, SyrovioChooseWallpaperActivity::class.java).run {
                putExtra(
                    "key_wallpaper_entrance",
                    entrance
                )
                // NEW_TASK lets a context that is not an activity start this page.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
        }

        /**
         * Preference key under which onSetWallpaperResult saves whether the user agreed.
         */
        private const val isAgreeShowKey = "IS_ARGEE_SHOW"
    }
}
