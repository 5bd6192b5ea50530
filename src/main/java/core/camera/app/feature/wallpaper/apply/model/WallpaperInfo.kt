/*
 * One wallpaper: its id, a type, a Uri to its image and whether it is dynamic.
 */
package core.camera.app.feature.wallpaper.apply.model

import android.net.Uri

class WallpaperInfo(val id: String, val type: Int, val uri: Uri, val isDynamic: Boolean)
