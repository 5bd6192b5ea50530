// Stand-in for the action SDK's uploader: its server is not here, so the upload is written to the log.
package lib.action.sdk.tracker

import android.content.Context
import android.util.Log
import lib.action.sdk.core.ActionRecord

class ActionHelper private constructor() {

    inner class UploadTask(
        private val context: Context,
        private val key: String,
        private val extra: String?,
        private val productId: Int,
        private val record: ActionRecord
    ) : Runnable {
        override fun run() {
            Log.i("ActionHelper", "upload $record for product $productId, key $key, extra $extra")
        }
    }

    companion object {
        private val instance = ActionHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
