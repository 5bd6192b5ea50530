package core.camera.app.feature.wallpaper.apply.util

import android.app.WallpaperManager
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.syrovio.xeffect.ui.wallpaper.core.BaseSetWallpaperActivity
import core.camera.app.feature.wallpaper.apply.model.WallpaperInfo
import core.camera.app.feature.wallpaper.apply.model.WallpaperRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

object WallpaperUtils {

    fun getResourceUri(context: Context, resId: Int): Uri =
        Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$resId")

    /** Looks for the preview image at [path] off the main thread, then calls back on the main thread. */
    fun prepareWallpaper(scope: CoroutineScope, context: Context, path: String, callback: (WallpaperInfo?) -> Unit) {
        scope.launch(Dispatchers.Main) {
            val wallpaper = withContext(Dispatchers.IO) {
                val file = File(path)
                if (file.isFile) WallpaperInfo(file.nameWithoutExtension, 0, Uri.fromFile(file), false) else null
            }
            callback(wallpaper)
        }
    }

    /**
     * Sets the request's image as the device wallpaper and reports the outcome to [activity].
     * Returns false, without trying, where this device lets no app set a wallpaper.
     */
    fun setWallpaper(activity: BaseSetWallpaperActivity, request: WallpaperRequest): Boolean {
        val manager = WallpaperManager.getInstance(activity)
        if (!manager.isWallpaperSupported || !manager.isSetWallpaperAllowed) {
            return false
        }
        val wallpaper = request.wallpaper ?: request.defaultBack
        val isSuccess = try {
            activity.contentResolver.openInputStream(wallpaper.uri)?.use { manager.setStream(it) } != null
        } catch (e: IOException) {
            false
        }
        activity.onSetWallpaperResult(isSuccess)
        return true
    }
}
