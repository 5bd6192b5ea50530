package core.camera.app.feature.wallpaper.apply.model

/** Sets [wallpaper], or [defaultBack] when there is none. */
class WallpaperRequest(val entrance: String, val wallpaper: WallpaperInfo?, val defaultBack: WallpaperInfo)
