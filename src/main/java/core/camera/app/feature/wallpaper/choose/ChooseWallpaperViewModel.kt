/*
 * An AndroidViewModel holding the Application, with no members of its own.
 */
package core.camera.app.feature.wallpaper.choose

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class ChooseWallpaperViewModel(application: Application) : AndroidViewModel(application)
