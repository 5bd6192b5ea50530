// Stand-in for the action SDK's task runner: each task runs on a thread of its own name.
package lib.action.sdk.thread

import android.content.Context

object TaskExecutor {
    fun execute(context: Context, name: String, task: Runnable) {
        Thread(task, name).start()
    }
}
