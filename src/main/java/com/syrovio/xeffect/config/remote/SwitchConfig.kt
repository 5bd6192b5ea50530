/*
 * Reads an integer remote config value; a missing or non-numeric value gives default.
 */
package com.syrovio.xeffect.config.remote

import com.syrovio.xeffect.App

object SwitchConfig {
    @JvmStatic
    fun getInt(id: Int, key: String, default: Int) =
        RemoteConfig.getInstance(App.getContext()).getValue(id, key)?.toIntOrNull() ?: default
}
