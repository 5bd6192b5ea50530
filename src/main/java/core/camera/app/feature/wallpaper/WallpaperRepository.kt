/*
 * Finds a wallpaper image saved on this device by its id.
 */
package core.camera.app.feature.wallpaper

import android.content.Context
import android.net.Uri
import core.camera.app.feature.wallpaper.apply.model.WallpaperInfo
import core.common.util.helper.AppUtils
import java.io.File

/** The wallpapers saved on this device, each as filesDir/wallpaper/<id>.png. */
object WallpaperRepository {
    fun get(context: Context, id: String): WallpaperInfo? {
        val file = File(AppUtils.join(arrayOf(context.filesDir.path, "wallpaper", "$id.png")))
        // For id "a", filesDir/wallpaper/a.png becomes a static type 0 wallpaper with a file Uri
        // if it exists, else null.
        return if (file.exists()) WallpaperInfo(id, 0, Uri.fromFile(file), false) else null
    }
}
