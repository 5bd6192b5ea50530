/*
 * PrivacyDialog fills dialog_prolicy with the chosen text and forwards its agree button and cancel
 * to listeners set after construction, which DialogConfirmListener and DialogCloseListener
 * implement; showing sets AppStateHolder.isShowing and both listeners clear it.
 */
package com.syrovio.xeffect.page.main

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.chaopaicamera.studio.R
import com.syrovio.xeffect.ui.guide.UserGuideMgr

/** Shows the text [item] (a string with the agreement and the policy) in dialog_prolicy. */
class PrivacyDialog(activity: Activity, val index: Int, item: Int, cancelable: Boolean) :
    Dialog(activity, com.cs.bd.ad.R.style.tt_custom_dialog) {

    var onCloseListener: DialogInterface.OnCancelListener? = null

    var onConfirmListener: View.OnClickListener? = null

    /**
     * Dismisses the dialog when the lifecycle it is added to reaches ON_DESTROY; it does nothing
     * until a caller registers it.
     */
    val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss()
        }
    }

    init {
        setContentView(R.layout.dialog_prolicy)
        setCancelable(cancelable)
        // item is formatted with the user agreement and privacy policy titles as its first and
        // second arguments.
        findViewById<TextView>(R.id.tv_policy).text = context.getString(
            item, context.getString(R.string.user_agreement), context.getString(R.string.privacy_policy)
        )
        // Listeners are read at click time, so they may be set after construction; with none set,
        // a tap does nothing.
        findViewById<View>(R.id.fl_agree).setOnClickListener { onConfirmListener?.onClick(it) }
        setOnCancelListener { onCloseListener?.onCancel(it) }
    }

    override fun show() {
        AppStateHolder.isShowing = true
        super.show()
    }
}

/** Agree: the guide is finished and the dialog goes. */
class DialogConfirmListener(activity: Activity, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        UserGuideMgr.finishGuide()
        AppStateHolder.isShowing = false
        dialog.dismiss()
    }
}

/** The user declined: the screen closes. */
class DialogCloseListener(private val activity: Activity) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        AppStateHolder.isShowing = false
        activity.finish()
    }
}
