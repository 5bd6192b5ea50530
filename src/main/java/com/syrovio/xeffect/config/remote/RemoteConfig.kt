package com.syrovio.xeffect.config.remote

import android.content.Context
import android.content.SharedPreferences

/** The remote config's local cache: each value that its server sent, by config id and key. */
class RemoteConfig private constructor(private val sp: SharedPreferences) {

    fun getValue(id: Int, key: String): String? = sp.getString("${id}_$key", null)

    companion object {
        const val NAME = "remote_config"

        @JvmStatic
        fun getInstance(context: Context) = RemoteConfig(context.getSharedPreferences(NAME, Context.MODE_PRIVATE))
    }
}
